/*
 * Decodes downsampled bitmaps from files, maps EXIF orientation to degrees, and rotates bitmaps
 * into new copies.
 */
package com.ixdedor.worldcup.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;

public class ImageUtil {
	/** Decodes the image sampled down by powers of two until its shorter side is near maxSize. */
	public static Bitmap decodeFile(File file, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		// Doubles the sample while halving the shorter side still leaves at least maxSize. A
		// 1000x800 image with maxSize 96 stops at 8, giving about 125x100, and a maxSize of 0 or
		// less keeps 1.
		while (maxSize > 0 && Math.min(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		// Fresh options, so inJustDecodeBounds is off and the pixels are decoded this time.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** The clockwise degrees the EXIF orientation asks for. */
	public static int getRotation(ExifInterface exif) {
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		// Flips, transposes and a missing tag all map to 0.
		default:
			return 0;
		}
	}

	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
