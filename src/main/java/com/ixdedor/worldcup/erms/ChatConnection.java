/*
 * Sends the chat screen's requests to the chat server as a "cmd" form field and routes each reply,
 * by request type, to the ChatListener. connect() and setTalkId() start a poll cycle: a
 * main-looper Handler posts the poll two seconds later, and the poll sends a CHGET from lastSeq.
 * The reply, or a failed CHGET, schedules the next poll, so at most one poll is posted at a time.
 * disconnect() stops the cycle. The synchronized methods share the object's lock over talkId,
 * nodeId, lastSeq and the flags.
 */
package com.ixdedor.worldcup.erms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixdedor.worldcup.erms.request.RequestGetMessage;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.http.HttpRequester;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The chat screen's link to the chat server: sends its requests and, while connected to a talk,
 * asks every two seconds for the messages after the last one it has (CHGET), handing each new
 * message to the listener.
 */
public class ChatConnection {
	static final long POLL_INTERVAL = 2000;

	private final Context context;
	private final ChatListener listener;
	private final String authId;
	/**
	 * Polls run on the main thread because the handler uses the main looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();
	private String talkId;
	private String nodeId;
	private int lastSeq = 0;
	private boolean connected = false;
	/**
	 * True while a poll is posted and not yet run, so at most one is pending.
	 */
	private boolean polling = false;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			// Cleared before sending, so the reply can schedule the next poll.
			polling = false;
			if (connected && talkId != null) {
				ChatRequest request = new ChatRequest();
				request.type = ChatMessageType.getMessage;
				// A lastSeq of 0 asks for the talk's messages from the start.
				request.json = gson.toJson(new RequestGetMessage(authId, talkId, Integer.toString(lastSeq)));
				send(request);
			}
		}
	};

	public ChatConnection(Context context, ChatListener listener, String authId) {
		this.context = context;
		this.listener = listener;
		this.authId = authId;
	}

	public synchronized void connect() {
		connected = true;
		schedulePoll();
	}

	public synchronized void disconnect() {
		connected = false;
		// Removing the pending poll and clearing the flag let a later connect start a fresh cycle.
		handler.removeCallbacks(poll);
		polling = false;
	}

	public synchronized String getTalkId() {
		return talkId;
	}

	public synchronized String getNodeId() {
		return nodeId;
	}

	public synchronized void setTalkId(String talkId) {
		this.talkId = talkId;
		schedulePoll();
	}

	private void schedulePoll() {
		if (connected && talkId != null && !polling) {
			polling = true;
			handler.postDelayed(poll, POLL_INTERVAL);
		}
	}

	/** Posts the request; one without a type or command is not sent. */
	public void send(final ChatRequest request) {
		// A null request, type or command returns quietly, with no listener call.
		if (request == null || request.type == null || request.json == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("dataType", "json");
		params.put("cmd", request.json);
		HttpRequester.getInstance(context).applySettings(AppConfig.getHttpSettings()).getClient()
				.post(AppConfig.getServerUrl() + AppConfig.getErmsApiPath(), params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int status, Header[] headers, String body) {
						handle(request.type, body);
					}

					@Override
					public void onFailure(int status, Header[] headers, String body, Throwable error) {
						Logger.e("ChatConnection", "request failed [" + status + "]");
						listener.onError(null);
						// A failed CHGET still schedules the next poll, so polling goes on after a
						// network error; other failed requests do not schedule one.
						if (request.type == ChatMessageType.getMessage) {
							schedulePoll();
						}
					}
				});
	}

	private synchronized void handle(ChatMessageType type, String body) {
		ErmsResponse answer = new ErmsResponse(body);
		if (!answer.isSuccess()) {
			listener.onError(answer.message());
		} else if (type == ChatMessageType.sessionMessage) {
			listener.onSessionChecked("Y".equals(answer.get("valid")));
		} else if (type == ChatMessageType.newChatMessage) {
			talkId = answer.get("talk_id");
			nodeId = answer.get("node_id");
			listener.onTalkCreated(talkId);
		} else if (type == ChatMessageType.chatHistoryMessage || type == ChatMessageType.getMessage) {
			JsonArray list = answer.body.getAsJsonArray("list");
			for (JsonElement item : list) {
				MessageObject message = gson.fromJson(item, MessageObject.class);
				// Only messages of the current talk advance lastSeq. Seqs "12" then "15" leave it
				// at 15, so the next CHGET asks from 15.
				if (message.talk_id.equals(talkId)) {
					lastSeq = Math.max(lastSeq, Integer.parseInt(message.seq));
				}
				listener.onMessage(message);
			}
		}
		if (answer.isSuccess() && (type == ChatMessageType.sendMessage || type == ChatMessageType.chatHistoryMessage)) {
			listener.onAnswered();
		}
		// The reply to a new talk has already set talkId, so it starts polling. Each CHGET reply,
		// failed or not, schedules the next poll.
		if (type == ChatMessageType.getMessage || type == ChatMessageType.newChatMessage) {
			schedulePoll();
		}
	}
}
