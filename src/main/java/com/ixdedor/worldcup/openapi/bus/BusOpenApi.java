/*
 * Fetches live bus positions for one route: it builds a GET URL, reads the XML reply through
 * HttpCommunicator, converts it to JSON with org.json and maps each itemList entry to a BusPos
 * with Gson. An empty reply or any exception gives null.
 */
package com.ixdedor.worldcup.openapi.bus;

import android.content.Context;
import android.text.TextUtils;

import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.contentupdate.HttpCommunicator;
import com.ixdedor.worldcup.openapi.BaseOpenApi;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

/**
 * 실시간 버스 위치정보를 조회한다.
 * 
 */
public class BusOpenApi extends BaseOpenApi {

  public BusOpenApi(Context context) {
    super(context);
  }

  public BusPos[] fetchBusPositions(String routeId) {
    BusPos[] ret = null;
    // The host can be replaced with the worldcup.bus.api system property, and routeId is appended
    // without encoding.
    try {
      // The service key goes in the query string, as serviceKey.
      String url = System.getProperty("worldcup.bus.api", "http://ws.bus.go.kr") + "/api/rest/buspos/getBusPosByRtid?busRouteId=" + routeId + "&serviceKey=" + getServiceKey();
      Logger.debug("BusOpenApi", "url[" + url + "]");

      HttpCommunicator http = new HttpCommunicator(getContext(), url);
      http.setMethod("GET");
      String resultString = http.execute();
      Logger.debug("BusOpenApi", "resultString[" + resultString + "]");

      if(!TextUtils.isEmpty(resultString)) {
        // XML 응답을 JSON으로 변환한다.
        JSONObject xmlJSONObj = XML.toJSONObject(new String(resultString));
        // A reply lacking ServiceResult, msgBody or itemList makes get throw, and the catch below
        // turns that into null.
        xmlJSONObj = (JSONObject)xmlJSONObj.get("ServiceResult");
        xmlJSONObj = (JSONObject)xmlJSONObj.get("msgBody");
        // One bus on the route comes as a single itemList object rather than an array.
        Object items = xmlJSONObj.get("itemList");
        JSONArray jsonArray = items instanceof JSONArray ? (JSONArray)items : new JSONArray().put(items);
        Logger.debug("BusOpenApi", "itemList[" + jsonArray + "]");

        Gson gson = new Gson();
        // Gson fills the BusPos fields whose names match the JSON keys; the others stay null.
        ret = gson.fromJson(jsonArray.toString(), BusPos[].class);
      }
    } catch(Exception e) {
      Logger.error("BusOpenApi", e);
      ret = null;
    }
    return ret;
  }

  public String getServiceKey() {
    return "YOUR_BUS_SERVICE_KEY";
  }
}
