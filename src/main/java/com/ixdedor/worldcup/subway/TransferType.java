/*
 * Kinds of connection on an edge or stop: plain, line change or branch.
 */
package com.ixdedor.worldcup.subway;

public enum TransferType {
	none,
	transfer,
	branch,
	;
}
