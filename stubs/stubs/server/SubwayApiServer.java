/*
 * Stand-in for the Seoul subway timetable open API (openAPI.seoul.go.kr, which can't be had):
 * departures of a station for a day type and direction, from its own timetable, in the JSON that
 * ScheduleInfo reads. Trains run from 05:30 until midnight, every 6 minutes on weekdays and every
 * 10 on Saturdays and holidays, towards the line's terminus in that direction. start() points the
 * app at it through the system property "worldcup.subway.api".
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SubwayApiServer extends StandInServer {
	/** Station code to {line, up terminus, down terminus}. */
	private final Map<String, String[]> stations = new HashMap<String, String[]>();

	public static SubwayApiServer start() throws IOException {
		SubwayApiServer server = new SubwayApiServer();
		for (String code : new String[] { "0150", "0151", "0152" }) {
			server.stations.put(code, new String[] { "1", "0150", "0152" });
		}
		for (String code : new String[] { "0201", "0202", "0203" }) {
			server.stations.put(code, new String[] { "2", "0201", "0203" });
		}
		for (String code : new String[] { "0426", "0425", "0424" }) {
			server.stations.put(code, new String[] { "4", "0426", "0424" });
		}
		server.start("worldcup.subway.api", "");
		return server;
	}

	@Override
	protected void handle(HttpExchange exchange) throws Exception {
		// /{key}/json/SearchSTNTimeTableByIDService/{first}/{last}/{station}/{day}/{direction}
		String[] path = exchange.getRequestURI().getPath().split("/");
		JSONObject reply = new JSONObject();
		String[] station = path.length == 9 ? stations.get(path[6]) : null;
		if (station == null || path[1].isEmpty()) {
			reply.put("RESULT", new JSONObject().put("CODE", "INFO-200").put("MESSAGE", "No data"));
		} else {
			int headway = "1".equals(path[7]) ? 6 : 10;
			String terminus = "1".equals(path[8]) ? station[1] : station[2];
			JSONArray rows = new JSONArray();
			int train = 1;
			for (int minute = 5 * 60 + 30; minute < 24 * 60; minute += headway) {
				if (!terminus.equals(path[6])) {
					rows.put(new JSONObject().put("LINE_NUM", station[0]).put("STATION_CD", path[6]).put("TRAIN_NO", "T" + train++)
							.put("LEFTTIME", String.format("%02d:%02d:00", minute / 60, minute % 60)).put("DESTSTATION", terminus)
							.put("WEEK_TAG", path[7]).put("INOUT_TAG", path[8]));
				}
			}
			reply.put("SearchSTNTimeTableByIDService", new JSONObject().put("list_total_count", rows.length()).put("row", rows));
		}
		send(exchange, 200, "application/json", reply.toString());
	}
}
