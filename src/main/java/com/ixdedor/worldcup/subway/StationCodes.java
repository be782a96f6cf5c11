/*
 * Treats any code containing "B" as a branch code. toBaseCode returns the part before the first
 * "B", or null for a code without one.
 */
package com.ixdedor.worldcup.subway;

public class StationCodes {
	
	public static final boolean isBranchCode(String code) {
		return code.indexOf("B") != -1;
	}
	
	public static final String toBaseCode(String code) {
		return isBranchCode(code) ? code.substring(0, code.indexOf("B")) : null;
	} 
}
