/*
 * Builds barcode images for the web page. execute checks the requested content and size, stores
 * them on this instance and starts a BarcodeRunnable thread, which calls encodeBarcode and
 * delivers the result. encodeBarcode renders the content with ZXing into a black-and-white bitmap
 * and returns it as JPEG bytes. Only one job runs at a time, so a second request cannot overwrite
 * the shared fields while a thread is alive.
 */
package com.ixdedor.worldcup.bridge.action;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge API - makeBarcode
 */
public class MakeBarcodeAction extends ApiPlugin {

	// Variables.
	Thread barcodeThread = null;

	/**
	 * These request fields are set by execute and then read by BarcodeRunnable on its own thread.
	 */
	String data = null;
	int width = 0;
	int height = 0;

	/**
	 * Returns UTF-8 as soon as any char value is above 255; for "Ab가" that happens at the third
	 * character. It returns null when every char fits in one byte, and in that case no hints are
	 * passed.
	 */
	private String findEncoding(CharSequence contents) {
		for (int x = 0; x < contents.length(); x++) {
			if (contents.charAt(x) > 255) {
				return "UTF-8";
			}
		}
		return null;
	}

	final byte[] encodeBarcode(String contents, BarcodeFormat format,
			int desiredWidth, int desiredHeight) throws WriterException {
		// Null content returns null instead of an image.
		if (contents == null) {
			return null;
		}

		String encoding = findEncoding(contents);
		Map<EncodeHintType,Object> hints = null;
		// Hints are built only for content that needs UTF-8; otherwise null is passed and ZXing
		// applies its own defaults.
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
			// The quiet zone in modules, as Code 128 has without hints.
			hints.put(EncodeHintType.MARGIN, 10);
		}

		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;

		try {
			// The matrix ZXing returns can differ in size from the request, so the loop below uses
			// the matrix's own width and height.
			result = writer.encode(contents, format, desiredWidth,
					desiredHeight, hints);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return null;
		}

		int width = result.getWidth();
		int height = result.getHeight();
		// The array holds one ARGB int per module in row-major order, at index y * width + x; in a
		// 100-wide matrix, point (3, 2) sits at 203.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Set bits become opaque black and clear bits become opaque white.
				pixels[offset + x] = result.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}

		// RGB_565 has no alpha channel, which loses nothing here because every pixel is opaque;
		// JPEG at quality 100 then produces the returned bytes.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("MakeBarcode", "Method is [" + actionName + "]");

		// A live thread means an earlier request is still being encoded, so the new caller gets -5
		// and the stored fields stay as they are.
		if (barcodeThread != null && barcodeThread.isAlive()) {
			callbackError(callbackName, new CallResult(-5));
		} else {
			pluginName = callbackName;
			// The fields are reset first so that values from an earlier request cannot remain when
			// parsing stops early.
			this.data = null;
			width = 0;
			height = 0;

			try {
				// getString and getInt throw on the first missing or wrong-typed key, so the later
				// fields keep their reset values. For example, a missing width leaves both width
				// and height at 0, and the check below rejects the call with -1.
				this.data = data.getString("data");
				width = data.getInt("width");
				height = data.getInt("height");
			} catch (JSONException e) {
				// Exception is not handled.
			}

			Logger.info("MakeBarcode", "barcode[" + this.data + "] width[" + width
					+ "] height[" + height + "]");

			if (TextUtils.isEmpty(this.data) || width <= 0 || height <= 0) {
				callbackError(callbackName, new CallResult(-1));
				return;
			}

			barcodeThread = new Thread(new BarcodeRunnable(this));
			barcodeThread.start();
		}
	}

}
