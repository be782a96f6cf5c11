package com.ixdedor.worldcup.util.bitmap;

import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {
	/** The image's size and type, read without decoding its pixels. */
	public static BitmapFactory.Options readBounds(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		return options;
	}
}
