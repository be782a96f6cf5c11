/*
 * Holds one queued update for a content folder: its source (bundled assets or server), its url,
 * the version it installs and the size reported for it.
 */
package com.ixdedor.worldcup.contentupdate;

import com.ixdedor.worldcup.global.ContentFolder;

class ContentsUpdateItem {
	final ContentsUpdater owner;
	String url;
	ContentFolder contentId;
	int version;
	UpdateSource source;
	long size;

	public ContentsUpdateItem(ContentsUpdater owner, UpdateSource source, ContentFolder contentId, String url, int version, long size) {
		this.owner = owner;
		this.source = source;
		this.url = url;
		this.contentId = contentId;
		this.version = version;
		this.size = size;
	}

}
