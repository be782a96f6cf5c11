/*
 * Holds one subway line's code and its names in several languages, which PathFinder reads to label
 * each stop of a route. Only the code, the plain name and nameCh have getters, while toString
 * prints all five fields.
 */
package com.ixdedor.worldcup.subway;

public class LineInfo {
	private String lineCode;
	private String name;
	private String nameEn;
	private String nameJa;
	private String nameCh;
	
	public LineInfo(String lineCode, String name, String nameEn, String nameJa, String nameCh) {
		this.lineCode = lineCode;
		this.name = name;
		this.nameEn = nameEn;
		this.nameJa = nameJa;
		this.nameCh = nameCh;
	}
	
	public String getLineCode() {
		return lineCode;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNameCh() {
		return nameCh;
	}

	@Override
	public String toString() {
		return "LineInfo [lineCode=" + lineCode + ", name=" + name + ", name_en=" + nameEn + ", name_ja=" + nameJa
				+ ", name_ch=" + nameCh + "]";
	}
}
