/*
 * Holds one timetable row from the station timetable query. The upper-case public String fields
 * match the JSON keys so Gson fills them by name, and toString prints them all for logging.
 */
package com.ixdedor.worldcup.openapi.subway;

/**
 * 역별 열차시간 정보 조회 (SearchSTNTimeTableByIDService)
 *  
 */
public class ScheduleInfo {

  /**
   * Every value stays a String as received; a renamed field loses its mapping, and reply keys with
   * no field are dropped.
   */
  public String LINE_NUM;
  public String FR_CODE;
  public String STATION_CD;
  public String STATION_NM;
  public String TRAIN_NO;
  public String ARRIVETIME;
  public String LEFTTIME;
  public String ORIGINSTATION;
  public String DESTSTATION;
  public String SUBWAYSNAME;
  public String SUBWAYENAME;
  public String WEEK_TAG;
  public String INOUT_TAG;
  public String FL_FLAG;
  public String DESTSTATION2;
  public String EXPRESS_YN;
  public String BRANCH_LINE;

  @Override
  public String toString() {
    return "ScheduleInfo [LINE_NUM=" + LINE_NUM + ", FR_CODE=" + FR_CODE + ", STATION_CD=" + STATION_CD + ", STATION_NM=" + STATION_NM + ", TRAIN_NO=" + TRAIN_NO + ", ARRIVETIME="
                + ARRIVETIME + ", LEFTTIME=" + LEFTTIME + ", ORIGINSTATION=" + ORIGINSTATION + ", DESTSTATION=" + DESTSTATION + ", SUBWAYSNAME=" + SUBWAYSNAME + ", SUBWAYENAME="
                + SUBWAYENAME + ", WEEK_TAG=" + WEEK_TAG + ", INOUT_TAG=" + INOUT_TAG + ", FL_FLAG=" + FL_FLAG + ", DESTSTATION2=" + DESTSTATION2 + ", EXPRESS_YN=" + EXPRESS_YN
                + ", BRANCH_LINE=" + BRANCH_LINE + "]";
  }

}
