/*
 * Queries the media store for external images' id and file path, newest first by DATE_ADDED, and
 * hands the resulting cursor to the gallery's adapter. On reset the adapter is given null, so it
 * drops the cursor the loader is about to close.
 */
package com.ixdedor.worldcup.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

/**
 * Loads the device's images, newest first, into the gallery grid.
 */
class GalleryLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
	final GalleryActivity activity;

	GalleryLoaderCallbacks(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swapCursor does not close the old cursor, which stays with the loader that owns it.
		activity.adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		activity.adapter.swapCursor(null);
	}
}
