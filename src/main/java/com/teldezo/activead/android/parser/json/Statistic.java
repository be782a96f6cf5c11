package com.teldezo.activead.android.parser.json;

/**
 * Mutable display and click counts for one sponser value, set through public fields.
 */
public class Statistic {
	public int display;
	public int click;
	public String sponser;
}
