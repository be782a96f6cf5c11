/*
 * Stand-in for the ERMS chat server (reached at the app server's getErmsApiPath(), which can't be
 * had): one POST endpoint taking dataType=json and cmd=<JSON> with the commands of erms/request,
 * keeping logins, talks and messages in memory. Its agent answers every customer message, so
 * polling has something to deliver. Answers are {"result_code":"0000"|error, "result_msg", ...}.
 * AppServer serves it under /erms/.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Dispatches each JSON command by its "command" field under one lock, keeping logins, talks and
 * per-talk message lists in memory; any command but AUTHS, getNodeListByAlias and SSCHK needs an
 * auth_id that AUTHS handed out, else 1001. CHTIN opens a talk flagged LIVE, CHATS adds to it only
 * while LIVE, CHCON and CHGET read messages back by seq, and endTalk's AGNTEND makes later CHATS
 * get 2001.
 */
public class ChatServer {
	private final List<String> logins = new ArrayList<String>();
	/** Talk id to {auth id, node id, title, talk flag, ref talk id}, and its messages. */
	private final Map<String, String[]> talks = new LinkedHashMap<String, String[]>();
	private final Map<String, List<JSONObject>> messages = new LinkedHashMap<String, List<JSONObject>>();
	private String unavailable = null;
	public int talksOpened = 0;

	/** While set, no consultation can start and this is the reason given. */
	public synchronized void setUnavailable(String reason) {
		unavailable = reason;
	}

	/** The agent ends the talk. */
	public synchronized void endTalk(String talkId) throws Exception {
		talks.get(talkId)[3] = "AGNTEND";
		add(talkId, "S", "AEN", "");
	}

	public synchronized String lastTalkId() {
		String last = null;
		for (String id : talks.keySet()) {
			last = id;
		}
		return last;
	}

	synchronized void handle(HttpExchange exchange, Map<String, String> params) throws Exception {
		JSONObject cmd = new JSONObject(params.get("cmd"));
		String auth = cmd.optString("auth_id", null);
		JSONObject reply = new JSONObject().put("result_code", "0000").put("result_msg", "OK");
		String command = cmd.getString("command");
		if (!command.equals("AUTHS") && !command.equals("getNodeListByAlias") && !command.equals("SSCHK") && !logins.contains(auth)) {
			reply.put("result_code", "1001").put("result_msg", "Please log in again.");
		} else if (command.equals("AUTHS")) {
			String id = UUID.randomUUID().toString();
			logins.add(id);
			reply.put("auth_id", id);
		} else if (command.equals("SSCHK")) {
			reply.put("valid", logins.contains(auth) ? "Y" : "N");
		} else if (command.equals("CNDTN")) {
			reply.put("available", unavailable == null ? "Y" : "N").put("result_msg", unavailable == null ? "OK" : unavailable);
		} else if (command.equals("getNodeListByAlias")) {
			JSONArray list = new JSONArray();
			// The node list is fixed: these three nodes come back for any parent_alias, which is
			// only echoed as each node's parent_id.
			String[][] nodes = { { "N1", "Card and payment" }, { "N2", "Travel and transport" }, { "N3", "Coupons" } };
			for (int i = 0; i < nodes.length; i++) {
				list.put(new JSONObject().put("node_id", nodes[i][0]).put("node_name", nodes[i][1]).put("parent_id", cmd.getString("parent_alias"))
						.put("sort_order", i + 1).put("depth", 1).put("level", 1).put("alias", nodes[i][0]).put("webview_flag", "N").put("delete_flage", "N"));
			}
			reply.put("list", list);
		} else if (command.equals("CHTIN")) {
			String talkId = "T" + (talks.size() + 1);
			talks.put(talkId, new String[] { auth, cmd.getString("node_id"), cmd.getString("title"), "LIVE", cmd.optString("ref_talk_id") });
			messages.put(talkId, new ArrayList<JSONObject>());
			talksOpened++;
			add(talkId, "S", "REG", "");
			reply.put("talk_id", talkId).put("node_id", cmd.getString("node_id")).put("seq", customer(talkId, cmd.getString("message")));
		} else if (command.equals("CHATS")) {
			String talkId = cmd.getString("talk_id");
			if (!talks.containsKey(talkId) || !"LIVE".equals(talks.get(talkId)[3])) {
				reply.put("result_code", "2001").put("result_msg", "This consultation has ended.");
			} else {
				reply.put("seq", customer(talkId, cmd.getString("message")));
			}
		} else if (command.equals("CHCON") || command.equals("CHGET")) {
			int after = command.equals("CHGET") ? Integer.parseInt(cmd.getString("seq")) : 0;
			JSONArray list = new JSONArray();
			for (JSONObject message : messages.getOrDefault(cmd.optString("talk_id"), new ArrayList<JSONObject>())) {
				if (Integer.parseInt(message.getString("seq")) > after) {
					list.put(message);
				}
			}
			reply.put("list", list);
		} else if (command.equals("CHLST")) {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String[]> talk : talks.entrySet()) {
				if (talk.getValue()[0].equals(auth)) {
					List<JSONObject> said = messages.get(talk.getKey());
					JSONObject last = said.get(said.size() - 1);
					list.put(new JSONObject().put("talk_id", talk.getKey()).put("node_id", talk.getValue()[1]).put("title", talk.getValue()[2])
							.put("talk_flag", talk.getValue()[3]).put("msg", last.getString("msg")).put("type", last.getString("type"))
							.put("cdate", last.getString("cdate")).put("status", "LIVE".equals(talk.getValue()[3]) ? "ING" : "END").put("not_read_count", "0"));
				}
			}
			reply.put("list", list);
		}
		StandInServer.send(exchange, 200, "application/json", reply.toString());
	}

	/** The customer's message, and the agent's answer to it; returns the customer's seq. */
	private String customer(String talkId, String text) throws Exception {
		String seq = add(talkId, "C", "MSG", text);
		add(talkId, "A", "MSG", "Thank you, an agent is looking into: " + text);
		return seq;
	}

	private String add(String talkId, String sender, String type, String text) throws Exception {
		List<JSONObject> said = messages.get(talkId);
		String seq = Integer.toString(said.size() + 1);
		said.add(new JSONObject().put("talk_id", talkId).put("seq", seq).put("type", type).put("sender", sender).put("flag", "N")
				.put("msg", text).put("ext", "").put("cdate", new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date())));
		return seq;
	}
}
