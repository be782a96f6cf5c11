/*
 * Runs a support chat screen over a ChatConnection. Each request object is serialized with Gson
 * into a ChatRequest tagged with a ChatMessageType and sent on the connection. Events come in
 * through chatCallback and, via messageHandler, reach handleMessage. The Intent's mode picks the
 * starting state in setupViews: an ended view, a live view with history, or a history view bound
 * to a talkId. The connection is disconnected in onPause, reconnected and session-checked in
 * onResume, and dropped in onDestroy.
 */
package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.adapter.ChatAdapter;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.http.HttpRequester;
import com.ixdedor.worldcup.erms.ChatConnection;
import com.ixdedor.worldcup.erms.ChatListener;
import com.ixdedor.worldcup.erms.ChatMessageType;
import com.ixdedor.worldcup.erms.ChatRequest;
import com.ixdedor.worldcup.erms.MessageObject;
import com.ixdedor.worldcup.erms.request.RequestChatAvailable;
import com.ixdedor.worldcup.erms.request.RequestChatHistoryDetail;
import com.ixdedor.worldcup.erms.request.RequestCheckSession;
import com.ixdedor.worldcup.erms.request.RequestMessage;
import com.ixdedor.worldcup.erms.request.RequestNewMessage;
import com.ixdedor.worldcup.global.AppConfig;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class ErmsChatActivity extends BaseActivity{

	/*
	 * 1 : 기존 채팅 연걸
	 * 0 : 종료된 채팅 연결
	 * 2 : 지난 이력 연결
	 */
	int mode;
	
	/**
	 * While newChat is true, a send opens a new chat with a newChatMessage request and sets
	 * chatStarted.
	 */
	boolean newChat = true;
	boolean chatStarted = false;
	/**
	 * Starts as "" but is overwritten in onCreate whenever mode is not 2. getStringExtra yields
	 * null if the extra is absent.
	 */
	String parentTalkId = "";
	String talkId = null;
	private String nodeId;
	private String authId;
	
	private ArrayList<MessageObject> messages = null;
	private ChatAdapter chatAdapter = null;
	private ListView listView = null;
	private ChatConnection chatConnection = null;

	ChatHandler messageHandler = new ChatHandler(this);
	
	View.OnClickListener clickListener = new ChatClickListener(this);
	
	private ChatListener chatCallback = new ChatEventListener(this);
	
	View.OnTouchListener touchListener = new ChatTouchListener(this);
	
	private void sendMessage(String textMessage){
		ChatRequest messageObject = new ChatRequest();
		if(newChat){
			// The same text is passed as both text arguments of RequestNewMessage, and the
			// progress indicator is shown while the chat opens.
			final RequestNewMessage newMessage = new RequestNewMessage(getAuthId(), parentTalkId, nodeId, textMessage, textMessage);
			final Gson gson = new Gson(); 
			messageObject.type = ChatMessageType.newChatMessage;
			messageObject.json = gson.toJson(newMessage);
			showProgress(true);  			
			chatStarted = true;
		}else if(!chatStarted){
			// This branch takes the talk and node ids from the connection, not from the activity
			// fields.
			final RequestMessage message = new RequestMessage(getAuthId(), chatConnection.getTalkId(), chatConnection.getNodeId(), textMessage);
			final Gson gson = new Gson(); 
			messageObject.type = ChatMessageType.sendMessage;
			messageObject.json = gson.toJson(message);
		}
		chatConnection.send(messageObject);
	}
	
	private void showProgress(final boolean show){
		Logger.debug("ErmsChatActivity","showProgress ["+show+"]");
		runOnUiThread(new ChatProgressRunnable(this,show));
	}
	
	/**
	 * Returns true for codes 1 and 2 and false for any other code, so the caller can treat those
	 * as unhandled.
	 */
	boolean handleMessage(Message message){
		boolean isCompleted = true;
		switch(message.what){
		case 1:
			Logger.info("ErmsChatActivity","handleMessage() HANDLER_MESSAGE_RECEIVE_MESSAGE");
			if(chatAdapter != null){
				// messages is the same list given to the ChatAdapter in setupViews, so appending
				// here is enough once the adapter is notified.
				messages.add((MessageObject)message.obj);
				if(messageHandler != null){
					// Debounces refreshes: each received message cancels any pending update and
					// schedules a new one 50 ms later. A burst of messages arriving within 50 ms
					// of each other therefore causes a single refresh after the last one.
					if(messageHandler.hasMessages(2)){
						messageHandler.removeMessages(2);
					}					
					messageHandler.sendEmptyMessageDelayed(2, 50);
				}
			}
			break;
		case 2:
			Logger.info("ErmsChatActivity","handleMessage() HANDLER_MESSAGE_UPDATE");
			if(chatAdapter != null){
				chatAdapter.notifyDataSetChanged();
				// Scrolls to the newest row after the adapter is notified.
				listView.setSelection(chatAdapter.getCount()-1);
			}
			break;
		default:
			isCompleted = false;
			break;
		}
		return isCompleted;
	}
	
	private void requestChatHistory(boolean showLoading){
		showProgress(showLoading);
		
		ChatRequest messageObject = new ChatRequest();
		// Mode 1 asks for the parentTalkId history; other modes use talkId, which onCreate sets
		// from the Intent only in mode 2.
		RequestChatHistoryDetail chatHistoryDetail = new RequestChatHistoryDetail(getAuthId(),mode == 1 ? parentTalkId : talkId);
		final Gson gson = new Gson();
		messageObject.type = ChatMessageType.chatHistoryMessage;
		messageObject.json = gson.toJson(chatHistoryDetail);
		chatConnection.send(messageObject);
	}
	
	final void updateLoading(final boolean loading){
		runOnUiThread(new ChatLoadingRunnable(this,loading));
	}
	
	final void refreshList(){
		runOnUiThread(new ChatListRefreshRunnable(this));
	}
	
	private void prepareChat(){
		
	}
	
	private void setupViews(){
		// Keeps an existing list so the adapter and handleMessage go on sharing the same instance.
		if(messages == null) messages = new ArrayList<MessageObject>();
		chatAdapter = new ChatAdapter(this, messages);
		listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(chatAdapter);
		
		// The connection is created once and connected before any mode-specific request below is
		// sent on it.
		if(chatConnection == null) chatConnection = new ChatConnection(this, chatCallback, getAuthId());
		chatConnection.connect();

		switch(mode){
		// 종료된 채팅 상담 연결
		case 0:
			updateLoading(false);
			showEndedView();
			break;
		// 기존 채팅 상담 연결
		case 1:
			updateLoading(true);
			showConnectedView();
			requestChatHistory(true);
			break;
		// 채팅 상담 이력 연결
		case 2:
			// Mode 2 sends the history request, then clears newChat and hands talkId to the
			// connection. Later sends therefore skip the new-chat branch of sendMessage.
			requestChatHistory(true);
			updateLoading(false);
			showEndedView();
			newChat = false;
			chatConnection.setTalkId(talkId);
			break;
		}
	}
	
	private void checkSession(){
		final RequestCheckSession sessionObject = new RequestCheckSession(getAuthId());
		final Gson gson = new Gson(); 
		
		ChatRequest messageObject = new ChatRequest();
		messageObject.type = ChatMessageType.sessionMessage;		
		messageObject.json = gson.toJson(sessionObject);
		chatConnection.send(messageObject);
	}
	
	private synchronized String getAuthId(){
		return authId;
	}
	
	private String getInputText(){
		EditText editText = (EditText)findViewById(R.id.inputEditText);
		return editText.getText().toString();
	}
	
	private void clearInput(){
		EditText editText = (EditText)findViewById(R.id.inputEditText);
		editText.setText("");
	}
	
	/**
	 * Unlike the other requests, this one goes over HTTP. The Gson JSON is posted as the "cmd"
	 * form field with "dataType" set to "json", and ChatAvailableResponseHandler receives the
	 * reply.
	 */
	final void checkChatAvailable(){
		showProgress(true);
		final RequestChatAvailable chatAvailable = new RequestChatAvailable(getAuthId());
		final Gson gson = new Gson();
		final String jsonString = gson.toJson(chatAvailable);
		Logger.info("ErmsChatActivity", "jsonString[" + jsonString + "]");
		final String detailURL = AppConfig.getServerUrl()+ AppConfig.getErmsApiPath();

		final HttpRequester requester = HttpRequester.getInstance(this);
		AsyncHttpClient client = requester.applySettings(AppConfig.getHttpSettings()).getClient();
		RequestParams params = new RequestParams();
		params.put("dataType", "json");
		params.put("cmd",jsonString);

		client.post(detailURL, params, new ChatAvailableResponseHandler(this));
	}
	
	final void showConnectedView(){
		runOnUiThread(new ChatConnectedViewRunnable(this));
	}
	
	final void showEndedView(){
		runOnUiThread(new ChatEndedViewRunnable(this));
	}
	
	public void onButtonClick(View view) {
		switch(view.getId()){
		case R.id.sendButton:
			final String inputText = getInputText();
			// Empty input is ignored: no progress indicator, no send and no clearing.
			if(!TextUtils.isEmpty(inputText)){
				showProgress(true);
				sendMessage(inputText);
				clearInput();
			}
			return;
		default:
			return;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 재실행 체크
		if(isKillPending()) return;
		setContentView(R.layout.activity_erms_chat);
		
		final Intent intent = getIntent();
		// A missing mode extra defaults to 0, the ended-chat view.
		mode = intent.getIntExtra("mode", 0);
		
		// 이력에서 바로 연결하는 경우 talkId로 채팅듣을 요청할 수 있음
		if(mode == 2){
			talkId = intent.getStringExtra("talkId");
		}else{
			parentTalkId = intent.getStringExtra("parentTalkId");
		}
		authId = intent.getStringExtra("authId");
		nodeId = intent.getStringExtra("nodeId");
		
		Logger.info("ErmsChatActivity", "mode : "+mode+" talkId : "+talkId+" parentTalkId : "+parentTalkId+" authId : "+authId+" nodeId : "+nodeId);
		
		refreshList();
		prepareChat();
		setupViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is nulled after disconnecting, so later null checks here see no connection.
		if(chatConnection != null){
			chatConnection.disconnect();
			chatConnection = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The object is kept, not nulled, so onResume can reconnect it.
		if(chatConnection != null) chatConnection.disconnect();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// If the app is not ready, both the reconnect and the session check are skipped.
		if(!isAppReady()) return;
		if(chatConnection != null) chatConnection.connect();
		// The session check runs on every resume that passes the readiness check, including the
		// first one after onCreate.
		checkSession();
	}
	
	public void onTitleButtonClick(View view) {
		switch(view.getId()){
		case R.id.backButton:
			onBackPressed();
			return;
		default:
			return;
		}
	}
}
