/*
 * Passes through to ImageUtil.getRotation for the EXIF rotation in degrees.
 */
package com.ixdedor.worldcup.util.image;

import android.media.ExifInterface;

public class ExifUtil {
	public static int getRotationDegrees(ExifInterface exif) {
		return ImageUtil.getRotation(exif);
	}
}
