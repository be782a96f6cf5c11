/*
 * Stand-in for the Seoul bus open API (ws.bus.go.kr, which can't be had): the positions of the
 * buses on a route, from its own timetable, in the XML that BusOpenApi reads. A bus leaves the
 * first stop every headway minutes and moves one section a minute. start() points the app at it
 * through the system property "worldcup.bus.api".
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class BusServer extends StandInServer {
	/** Route id to {sections, headway in minutes, first plate number}. */
	private final Map<String, int[]> routes = new LinkedHashMap<String, int[]>();
	private long clockMinutes = -1;

	public static BusServer start() throws IOException {
		BusServer server = new BusServer();
		server.routes.put("6001", new int[] { 12, 5, 1100 });
		server.routes.put("6015", new int[] { 8, 20, 2200 });
		server.start("worldcup.bus.api", "");
		return server;
	}

	/** Fixes the clock (minutes of the day) that positions are computed from; -1 is the real clock. */
	public void setClock(long minutes) {
		clockMinutes = minutes;
	}

	@Override
	protected void handle(HttpExchange exchange) throws Exception {
		Map<String, String> query = params(exchange);
		String key = query.get("serviceKey");
		int[] route = routes.get(query.get("busRouteId"));
		StringBuilder xml = new StringBuilder("<ServiceResult><msgHeader><headerCd>");
		if (key == null || key.isEmpty()) {
			xml.append("7</headerCd><headerMsg>No service key</headerMsg></msgHeader><msgBody/></ServiceResult>");
		} else if (route == null) {
			xml.append("4</headerCd><headerMsg>No such route</headerMsg></msgHeader><msgBody/></ServiceResult>");
		} else {
			xml.append("0</headerCd><headerMsg>OK</headerMsg></msgHeader><msgBody>");
			long now = clockMinutes >= 0 ? clockMinutes : System.currentTimeMillis() / 60000 % 1440;
			for (int bus = 0; bus * route[1] < route[0]; bus++) {
				int section = (int) ((now - bus * route[1]) % route[0] + route[0]) % route[0] + 1;
				xml.append("<itemList><sectOrd>").append(section).append("</sectOrd><sectionId>").append(section * 100)
						.append("</sectionId><stopFlag>").append(now % 2 == 0 ? 1 : 0).append("</stopFlag><vehId>")
						.append(route[2] + bus).append("</vehId><plainNo>Seoul 70 ").append(route[2] + bus)
						.append("</plainNo></itemList>");
			}
			xml.append("</msgBody></ServiceResult>");
		}
		send(exchange, 200, "text/xml", xml.toString());
	}
}
