/*
 * Describes one directed edge of the subway graph, from stationCode to nextStationCode, with its
 * distance, travel time, kind of connection and direction of travel. PathFinder passes every edge
 * with its nextTime into GraphBuilder for the route search. It then looks edges up again between
 * consecutive route stations to sum times and choose each stop's direction and transfer type.
 */
package com.ixdedor.worldcup.subway;

public class NodeInfo {
	private String stationCode;
	private String nextStationCode;
	private String lineCode;
	private String nextLineCode;
	private float nextDistance;
	private float nextTime;
	private TransferType transferType;
	private Direction direction;
	
	public NodeInfo() {
	}
	
	public NodeInfo(String stationCode, String nextStationCode, String lineCode, String nextLineCode, float nextDistance,
			float nextTime, TransferType transferType, Direction direction) {
		this.stationCode = stationCode;
		this.nextStationCode = nextStationCode;
		this.lineCode = lineCode;
		this.nextLineCode = nextLineCode;
		this.nextDistance = nextDistance;
		this.nextTime = nextTime;
		this.transferType = transferType;
		this.direction = direction;
	}
	
	public String getStationCode() {
		return stationCode;
	}
	
	public String getNextStationCode() {
		return nextStationCode;
	}
	
	public float getNextDistance() {
		return nextDistance;
	}
	
	public float getNextTime() {
		return nextTime;
	}
	
	public TransferType getTransferType() {
		return transferType;
	}
	
	/**
	 * Equality depends on stationCode alone, so two edges leaving the same station compare equal
	 * whatever their destination, line or direction.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NodeInfo) {
			return stationCode.equals(((NodeInfo)obj).stationCode);
		}
		return false;
	}

	public Direction getDirection() {
		return direction;
	}

	@Override
	public String toString() {
		return "NodeInfo [stationCode=" + stationCode + ", nextStationCode=" + nextStationCode + ", lineCode="
				+ lineCode + ", nextLineCode=" + nextLineCode + ", nextDistance=" + nextDistance + ", nextTime="
				+ nextTime + ", transferType=" + transferType + ", direction=" + direction + "]";
	}
}
