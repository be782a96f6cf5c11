/*
 * Holds one station's code, line code and names in several languages, which PathFinder reads to
 * label stops. The constructor takes nameHan before nameEn, nameCh and nameJa, an order unlike
 * LineInfo's. Only code, name, nameCh and lineCode have getters.
 */
package com.ixdedor.worldcup.subway;

public class StationInfo {
	private String code;
	private String name;
	private String nameHan;
	private String nameEn;
	private String nameCh;
	private String nameJa;
	private String lineCode;
	
	public StationInfo(String code, String name, String nameHan, String nameEn, String nameCh, String nameJa, String lineCode) {
		this.code = code;
		this.name = name;
		this.nameHan = nameHan;
		this.nameEn = nameEn;
		this.nameCh = nameCh;
		this.nameJa = nameJa;
		this.lineCode = lineCode;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNameCh() {
		return nameCh;
	}
	
	public String getLineCode() {
		return lineCode;
	}

	@Override
	public String toString() {
		return "StationInfo [code=" + code + ", name=" + name + ", name_han=" + nameHan + ", name_en=" + nameEn
				+ ", name_ch=" + nameCh + ", name_ja=" + nameJa + ", lineCode=" + lineCode + "]";
	}
}
