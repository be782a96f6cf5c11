/*
 * Holds one timetable row of up to two departures, where -1 marks an unset hour or minute.
 */
package com.ixdedor.worldcup.activity;

class ScheduleRow {
	int hour = -1;
	boolean am;
	int minute1 = -1;
	String destination1;
	int minute2 = -1;
	String destination2;
}
