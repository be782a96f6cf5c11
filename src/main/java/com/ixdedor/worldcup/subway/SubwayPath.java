/*
 * Holds an ordered list of Node stops plus station, transfer and time totals for one route.
 * PathFinder fills it through the protected methods: it appends stops in route order, may remove
 * the last one, writes the totals directly and may then prepend one stop.
 */
package com.ixdedor.worldcup.subway;

import java.util.ArrayList;

public class SubwayPath {

	/**
	 * Written directly by PathFinder. The list methods here never change them.
	 */
	protected int totalStation;
	protected int totalTransfer;
	protected float totalTime;
	private ArrayList<Node> nodes = null;
	
	protected SubwayPath() {
		nodes = new ArrayList<Node>();
	}
	
	public int getTotalStation() {
		return totalStation;
	}
	
	/**
	 * Inserts at index 0 with first and last both false, so after this call the stop flagged first
	 * is no longer the list head.
	 */
	protected void prependNode(Direction direction,
			TransferType transferType, 
			String stationCode, 
			String stationName, 
			String stationNameHan, 
			String lineCode, 
			String lineName,
			String lineNameCh) {
		Node node = new Node(this);
		node.direction = direction;
		node.transferType = transferType;
		node.stationCode = stationCode;
		node.stationName = stationName;
		node.stationNameHan = stationNameHan;
		node.lineCode = lineCode;
		node.lineName = lineName;
		node.lineNameCh = lineNameCh;
		node.first = false;
		node.last = false;
		nodes.add(0, node);
	}
	
	protected void appendNode(boolean last,
			Direction direction,
			TransferType transferType, 
			String stationCode, 
			String stationName, 
			String stationNameHan, 
			String lineCode, 
			String lineName,
			String lineNameCh) {
		Node node = new Node(this);
		node.direction = direction;
		node.transferType = transferType;
		node.stationCode = stationCode;
		node.stationName = stationName;
		node.stationNameHan = stationNameHan;
		node.lineCode = lineCode;
		node.lineName = lineName;
		node.lineNameCh = lineNameCh;
		// Only the stop appended to an empty list is flagged first.
		if (nodes.size() == 0) {
			node.first = true;
		} else {
			node.first = false;
		}
		node.last = last;
		nodes.add(node);
	}
	
	public int getTotalTransfer() {
		return totalTransfer;
	}
	
	public float getTotalTime() {
		return totalTime;
	}
	
	/**
	 * Returns a new array on each call, but its elements are the same Node objects the list holds.
	 */
	public Node[] getNodes() {
		return this.nodes.toArray(new Node[0]);
	}
	
	protected boolean isEmpty() {
		return nodes.size() == 0;
	}
	
	/**
	 * Returns null when there are no stops, which PathFinder checks before comparing names.
	 */
	protected Node getLastNode() {
		return (nodes != null && nodes.size() > 0) ? nodes.get(nodes.size() - 1) : null;
	}
	
	protected void removeLastNode() {
		if (nodes != null && nodes.size() > 0) {
			nodes.remove(nodes.size() - 1);
		}
	}

	@Override
	public String toString() {
		return "SubwayPath [totalStation=" + totalStation + ", totalTransfer=" + totalTransfer + ", totalTime="
				+ totalTime + ", nodes=" + nodes + "]";
	}
}
