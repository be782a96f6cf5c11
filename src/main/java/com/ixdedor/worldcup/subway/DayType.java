/*
 * Three kinds of day, each tied to a fixed integer code.
 */
package com.ixdedor.worldcup.subway;

public enum DayType {
	weekday(1),
	saturday(2),
	holiday(3)
	;
	
	private int code;
	
	private DayType(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
