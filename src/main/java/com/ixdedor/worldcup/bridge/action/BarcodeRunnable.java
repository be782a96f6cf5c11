/*
 * Runs on the worker thread that MakeBarcodeAction starts. It reads the request fields that
 * execute stored on the owner, renders a Code 128 barcode as JPEG bytes and wraps them in a base64
 * data URI. The URI is returned under resultPath with code 0; any exception is logged and reported
 * as -99.
 */
package com.ixdedor.worldcup.bridge.action;

import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Base64Util;
import com.ixdedor.worldcup.util.Logger;
import com.google.zxing.BarcodeFormat;

import java.io.FileOutputStream;
import java.io.IOException;

class BarcodeRunnable implements Runnable {

	final MakeBarcodeAction owner;

	BarcodeRunnable(MakeBarcodeAction owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FileOutputStream fos = null;
		try {
			byte[] rawBarcode = owner.encodeBarcode(
					owner.data, BarcodeFormat.CODE_128, owner.width, owner.height);

			// The data URI declares image/jpeg to match the JPEG compression done in
			// encodeBarcode.
			String barcode = "data:image/jpeg;base64,"
					+ Base64Util.encode(rawBarcode);

			CallResult callResult = new CallResult(0);
			callResult.put("resultPath", barcode);
			owner.callbackSuccess(owner.pluginName, callResult);

			// This resets the request state that execute filled in, and it runs only after the
			// success callback has been sent.
			owner.pluginName = null;
			owner.data = null;
			owner.width = 0;
			owner.height = 0;
			owner.barcodeThread = null;
		} catch (Exception e) {
			Logger.log("MakeBarcode", e);
			CallResult result = new CallResult(-99);
			owner.callbackError(owner.pluginName, result);
		} finally {
			if (fos != null) {
				try { fos.close(); } catch (IOException e) { }
			}
		}
	}
}
