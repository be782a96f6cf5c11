/*
 * Stand-in for the ActiveAD ad server (ads.example, which can't be had): the banner list of a
 * service and its sponsors' content zips, from its own data, with each zip's real md5 unless a
 * sponsor is published with a wrong one. start() points the ad SDK at it through the system
 * property "activead.server".
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdServer extends StandInServer {
	public static final String SERVICE = "21";
	public static final String BANNER = "ad_bar_00036";

	/** Sponsor to {zip bytes, advertised md5}. */
	private final Map<String, Object[]> sponsors = new LinkedHashMap<String, Object[]>();
	public volatile int downloads = 0;

	public static AdServer start() throws IOException {
		AdServer server = new AdServer();
		server.start("activead.server", "");
		return server;
	}

	/** Publishes a sponsor's content (file name to text); a wrong md5 is advertised when asked. */
	public synchronized void putSponsor(String sponsor, Map<String, String> files, boolean wrongMd5) throws Exception {
		byte[] zip = zip(files);
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
			md5.append(String.format("%02x", b));
		}
		sponsors.put(sponsor, new Object[] { zip, wrongMd5 ? md5.reverse().toString() : md5.toString() });
	}

	public synchronized void removeSponsor(String sponsor) {
		sponsors.remove(sponsor);
	}

	@Override
	protected synchronized void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/ads/")) {
			Object[] sponsor = sponsors.get(path.substring(5).replace(".zip", ""));
			if (sponsor == null) {
				send(exchange, 404, "text/plain", "no such sponsor");
			} else {
				send(exchange, 200, "application/zip", (byte[]) sponsor[0]);
				downloads++;
			}
			return;
		}
		if (!path.equals("/ReqADListData.jsp") && !path.equals("/ReqTestADListData.jsp")) {
			send(exchange, 404, "text/plain", "not found");
			return;
		}
		JSONObject reply = new JSONObject();
		if (!SERVICE.equals(params(exchange).get("service_seq"))) {
			reply.put("message", "unknown service");
		} else {
			JSONArray infos = new JSONArray();
			for (Map.Entry<String, Object[]> sponsor : sponsors.entrySet()) {
				infos.put(new JSONObject().put("sponser", sponsor.getKey()).put("md5", sponsor.getValue()[1])
						.put("download_url", "/ads/" + sponsor.getKey() + ".zip").put("adbar_url", "index.html")
						.put("landpage_url", "landing.html").put("display_type", "popup").put("display_time", "5")
						.put("end_date", "20991231").put("req_download", "Y"));
			}
			reply.put("message", "OK").put("ad_banner", new JSONArray().put(new JSONObject()
					.put("ad_banner_code", BANNER).put("version", "1").put("ad_info", infos)));
		}
		send(exchange, 200, "application/json", reply.toString());
	}
}
