/*
 * Shows the list of ended chats. Each onResume posts a Gson-serialized RequestChatHistory over
 * HTTP, and HistoryResponseHandler handles the reply. Results reach the screen through
 * showHistory, which posts HistoryShowRunnable to the UI thread, and through handleMessage, which
 * either swaps the list for an empty-state layout or notifies the adapter. Item taps go to
 * HistoryItemClickListener. authId is read and written only through synchronized accessors.
 */
package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.adapter.HistoryAdapter;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.http.HttpRequester;
import com.ixdedor.worldcup.erms.HistoryObject;
import com.ixdedor.worldcup.erms.request.RequestChatHistory;
import com.ixdedor.worldcup.global.AppConfig;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class ErmsHistoryActivity extends BaseActivity{

	boolean loading = false;
	HistoryAdapter historyAdapter = null;
	private ListView listView = null;
	private String authId;
	
	HistoryHandler messageHandler = new HistoryHandler(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this); 
	View.OnTouchListener touchListener = new HistoryTouchListener(this);
	
	/**
	 * Shares the same lock as getAuthId, so a thread that reads the id later sees the value set in
	 * onCreate.
	 */
	private synchronized void setAuthId(final String AuthId){
		this.authId = AuthId;
	}
	
	private void showProgress(final boolean show){
		Logger.debug("ErmsHistoryActivity","showProgress ["+show+"]");
		runOnUiThread(new HistoryProgressRunnable(this,show));
	}
	
	/**
	 * Goes through runOnUiThread, so it can be called from a thread other than the UI thread.
	 */
	void showHistory(final HistoryObject[] resultList){
		runOnUiThread(new HistoryShowRunnable(this,resultList));
	}
	
	boolean handleMessage(Message message){
		boolean isCompleted = true;
		switch(message.what){
		case 1:
			// INVISIBLE keeps the list's layout space while the empty-state layout is shown in its
			// place.
			listView.setVisibility(View.INVISIBLE);
			findViewById(R.id.emptyTextLayout).setVisibility(View.VISIBLE);
			break;
		case 2:
			Logger.info("ErmsHistoryActivity","handleMessage() HANDLER_MESSAGE_UPDATE");
			if(historyAdapter != null) historyAdapter.notifyDataSetChanged();
			break;
		default:
			isCompleted = false;
			break;
		}
		return isCompleted;
	}	
	
	private void setHistoryTitle(){
		String title = "";
		// 종료된 상담(이력) 타이틀
		title = getString(R.string.chat_history_list_title);
		((TextView)findViewById(R.id.titleText)).setText(title);
	}
	
	final synchronized String getAuthId(){
		return authId;
	}
	
	private void requestHistory(){
		showProgress(true);
		loading = true;
		// The request is rebuilt on every resume, so returning to this screen reloads the list;
		// loading is set just before it goes out.
		final RequestChatHistory chatHistory = new RequestChatHistory(getAuthId(), 1, 100);
		final Gson gson = new Gson();
		final String jsonString = gson.toJson(chatHistory);
		Logger.info("ErmsHistoryActivity", "jsonString[" + jsonString + "]");
		final String detailURL = AppConfig.getServerUrl()+AppConfig.getErmsApiPath();
		
		final HttpRequester requester = HttpRequester.getInstance(this);
		AsyncHttpClient client = requester.applySettings(AppConfig.getHttpSettings()).getClient();
		RequestParams params = new RequestParams();
		// Same form layout as the chat availability request: "dataType" is "json" and "cmd"
		// carries the serialized request.
		params.put("dataType", "json");
		params.put("cmd",jsonString);
		
		client.post(detailURL, params, new HistoryResponseHandler(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 재실행 체크
		if(isKillPending()) return;
		setContentView(R.layout.activity_erms_history);
		
		setHistoryTitle();
		
		final Intent intent = getIntent();
		final String authId = intent.getStringExtra("authId");
		if(TextUtils.isEmpty(authId)){
		}
		setAuthId(authId);
		
		// The adapter starts on an empty list, so the ListView shows no rows until results are
		// delivered.
		historyAdapter = new HistoryAdapter(this, new ArrayList<HistoryObject>());
		listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(historyAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// If the app is not ready, no history request is sent on this resume.
		if(!isAppReady()) return;
		requestHistory();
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
