/*
 * For each original image, takes the user's bitmap from croppedBitmaps or, when there is none,
 * cuts a region from the file. It scales that to the crop size and saves it, then saves a smaller
 * thumbnail, both as JPEGs in the image cache dir. Names and paths go into the activity's
 * cropNames and cropPaths, which need a slot per original image. Any exception cancels the whole
 * result, and the UI thread then hides the overlay and closes the screen.
 */
package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.media.ExifInterface;

import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.image.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes each image's crop and thumbnail as JPEGs in the image cache. An image the user did not
 * crop is cut to the centre band of the crop's aspect. The screen then closes with their paths
 * ("cropImages", "thumbnails").
 */
class CropSaveRunnable implements Runnable {
	final CropImageActivity activity;

	CropSaveRunnable(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File dir = AppConfig.getImageCacheDir(activity);
		String[] thumbnails = new String[activity.originalImages.length];
		// One timestamp for the batch, plus the index, keeps names distinct and paired, e.g.
		// crop_<now>_0.jpg with thumb_<now>_0.jpg.
		long now = System.currentTimeMillis();
		try {
			for (int i = 0; i < activity.originalImages.length; i++) {
				Bitmap crop = activity.croppedBitmaps[i];
				if (crop == null) {
					crop = cropCentre(activity.originalImages[i]);
				}
				// Every crop comes out at imageWidth by imageHeight, whatever size it was cut at.
				crop = Bitmap.createScaledBitmap(crop, activity.imageWidth, activity.imageHeight, true);
				activity.cropNames[i] = "crop_" + now + "_" + i + ".jpg";
				activity.cropPaths[i] = save(crop, new File(dir, activity.cropNames[i]));
				// The thumbnail is scaled from the already scaled crop, not from the original
				// file.
				thumbnails[i] = save(Bitmap.createScaledBitmap(crop, activity.thumbnailWidth, activity.thumbnailHeight, true),
						new File(dir, "thumb_" + now + "_" + i + ".jpg"));
			}
			Intent result = new Intent();
			result.putExtra("cropImages", activity.cropPaths);
			result.putExtra("thumbnails", thumbnails);
			activity.setResult(Activity.RESULT_OK, result);
		} catch (Exception e) {
			Logger.e("CropImageActivity", e.toString());
			activity.setResult(Activity.RESULT_CANCELED);
		}
		// Runs whether saving succeeded or not; the overlay must be changed on the UI thread, and
		// finish returns whichever result was set above.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new CropProgressRunnable(activity, false).run();
				activity.finish();
			}
		});
	}

	private Bitmap cropCentre(String path) throws Exception {
		// The EXIF rotation is read first because the region to cut is computed from it together
		// with the stored size.
		int orientation = ImageUtil.getRotation(new ExifInterface(path));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Only the bounds are decoded, giving the stored width and height without loading the
		// pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, false);
		// Only the computed region is decoded from the file, in stored pixel coordinates, and the
		// band is rotated afterwards when the orientation is not 0.
		Bitmap band = decoder.decodeRegion(activity.calculateCropRegion(orientation, bounds.outWidth, bounds.outHeight,
				activity.imageWidth, activity.imageHeight), null);
		decoder.recycle();
		return orientation == 0 ? band : ImageUtil.rotate(band, orientation);
	}

	private static String save(Bitmap bitmap, File file) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90; try-with-resources closes the stream when the block exits, even
			// on an exception.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}
}
