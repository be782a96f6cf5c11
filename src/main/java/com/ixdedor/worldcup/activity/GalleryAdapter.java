/*
 * Binds each row of the gallery's media cursor to a grid cell with the image's thumbnail and a
 * check mark. The selection lives in the activity's selectedImages, keyed by file path and guarded
 * by activity.lock, both when a cell is drawn and when a tap changes it. A tap removes a selected
 * path, adds an unselected one while fewer than maxCount are chosen, and otherwise shows an alert
 * naming the limit.
 */
package com.ixdedor.worldcup.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdedor.worldcup.R;

/**
 * The gallery grid: a cell per image with its thumbnail; a tap selects or unselects it, up to the
 * gallery's maximum.
 */
class GalleryAdapter extends CursorAdapter {
	final GalleryActivity activity;

	GalleryAdapter(Context context, GalleryActivity activity, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
		this.activity = activity;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The DATA column holds the file path, which serves as both the thumbnail key and the
		// selection key.
		final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		Bitmap thumbnail = activity.mediaLoader.getThumbnail(path);
		ImageView image = (ImageView) view.findViewById(R.id.imageView);
		image.setImageBitmap(thumbnail);
		final View check = view.findViewById(R.id.checkView);
		synchronized (activity.lock) {
			check.setVisibility(activity.selectedImages.contains(path) ? View.VISIBLE : View.INVISIBLE);
		}
		// A new listener on each bind, because recycled cells show other paths; it captures this
		// bind's path and check view.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				synchronized (activity.lock) {
					if (activity.selectedImages.remove(path)) {
						check.setVisibility(View.INVISIBLE);
					} else if (activity.selectedImages.size() < activity.maxCount) {
						activity.selectedImages.add(path);
						check.setVisibility(View.VISIBLE);
					} else {
						activity.showAlert(activity.getString(R.string.gallery_title, activity.maxCount));
					}
				}
			}
		});
	}
}
