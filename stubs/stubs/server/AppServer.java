/*
 * Stand-in for the app server (AppConfig.getServerUrl(), which can't be had). It answers the paths
 * the app calls in the NWCUP envelope that ResponseParser reads, from its own state: issued verify
 * keys, registered devices, users and their sessions, published content, stored coupons, page
 * views. start() points the app at it through the system property "worldcup.server".
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer extends StandInServer {
	private static final String SESSION = "NWSESSION";
	/** Korean public holidays that fall on the same day every year (MMdd). */
	private static final List<String> HOLIDAYS = Arrays.asList("0101", "0301", "0505", "0606", "0815", "1003", "1009", "1225");

	private final SecureRandom random = new SecureRandom();
	private String latestVersion = "1.0";
	private String minimumVersion = "1.0";
	private String notice = null;
	private String maintenance = null;
	private boolean noticeForced = false;
	private final Map<String, String[]> users = new ConcurrentHashMap<String, String[]>();
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<String, Map<String, String>>();
	private final List<String> verifyKeys = new ArrayList<String>();
	private final Map<String, Object[]> contents = new LinkedHashMap<String, Object[]>();
	public final List<Map<String, String>> coupons = new ArrayList<Map<String, String>>();
	public final List<String> pageViews = new ArrayList<String>();
	public final ChatServer chat = new ChatServer();
	/** Stored replies and answers: their form fields, and IMG_URL's size and type for a photo. */
	public final List<Map<String, String>> replies = new ArrayList<Map<String, String>>();

	public static AppServer start() throws IOException {
		AppServer server = new AppServer();
		server.start("worldcup.server", "");
		server.addUser("tourist", "token-1234", null);
		return server;
	}

	/** A newer app version is offered when latest is above the app's; one below minimum must update. */
	public synchronized void setVersions(String latest, String minimum) {
		latestVersion = latest;
		minimumVersion = minimum;
	}

	public synchronized void setNotice(String text, boolean forced) {
		notice = text;
		noticeForced = forced;
	}

	/** While set, every call is refused with this description (code NW0101). */
	public synchronized void setMaintenance(String description) {
		maintenance = description;
	}

	public void addUser(String id, String token, String tourAlert) {
		users.put(id, new String[] { token, tourAlert });
	}

	/** Publishes a content folder as a zip of the given files (name to text). */
	public synchronized void publishContent(String name, int version, Map<String, String> files) throws IOException {
		contents.put(name, new Object[] { version, zip(files) });
	}

	/** The login page's work: a session for the user; its cookie value is returned. */
	public String openSession(String userId) {
		byte[] token = new byte[8];
		random.nextBytes(token);
		// A padded base64 token, as session cookies often are.
		String session = Base64.getEncoder().encodeToString(token);
		sessions.put(session, userId);
		return SESSION + "=" + session;
	}

	public Map<String, String> getDevice(String deviceId) {
		return devices.get(deviceId);
	}

	@Override
	protected void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = params(exchange);
		String user = sessions.get(cookie(exchange));
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/erms/")) {
			chat.handle(exchange, p);
			return;
		}
		if (path.startsWith("/contents/")) {
			Object[] content;
			synchronized (this) {
				content = contents.get(name.replace(".zip", ""));
			}
			if (content == null) {
				send(exchange, 404, "text/plain", "no such content");
			} else {
				send(exchange, 200, "application/zip", (byte[]) content[1]);
			}
			return;
		}
		JSONObject msg = new JSONObject();
		synchronized (this) {
			if (maintenance != null && name.endsWith(".do")) {
				reply(exchange, name, "NW0101", maintenance, msg);
				return;
			}
		}
		switch (name) {
		case "InitApp.do":
			byte[] challenge = new byte[16];
			random.nextBytes(challenge);
			String key = Base64.getEncoder().encodeToString(challenge) + "," + (random.nextInt(9000) + 1000);
			synchronized (verifyKeys) {
				verifyKeys.add(key);
			}
			msg.put("verifyKey", key);
			reply(exchange, name, "NW0000", "", msg);
			return;
		case "Intro.do":
			if (empty(p.get("appId")) || empty(p.get("deviceId"))) {
				reply(exchange, name, "NW0101", "The device could not be registered.", msg);
				return;
			}
			devices.put(p.get("deviceId"), p);
			synchronized (this) {
				String version = p.get("appVersion");
				msg.put("hasUpdateVersion", compare(version, latestVersion) < 0 ? "Y" : "N");
				msg.put("forceUpdate", compare(version, minimumVersion) < 0 ? "Y" : "N");
				msg.put("hasNoticePopup", notice != null && !noticeForced ? "Y" : "N");
				msg.put("hasCoercionPopup", notice != null && noticeForced ? "Y" : "N");
				JSONArray list = new JSONArray();
				for (Map.Entry<String, Object[]> content : contents.entrySet()) {
					list.put(new JSONObject().put("key", content.getKey()).put("url", "/contents/" + content.getKey() + ".zip")
							.put("size", ((byte[]) content.getValue()[1]).length).put("version", content.getValue()[0]));
				}
				msg.put("contents", list);
			}
			msg.put("pages", pages());
			msg.put("menu", menu());
			reply(exchange, name, "NW0000", "", msg);
			return;
		case "AutoLogIn.do":
			String[] account = users.get(String.valueOf(p.get("cstmrId")));
			if (account == null || !account[0].equals(p.get("token"))) {
				reply(exchange, name, "NW1001", "The login has expired.", msg);
				return;
			}
			exchange.getResponseHeaders().add("Set-Cookie", openSession(p.get("cstmrId")) + "; Path=/");
			if (account[1] != null) {
				msg.put("alert", account[1]);
			}
			reply(exchange, name, "NW0000", "", msg);
			return;
		case "IsHoliday.do":
			String day = empty(p.get("date")) ? new SimpleDateFormat("yyyyMMdd").format(new Date()) : p.get("date");
			msg.put("holidayYn", HOLIDAYS.contains(day.substring(4)) ? "Y" : "N");
			reply(exchange, name, "NW0000", "", msg);
			return;
		case "LogPageView.do":
			synchronized (pageViews) {
				pageViews.add(p.get("pageId"));
			}
			reply(exchange, name, "NW0000", "", msg);
			return;
		case "ReplyReg.do":
		case "AnswerReg.do":
			Map<String, String> fields = multipart(exchange);
			String text = fields.get(name.equals("ReplyReg.do") ? "REPY_CTNT" : "ANSW_CTNT");
			if (empty(text)) {
				reply(exchange, name, "NW0101", "Please write something.", msg);
			} else {
				fields.put("path", name);
				synchronized (replies) {
					replies.add(fields);
				}
				reply(exchange, name, "NW0000", "", msg);
			}
			return;
		case "MyBeaconCouponReg.do":
			if (user == null) {
				reply(exchange, name, "NW1202", "The session has expired.", msg);
			} else if (empty(p.get("cupnId"))) {
				reply(exchange, name, "NW0101", "The coupon has no id.", msg);
			} else {
				p.put("user", user);
				synchronized (coupons) {
					coupons.add(p);
				}
				reply(exchange, name, "NW0000", "", msg);
			}
			return;
		default:
			page(exchange, name, p, user);
		}
	}

	/** The web pages: a small page named after the path; the coupon list shows the user's coupons. */
	private void page(HttpExchange exchange, String name, Map<String, String> p, String user) throws IOException {
		StringBuilder body = new StringBuilder("<h1>" + name.replace(".do", "") + "</h1>");
		if (name.equals("NoticePopup.do")) {
			synchronized (this) {
				body.append("<p>").append(notice).append("</p>");
			}
		} else if (name.equals("MyCouponList.do")) {
			synchronized (coupons) {
				for (Map<String, String> coupon : coupons) {
					if (coupon.get("user").equals(user)) {
						body.append("<p>").append(coupon.get("cupnName")).append("</p>");
					}
				}
			}
		} else if (name.equals("GlobalForward.do")) {
			body.append("<p>").append(p.get("target")).append(" ").append(p.get("hack")).append("</p>");
		}
		send(exchange, 200, "text/html", "<html><head><title>" + name + "</title></head><body>" + body + "</body></html>");
	}

	/** The fields of a multipart form; a file field gives its size and content type. */
	private static Map<String, String> multipart(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			return fields;
		}
		byte[] body = body(exchange);
		String text = new String(body, "ISO-8859-1");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			java.util.regex.Matcher field = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!field.find()) {
				continue;
			}
			if (headers.contains("filename=")) {
				java.util.regex.Matcher content = java.util.regex.Pattern.compile("Content-Type: *(\\S+)").matcher(headers);
				fields.put(field.group(1), value.length() + " bytes " + (content.find() ? content.group(1) : ""));
			} else {
				fields.put(field.group(1), new String(value.getBytes("ISO-8859-1"), "UTF-8"));
			}
		}
		return fields;
	}

	private JSONArray pages() throws Exception {
		String[][] rows = { { "Hom", "Home", "", "0000", "", "N" },
				{ "Myp-1", "My page", "/app/nwcup/MyPageMain.do", "0000", "", "N" },
				{ "Myp-3", "My coupons", "/app/nwcup/MyCouponList.do", "Myp-1", "", "N" },
				{ "Ti", "Transport", "", "0000", "", "N" },
				{ "Ti-1", "Subway", "", "Ti", "/app/nwcup/SubwayHelp.do", "Y" },
				{ "Ti-2", "Airport bus", "/app/nwcup/BusRouteList.do", "Ti", "/app/nwcup/BusHelp.do", "Y" },
				{ "Sh-1", "Shopping", "/app/nwcup/ShopList.do", "0000", "/app/nwcup/ShopHelp.do", "Y" },
				{ "Mi-1", "Map", "/app/nwcup/Map.do", "0000", "", "N" },
				{ "Bcp", "Beacon coupons", "", "0000", "", "N" },
				{ "Msg", "Consultation", "", "0000", "", "N" },
				{ "Man-2", "Notices", "/app/nwcup/NoticeList.do", "0000", "", "N" },
				{ "Man-3", "Events", "/app/nwcup/EventList.do", "0000", "", "N" },
				{ "Cs-1", "FAQ", "/app/nwcup/Faq.do", "Msg", "", "N" },
				{ "Cs-2", "Terms", "/app/nwcup/Terms.do", "Msg", "", "N" },
				{ "Cs-3", "Customer centre", "/app/nwcup/CsInfo.do", "Msg", "", "N" } };
		JSONArray pages = new JSONArray();
		for (String[] r : rows) {
			// The app loads a page's URL as it is: a page's path goes out whole, on this server.
			String url = r[2].isEmpty() ? "" : getBaseUrl() + r[2];
			pages.put(new JSONObject().put("id", r[0]).put("name", r[1]).put("url", url).put("parentId", r[3]).put("help", r[4]).put("helpYn", r[5]));
		}
		return pages;
	}

	private static JSONArray menu() throws Exception {
		String[][] rows = { { "Myp", "My page", "", "1" }, { "Myp-1", "My info", "/app/nwcup/MyPageMain.do", "2" },
				{ "Myp-3", "My coupons", "/app/nwcup/MyCouponList.do", "2" }, { "Tr", "Travel", "", "1" },
				{ "Ti-1", "Subway", "", "2" }, { "Ti-2", "Airport bus", "", "2" }, { "Sh-1", "Shopping", "/app/nwcup/ShopList.do", "2" },
				{ "Mi-1", "Map", "", "2" }, { "Bcp", "Beacon coupons", "", "2" }, { "Man-2", "Notices", "/app/nwcup/NoticeList.do", "2" },
				{ "Man-3", "Events", "/app/nwcup/EventList.do", "2" } };
		JSONArray menu = new JSONArray();
		for (int i = 0; i < rows.length; i++) {
			menu.put(new JSONObject().put("id", rows[i][0]).put("name", rows[i][1]).put("url", rows[i][2])
					.put("level", Integer.parseInt(rows[i][3])).put("order", i + 1));
		}
		return menu;
	}

	private static void reply(HttpExchange exchange, String id, String code, String desc, JSONObject msg) throws Exception {
		JSONObject envelope = new JSONObject().put("NWCUP", new JSONObject().put("version", "1.0").put("id", id)
				.put("result", new JSONObject().put("code", code).put("desc", desc)).put("msg", msg));
		send(exchange, 200, "application/json", envelope.toString());
	}

	private static String cookie(HttpExchange exchange) {
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		for (String header : headers == null ? new ArrayList<String>() : headers) {
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(SESSION)) {
					return kv[1];
				}
			}
		}
		return "";
	}

	/** Compares dotted version numbers; a missing version counts as the oldest. */
	static int compare(String a, String b) {
		if (a == null || a.equals("null")) {
			return -1;
		}
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
