/*
 * Returns the promotion list stored on the device. It reads data.json from the app's promotion
 * directory, parses the whole text as one JSON array and sends it under data with code 0. A
 * missing file, or text that does not parse as a JSON array, yields -99.
 */
package com.ixdedor.worldcup.bridge.action;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge API - getPromotionData
 */
public class GetPromotionDataAction extends ApiPlugin {

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("GetPromotionData", "Method is [" + actionName + "]");

		pluginName = callbackName;

		StringBuilder content = new StringBuilder();

		File promotionDir = AppConfig.getPromotionDir(getContext());
		File dataFile = new File(promotionDir, "data.json");
		if (dataFile.exists() == false) {
			callbackError(callbackName, new CallResult(-99));
		} else {
			BufferedReader br = null;

			try {
				br = new BufferedReader(
						new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
				String line;
				// Lines are joined without separators, which JSON accepts because line breaks
				// between tokens are only whitespace.
				while ((line = br.readLine()) != null) {
					content.append(line);
				}
			} catch (Exception e) {
				// A read error is only logged, and the text read so far still goes to the parser
				// below; an incomplete array fails there and yields -99.
				Logger.log("GetPromotionData", e);
			} finally {
				if (br != null) {
					try { br.close(); } catch (IOException e) { }
				}
			}

			JSONArray contentArray = null;
			try {
				// An empty file gives an empty string, which does not parse, so the reply is -99
				// rather than an empty list.
				contentArray = new JSONArray(content.toString());
			} catch (Exception e) {
				Logger.log("GetPromotionData", e);
			}

			if (contentArray == null) {
				callbackError(callbackName, new CallResult(-99));
				return;
			}
			CallResult result = new CallResult(0);
			result.put("data", contentArray);
			callbackSuccess(callbackName, result);
		}
	}
}
