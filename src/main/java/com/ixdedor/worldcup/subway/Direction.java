/*
 * Two travel directions, each carrying a fixed integer code from getCode.
 */
package com.ixdedor.worldcup.subway;

public enum Direction {
	up(1),
	down(2)
	;
	
	private int code;
	
	private Direction(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
