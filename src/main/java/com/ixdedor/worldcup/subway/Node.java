/*
 * Describes one stop of a SubwayPath: its station, its line, its travel direction and whether a
 * transfer or branch happens there. The fields are package-private, so SubwayPath fills them
 * directly, and first and last mark the ends of the appended sequence.
 */
package com.ixdedor.worldcup.subway;

public class Node {
	
	Direction direction;
	TransferType transferType;
	String stationCode;
	String stationName;
	String stationNameHan;
	String lineCode;
	String lineName;
	String lineNameCh;
	final SubwayPath path;
	boolean first;
	boolean last;
	
	public Node(SubwayPath path) {
		this.path = path;
		this.first = false;
		this.last = false;
	}
	
	/**
	 * PathFinder calls this after building a route to give the final stop, which was appended with
	 * a null direction, the direction of the stop before it.
	 */
	protected void setDirection(Direction direction) {
		this.direction = direction;
	}
	
	public boolean isFirst() {
		return first;
	}
	
	public boolean isLast() {
		return last;
	}
	
	public Direction getDirection() {
		return direction;
	}

	public TransferType getTransferType() {
		return transferType;
	}

	public String getStationCode() {
		return stationCode;
	}

	public String getStationName() {
		return stationName;
	}

	public String getStationNameHan() {
		return stationNameHan;
	}

	public String getLineCode() {
		return lineCode;
	}

	@Override
	public String toString() {
		return "Node [direction=" + direction + ", transferType=" + transferType + ", stationCode=" + stationCode
				+ ", stationName=" + stationName + ", lineCode=" + lineCode + ", lineName=" + lineName + "]";
	}
}
