package com.ixdedor.worldcup.util;

/**
 * Told by the MediaLoader when a thumbnail it was asked for is ready.
 */
public interface MediaListener {
	void onThumbnailLoaded(String path);
}
