/*
 * Parses a JSON response string whose payload sits under a top-level "NWCUP" object, exposing its
 * result code, result description and "msg" object. The constructor converts literal backslash-n
 * sequences, parses the text and calls parseFields only when the text parses and contains a NWCUP
 * object. Any parse failure is logged and leaves every field null, so isSuccess() returns false.
 */
package com.ixdedor.worldcup.contentupdate;

import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.StringUtils;
import com.ixdedor.worldcup.json.JsonUtils;

import org.json.JSONObject;

/**
 * Parses the "NWCUP" response envelope.
 */
public class ResponseParser {

	private JSONObject root = null;
	private String version = null;
	private String code = null;
	private String desc = null;
	private String id = null;
	private JSONObject msg = null;

	public ResponseParser(String jsonString) {

		
		Logger.info("ResponseParser","jsonString[" + jsonString + "]");
		
		JSONObject root = null;
		try {
			String jsonStr = jsonString;
			if( !StringUtils.isEmpty(jsonStr) ){
				// literal backslash-n sequences become real line breaks
				jsonStr = jsonStr.replaceAll("\\\\n", "\n");
			}
			
			root = new JSONObject(jsonStr);
		} catch (Exception e) {
			Logger.error("ResponseParser", "", e);
		}

		if (root != null) {
			this.root = JsonUtils.getJsonObject("NWCUP", root);

			if (this.root != null)
				parseFields();
		}
		
	}

	private void parseFields() {
		version = JsonUtils.getString("version", null, root);
		id = JsonUtils.getString("id", null, root);

		JSONObject result = JsonUtils.getJsonObject("result", root);
		code = JsonUtils.getString("code", null, result);
		desc = JsonUtils.getString("desc", null, result);

		msg = JsonUtils.getJsonObject("msg", root);
	}

	public String getResultCode() {
		return code;
	}

	public String getResultDesc() {
		return desc;
	}

	public JSONObject getMessage() {
		return msg;
	}

	/**
	 * Success means result.code is exactly "NW0000"; a null code gives false.
	 */
	public boolean isSuccess() {
		String rCode = "NW0000";
		return rCode.equals(code);
	}
}
