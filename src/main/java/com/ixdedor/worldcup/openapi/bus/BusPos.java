/*
 * Holds one bus position from the route query. It has one public String field per reply key, so
 * Gson can fill it by name, and toString lists every field for logging.
 */
package com.ixdedor.worldcup.openapi.bus;

/**
 * <pre>
 * http://ws.bus.go.kr/api/rest/buspos/getBusPosByRtid?busRouteId=100100394&serviceKey=YOUR_SERVICE_KEY
 * </pre>
 * 
 */
public class BusPos {

  /**
   * The fields are named exactly as the reply keys, so renaming one stops Gson from filling it.
   */
  public String sectOrd;
  public String sectDist;
  public String rtDist;
  public String stopFlag;
  public String sectionId;
  public String dataTm;
  public String tmX;
  public String tmY;
  public String vehId;
  public String plainNo;
  public String busType;
  public String lastStTm;
  public String nextStTm;

  @Override
  public String toString() {
    return "BusPos [sectOrd=" + sectOrd + ", sectDist=" + sectDist + ", rtDist=" + rtDist + ", stopFlag=" + stopFlag + ", sectionId=" + sectionId + ", dataTm=" + dataTm
                + ", tmX=" + tmX + ", tmY=" + tmY + ", vehId=" + vehId + ", plainNo=" + plainNo + ", busType=" + busType + ", lastStTm=" + lastStTm + ", nextStTm=" + nextStTm
                + "]";
  }

}
