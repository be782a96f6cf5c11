/*
 * Fetches a station's train timetable as JSON and maps its row array to ScheduleInfo objects with
 * Gson; errors and unexpected replies give null.
 */
package com.ixdedor.worldcup.openapi.subway;

import android.content.Context;

import com.ixdedor.worldcup.contentupdate.HttpCommunicator;
import com.ixdedor.worldcup.openapi.BaseOpenApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 역별 열차시간표 정보 조회를 수행한다.
 * 
 */
public class SubwayOpenApi extends BaseOpenApi {

  public SubwayOpenApi(Context context) {
    super(context);
  }

  public ScheduleInfo[] fetchSchedules(String stationCode, int wdTag, int inoutTag) {
    ScheduleInfo[] ret = null;
    try {
      // The path holds the key, then the service name, the row range 1 to 1000, the station code,
      // and the two tags as numbers.
      String urlString = System.getProperty("worldcup.subway.api", "http://openAPI.seoul.go.kr:8088") + "/" + getServiceKey() + "/json/SearchSTNTimeTableByIDService/1/1000/" + stationCode + "/" + wdTag + "/" + inoutTag;
      HttpCommunicator http = new HttpCommunicator(getContext(), urlString);
      http.setMethod("GET");
      String result = http.execute();

      Gson gson = new Gson();
      JsonObject json = gson.fromJson(result, JsonObject.class);
      // Without the service's top-level object the result stays null and no exception is thrown; a
      // missing row inside it throws and is caught.
      if (json.get("SearchSTNTimeTableByIDService") != null) {
        ret = gson.fromJson(json.get("SearchSTNTimeTableByIDService").getAsJsonObject().get("row").getAsJsonArray().toString(), ScheduleInfo[].class);
      }
    } catch (Exception e) {
      e.printStackTrace();
      ret = null;
    }
    return ret;
  }

  public String getServiceKey() {
    return "YOUR_SUBWAY_SERVICE_KEY";
  }

}
