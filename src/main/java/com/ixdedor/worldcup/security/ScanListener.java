package com.ixdedor.worldcup.security;

/**
 * DroidX 검사 결과를 전달받기 위한 리스너
 * 
 */

public interface ScanListener {
	
	/**
	 * After init failure, a rooted device or detected malware.
	 */
	public void onScanFailed();
	
	/**
	 * Only when the malware scan finds nothing.
	 */
	public void onScanClean();
	
}
