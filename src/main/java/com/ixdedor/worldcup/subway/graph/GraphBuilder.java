/*
 * Keeps stations as one-way adjacency lists keyed by code, filled through addNode and addEdge.
 * findRoute runs Dijkstra's algorithm from the code set by setStart, using a queue of {code,
 * minutes} pairs ordered by minutes. It then walks the recorded predecessors back from the end.
 * Weights must be non-negative for the times to be shortest.
 */
package com.ixdedor.worldcup.subway.graph;

import com.ixdedor.worldcup.subway.Direction;
import com.ixdedor.worldcup.subway.TransferType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * A directed graph of station codes whose edges weigh the minutes between two stations.
 * findRoute gives the quickest route from the start (Dijkstra).
 */
public class GraphBuilder {

	private static class Edge {
		final String to;
		final float weight;

		Edge(String to, float weight) {
			this.to = to;
			this.weight = weight;
		}
	}

	private final Map<String, List<Edge>> edges = new HashMap<String, List<Edge>>();
	private String start;

	public void addNode(String code) {
		if (!edges.containsKey(code)) {
			edges.put(code, new ArrayList<Edge>());
		}
	}

	public void addEdge(String from, String to, float weight, Direction direction, TransferType type) {
		addNode(from);
		addNode(to);
		edges.get(from).add(new Edge(to, weight));
	}

	public void setStart(String code) {
		this.start = code;
	}

	/**
	 * The codes from the start to end, both included, in travel order; null when either is unknown
	 * or end can't be reached.
	 */
	public String[] findRoute(String end) {
		if (!edges.containsKey(start) || !edges.containsKey(end)) {
			return null;
		}
		// time holds the best minutes found so far for each code; previous holds the station each
		// code was reached from.
		final Map<String, Float> time = new HashMap<String, Float>();
		Map<String, String> previous = new HashMap<String, String>();
		PriorityQueue<Object[]> queue = new PriorityQueue<Object[]>(11, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Float.compare((Float) a[1], (Float) b[1]);
			}
		});
		time.put(start, 0f);
		queue.add(new Object[] { start, 0f });
		while (!queue.isEmpty()) {
			Object[] head = queue.poll();
			String code = (String) head[0];
			float t = (Float) head[1];
			// Queue entries left stale when a shorter time was found later are skipped instead of
			// removed.
			if (t > time.get(code)) {
				continue;
			}
			// Once end leaves the queue, its time is final, so the search stops.
			if (code.equals(end)) {
				break;
			}
			for (Edge edge : edges.get(code)) {
				float next = t + edge.weight;
				Float known = time.get(edge.to);
				if (known == null || next < known) {
					time.put(edge.to, next);
					previous.put(edge.to, code);
					queue.add(new Object[] { edge.to, next });
				}
			}
		}
		if (!time.containsKey(end)) {
			return null;
		}
		List<String> route = new ArrayList<String>();
		// Walks back from end to the start, which has no predecessor. With A to B 3, B to C 2 and
		// A to C 6, C is first reached at 6, then improved to 5 through B, and the route is A, B,
		// C.
		for (String code = end; code != null; code = previous.get(code)) {
			route.add(code);
		}
		Collections.reverse(route);
		return route.toArray(new String[0]);
	}
}
