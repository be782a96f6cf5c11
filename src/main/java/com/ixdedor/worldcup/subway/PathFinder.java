/*
 * Finds a route between two station codes and turns it into a SubwayPath of labelled stops.
 * findPath copies every station and edge from the database handler into a fresh GraphBuilder, asks
 * it for a route of station codes, and hands that route to buildPath. buildPath walks consecutive
 * code pairs and uses the edge between them to add up time, pick directions and transfer types,
 * and count stations and transfers. It then prepends one neighbouring station and fixes the final
 * stop's direction.
 */
package com.ixdedor.worldcup.subway;

import com.ixdedor.worldcup.database.SubwayDbHandler;
import com.ixdedor.worldcup.subway.graph.GraphBuilder;

public class PathFinder {
	private SubwayDbHandler graph = null;
	
	public PathFinder(SubwayDbHandler graph) {
		this.graph = graph;
	}
	
	/**
	 * Looks up an edge for the station in the given direction. When that edge's station has a
	 * branch code, it repeats the lookup once from that station in the edge's own direction,
	 * skipping one branch hop. A null first result is returned as is.
	 */
	private NodeInfo findNextNode(String stationCode, Direction direction) {
		StationInfo station = graph.getStationByCode(stationCode);
		NodeInfo node = graph.findNodeByNextStation(station, direction);
		if (node != null && StationCodes.isBranchCode(node.getStationCode())) {
			StationInfo station2 = graph.getStationByCode(node.getStationCode());
			node = graph.findNodeByNextStation(station2, node.getDirection());
		}
		return node;
	}
	
	/**
	 * Expects at least two codes, which findPath guarantees. Index i is handled with the edge to i
	 * + 1, and the branch and transfer cases also read the edge from i + 1 to i + 2 for direction.
	 * totalStation counts appended non-final stops only.
	 */
	private SubwayPath buildPath(String[] nodes) {
		SubwayPath path = new SubwayPath();
		int totalStation = 0;
		int totalTransfer = 0;
		float totDistance = 0f;
		float totTime = 0f;
		for(int i = 0; i < nodes.length; i++) {
			StationInfo station = graph.getStationByCode(nodes[i]);
			LineInfo line = graph.getLineByCode(station.getLineCode());
			
			if (i == nodes.length - 1) {
				path.appendNode(true, null, TransferType.none, station.getCode(), station.getName(), station.getNameCh(), station.getLineCode(), line.getName(), line.getNameCh());
			} else {
				StationInfo station2 = graph.getStationByCode(nodes[i + 1]);
				LineInfo line2 = graph.getLineByCode(station2.getLineCode());
				
				NodeInfo node = graph.findNodeBetween(station.getCode(), station2.getCode());
				
				totTime += node.getNextTime();
				totDistance += node.getNextDistance();
				
				// Direction is taken from the edge out of station2 when a third code exists,
				// otherwise from this edge.
				if (node.getTransferType() == TransferType.branch) {
					NodeInfo branchNode = null;
					if (i + 2 < nodes.length) {
						StationInfo station3 = graph.getStationByCode(nodes[i + 2]);
						branchNode = graph.findNodeBetween(station2.getCode(), station3.getCode());
					}
					Direction dir = node.getDirection();
					if (branchNode != null) dir = branchNode.getDirection();
					
					// Leaving a branch code for a plain code records the plain station2. If
					// station2 is the final code, it closes the path here and the loop ends before
					// the last index.
					if (StationCodes.isBranchCode(station.getCode()) && !StationCodes.isBranchCode(station2.getCode())) {
						if (i + 1 == nodes.length - 1) {
							path.appendNode(true, null, TransferType.none, station2.getCode(), station2.getName(), station2.getNameCh(), line2.getLineCode(), line2.getName(), line2.getNameCh());
							break;
						}
						// On the line whose code is "2" the branch always counts as a transfer. On
						// other lines it counts only when the edge into station and the edge out
						// of station2 run in different directions, so it never counts on the first
						// pair or when no edge follows.
						if ("2".equals(line.getLineCode())) {
							totalTransfer++;
							totalStation++;
							path.appendNode(false, dir, TransferType.branch, station2.getCode(), station2.getName(), station2.getNameCh(), line2.getLineCode(), line2.getName(), line2.getNameCh());
						} else {
							NodeInfo prevNode = null;
							if (i - 1 >= 0) {
								StationInfo prevStation = graph.getStationByCode(nodes[i - 1]);
								prevNode = graph.findNodeBetween(prevStation.getCode(), station.getCode());
							}
							TransferType transferType = TransferType.none;
							if (branchNode != null && prevNode != null && prevNode.getDirection() != branchNode.getDirection()) {
								totalTransfer++;
								transferType = TransferType.branch;
							}
							totalStation++;
							path.appendNode(false, dir, transferType, station2.getCode(), station2.getName(), station2.getNameCh(), line2.getLineCode(), line2.getName(), line2.getNameCh());
						}
					} else if (!StationCodes.isBranchCode(station.getCode()) && StationCodes.isBranchCode(station2.getCode())) {
						// Entering a branch code from a plain code mirrors the case above, but it
						// records the plain station itself rather than station2, including when
						// station2 is final.
						if (i + 1 == nodes.length - 1) {
							path.appendNode(true, null, TransferType.none, station.getCode(), station.getName(), station.getNameCh(), line.getLineCode(), line.getName(), line.getNameCh());
							break;
						}
						if ("2".equals(line.getLineCode())) {
							totalTransfer++;
							totalStation++;
							path.appendNode(false, dir, TransferType.branch, station.getCode(), station.getName(), station.getNameCh(), line.getLineCode(), line.getName(), line.getNameCh());
						} else {
							NodeInfo prevNode = null;
							if (i - 1 >= 0) {
								StationInfo prevStation = graph.getStationByCode(nodes[i - 1]);
								prevNode = graph.findNodeBetween(prevStation.getCode(), station.getCode());
							}
							TransferType transferType = TransferType.none;
							if (branchNode != null && prevNode != null && prevNode.getDirection() != branchNode.getDirection()) {
								totalTransfer++;
								transferType = TransferType.branch;
							}
							totalStation++;
							path.appendNode(false, dir, transferType, station.getCode(), station.getName(), station.getNameCh(), line.getLineCode(), line.getName(), line.getNameCh());
						}
					} else {
						// Otherwise the stop is the base station whose code is station's code up
						// to "B", labelled with station's line. It counts as a transfer unless it
						// ends the path.
						String baseCode = StationCodes.toBaseCode(station.getCode());
						StationInfo sAnchor = graph.getStationByCode(baseCode);
						if (i + 1 == nodes.length - 1) {
							path.appendNode(true,  null, TransferType.none, sAnchor.getCode(), sAnchor.getName(), sAnchor.getNameCh(), line.getLineCode(), line.getName(), line.getNameCh());
							break;
						}
						totalTransfer++;
						totalStation++;
						path.appendNode(false,  dir, TransferType.branch, sAnchor.getCode(), sAnchor.getName(), sAnchor.getNameCh(), line.getLineCode(), line.getName(), line.getNameCh());
					}
				} else if (node.getTransferType() == TransferType.transfer) {
					// A transfer at the very start of the route adds no stop. A transfer into the
					// final code ends the path at station, on the line before the change.
					if (path.isEmpty()) continue;
					if (i + 1 == nodes.length - 1) {
						path.appendNode(true, null, TransferType.none, station.getCode(), station.getName(), station.getNameCh(), station.getLineCode(), line.getName(), line.getNameCh());
						break;
					}
					// A previous stop with this station's name is replaced by the stop after the
					// change. The counters are stepped back first, so the increments below do not
					// count it twice.
					Node lastNode = path.getLastNode();
					if (lastNode != null && lastNode.getStationName().equals(station.getName())) {
						totalTransfer--;
						totalStation--;
						path.removeLastNode();
					}
					totalTransfer++;
					totalStation++;
					NodeInfo branchNode = null;
					if (i + 2 < nodes.length) {
						StationInfo station3 = graph.getStationByCode(nodes[i + 2]);
						branchNode = graph.findNodeBetween(station2.getCode(), station3.getCode());
					}
					Direction direction = node.getDirection();
					if (branchNode != null) direction = branchNode.getDirection(); 
					path.appendNode(false, direction, TransferType.transfer, station2.getCode(), station2.getName(), station2.getNameCh(), line2.getLineCode(), line2.getName(), line2.getNameCh());
				} else {
					// A plain edge adds station itself, unless the previous stop already has its
					// name, as happens right after a transfer appended station2.
					Node lastNode = path.getLastNode();
					if (lastNode != null && lastNode.getStationName().equals(station.getName())) continue;
					totalStation++;
					path.appendNode(false, node.getDirection(), node.getTransferType(), station.getCode(), station.getName(), station.getNameCh(), line.getLineCode(), line.getName(), line.getNameCh());
				}
			}
		}
		path.totalTime = totTime;
		path.totalTransfer = totalTransfer;
		path.totalStation = totalStation;
		
		
		// Taken before the prepend, so its indexes still address the stops built in the loop, and
		// it must not be empty. It holds the same Node objects as the path, so setDirection below
		// changes the path itself.
		Node[] nodes0 = path.getNodes();
		
		// prepend the neighbouring station in the first node's direction
		NodeInfo node = findNextNode(nodes0[0].getStationCode(), nodes0[0].getDirection());
		if (node != null) {
			StationInfo station = graph.getStationByCode(node.getStationCode());
			LineInfo line = graph.getLineByCode(station.getLineCode());
			path.prependNode(node.getDirection(), TransferType.none, station.getCode(), station.getName(), station.getNameCh(), station.getLineCode(), line.getName(), line.getNameCh());
		}
		
		// The final node was appended with a null direction; it takes the direction of the node
		// before it, if there is one.
		if (nodes0.length > 1) {
			nodes0[nodes0.length - 1].setDirection(nodes0[nodes0.length - 2].getDirection());
		}
		
		return path;
	}
		
	/**
	 * Rebuilds the whole graph on every call from all stations and all edges, also passing each
	 * edge's endpoints to addNode. Returns null when findRoute gives null or fewer than two codes.
	 */
	public SubwayPath findPath(String begin, String end) {
		GraphBuilder builder = new GraphBuilder();
		StationInfo[] s = graph.getAllStations();
		NodeInfo[] n = graph.getAllNodes();
		for(StationInfo st : s) {
			builder.addNode(st.getCode());
		}
		for(NodeInfo d : n) {
			builder.addNode(d.getStationCode());
			builder.addNode(d.getNextStationCode());
			builder.addEdge(d.getStationCode(), d.getNextStationCode(), d.getNextTime(), d.getDirection(), d.getTransferType());
		}
		builder.setStart(begin);
		String[] nodes = builder.findRoute(end);
		if (nodes != null && nodes.length > 1) {
			return buildPath(nodes);
		}
		return null;
	}
	
	/**
	 * Drops the database handler. Every lookup here goes through it, so no search may run after
	 * this call.
	 */
	public void clear() {
		this.graph = null;
	}
}
