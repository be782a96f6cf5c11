/*
 * Tells run() whether a queued item installs from assets or downloads.
 */
package com.ixdedor.worldcup.contentupdate;

enum UpdateSource {
	local,
	server;
}
