/*
 * Runs the chat and counselling screen: on resume it marks "Msg" as the selected menu entry. It
 * then either authenticates when no session id is held or checks the existing session. Every
 * server call follows the same steps: build a command object, turn it into JSON with Gson, and
 * POST it as the "cmd" form field with "dataType" set to "json" to the server URL plus the ERMS
 * API path. Each call hands this activity to its response handler, and the session id sits behind
 * synchronized accessors so those callbacks can read and store it. The remaining methods route
 * title, menu, footer and counsel buttons to other screens or to the slide-up counsel panel.
 */
package com.ixdedor.worldcup.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.view.ConsultDialog;
import com.ixdedor.worldcup.activity.view.ContactDialog;
import com.ixdedor.worldcup.erms.CategoryObject;
import com.ixdedor.worldcup.erms.request.RequestAuth;
import com.ixdedor.worldcup.erms.request.RequestChatAvailable;
import com.ixdedor.worldcup.erms.request.RequestCheckSession;
import com.ixdedor.worldcup.erms.request.RequestNodeList;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.menutree.MenuTreeManager;
import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.AppUtil;
import com.ixdedor.worldcup.util.display.DensityUtil;
import com.ixdedor.worldcup.util.http.HttpRequester;
import com.ixdedor.worldcup.util.push.PushUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class ErmsMainActivity extends ErmsBaseActivity {
	/**
	 * Package-private so helper classes given this activity can reach it; onDestroy dismisses it
	 * if it is still showing.
	 */
	AlertDialog selectDialog = null;
	private AlertDialog dialog = null;
	CategoryObject[] categories = null;

	/**
	 * Posts to the UI thread, so callers on a network callback thread can use it.
	 */
	void showCategory(CategoryObject category) {
		runOnUiThread(new ShowCategoryRunnable(this, category));
	}

	/**
	 * Finishes this activity after starting the sub page, so pressing back there does not return
	 * here.
	 */
	private void openSubPage(String url) {
		Intent intent = new Intent(this, SubActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
		finish();
	}

	/**
	 * Only "Ti-2" maps to the "airbus" tab; every other id, including "Ti-1" and null, opens
	 * "subway".
	 */
	private void openTransport(String transportTabId) {
		if ("Ti-2".equals(transportTabId)) {
			Intent intent = new Intent(this, TransportActivity.class);
			intent.putExtra("url", "airbus");
			startActivity(intent);
			finish();

		} else {
			Intent intent = new Intent(this, TransportActivity.class);
			intent.putExtra("url", "subway");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Visibility changes go through runOnUiThread because request methods may call this from a
	 * background thread.
	 */
	private void showProgress(boolean progressVisible) {
		Logger.v(ErmsMainActivity.class.getSimpleName(), "showProgress [" + progressVisible + "]");

		runOnUiThread(new ErmsProgressRunnable(this, progressVisible));
	}

	private ConsultDialog callDialog = null;

	private String sessionId;

	/**
	 * Synchronized together with getSessionId so a value written on one thread is seen whole on
	 * another.
	 */
	final synchronized void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	private void updateTitle() {
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getString(R.string.chat_main_title));
	}

	/**
	 * Skipped while finishing so that no dialog window is attached to an activity that is going
	 * away.
	 */
	private void showContactDialog() {
		if (isFinishing()) {
			Logger.w(ErmsMainActivity.class.getSimpleName(), "종료 중......");
		} else {
			new ContactDialog(this).show();
		}
	}

	/**
	 * Unlike openSubPage, this does not finish, so back returns to the chat screen; title and url
	 * come from sitemap page "Mi-1".
	 */
	private void openMap() {
		Page page = SitemapManager.getInstance().getPage("Mi-1");
		String title = page.getName();
		String url = page.getUrl();

		Intent intent = new Intent(this, MapActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	final synchronized String getSessionId() {
		return sessionId;
	}

	/**
	 * Sends the current session id, so it is meant to run after authentication has stored one.
	 */
	final void requestChatAvailable() {
		showProgress(true);

		RequestChatAvailable command = new RequestChatAvailable(getSessionId());

		Gson gson = new Gson();
		String jsonString = gson.toJson(command);
		Logger.i(ErmsMainActivity.class.getSimpleName(), "jsonString[" + jsonString
				+ "]");

		// Every request posts to the same endpoint; only the JSON command in "cmd" tells the
		// server which operation is wanted.
		String requestUrl = AppConfig.getServerUrl() + AppConfig.getErmsApiPath();

		AsyncHttpClient client = HttpRequester.with(this)
				.setTimeout(AppConfig.getTimeout())
				.createClient();

		RequestParams params = new RequestParams();
		params.put("dataType", "json");
		params.put("cmd", jsonString);

		client.post(requestUrl, params, new ChatAvailableResponseHandler(this));
	}

	final void requestNodeList() {
		showProgress(true);

		RequestNodeList command = new RequestNodeList();

		Gson gson = new Gson();
		String jsonString = gson.toJson(command);
		Logger.i(ErmsMainActivity.class.getSimpleName(), "jsonString[" + jsonString
				+ "]");

		String requestUrl = AppConfig.getServerUrl() + AppConfig.getErmsApiPath();

		AsyncHttpClient client = HttpRequester.with(this)
				.setTimeout(AppConfig.getTimeout())
				.createClient();

		RequestParams params = new RequestParams();
		params.put("dataType", "json");
		params.put("cmd", jsonString);

		client.post(requestUrl, params, new NodeListResponseHandler(this));
	}

	/**
	 * Used when no session id is held; the response handler gets this activity to act on the
	 * reply.
	 */
	void requestAuth() {
		showProgress(true);

		String pushKey = PushUtil.getPushKey(this);
		String appId = DensityUtil.getAppId();
		String appKey = DensityUtil.getAppKey();
		// A null or empty push key is normalised to "", so the JSON carries an empty string rather
		// than null.
		if (TextUtils.isEmpty(pushKey)) {
			pushKey = "";
		}
		String macAdr = "";
		String cofNo = "";

		// The first two fields and the MAC address and number fields are always sent as empty
		// strings here.
		RequestAuth command = new RequestAuth("", "", appId, appKey,
				pushKey, macAdr, cofNo);
		Gson gson = new Gson();
		String jsonString = gson.toJson(command);
		Logger.i(ErmsMainActivity.class.getSimpleName(), "jsonString[" + jsonString
				+ "]");

		String requestUrl = AppConfig.getServerUrl() + AppConfig.getErmsApiPath();

		AsyncHttpClient client = HttpRequester.with(this)
				.setTimeout(AppConfig.getTimeout())
				.createClient();

		RequestParams params = new RequestParams();
		params.put("dataType", "json");
		params.put("cmd", jsonString);

		client.post(requestUrl, params, new AuthResponseHandler(this));
	}

	/**
	 * 세션 체크
	 */
	private void requestCheckSession() {
		// Reached only from onResume when a session id is already present.
		showProgress(true);

		RequestCheckSession command = new RequestCheckSession(getSessionId());

		// Json 조립
		Gson gson = new Gson();
		String jsonString = gson.toJson(command);
		Logger.i(ErmsMainActivity.class.getSimpleName(), "jsonString[" + jsonString
				+ "]");

		String requestUrl = AppConfig.getServerUrl() + AppConfig.getErmsApiPath();

		AsyncHttpClient client = HttpRequester.with(this)
				.setTimeout(AppConfig.getTimeout())
				.createClient();

		RequestParams params = new RequestParams();
		params.put("dataType", "json");
		params.put("cmd", jsonString);

		client.post(requestUrl, params, new CheckSessionResponseHandler(this));
	}

	/**
	 * Returns early if the dialog is already up, which stops a second tap from stacking two call
	 * dialogs.
	 */
	private void showCallDialog() {
		if ((callDialog != null) && callDialog.isShowing()) {
			Logger.e(ErmsMainActivity.class.getSimpleName(), "이미 보여지고 있음.");
			return;
		}

		if (isFinishing()) {
			Logger.w(ErmsMainActivity.class.getSimpleName(), "종료 중......");
		} else {
			// Kept in callDialog so the showing check above and onDestroy can find it.
			callDialog = new ConsultDialog(this,
					"008200000000",
					"020000000");
			callDialog.show();
		}
	}

	View.OnTouchListener touchListener = new ErmsTouchListener(this);

	/**
	 * Home simply finishes this activity instead of starting another one.
	 */
	public void onTitleButtonClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			onBackPressed();
			break;
		case R.id.menuButton:
			openMenu();
			break;
		case R.id.homeButton:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Ids are compared without regard to case, in this order. "Ti" and "Ti-1" both open subway and
	 * "Ti-2" opens airbus. "Msg" does nothing because this screen is the message screen. Main-menu
	 * ids are stored in MainActivity.pendingMenuId before this activity finishes. Any other item
	 * opens its url appended to the server URL.
	 */
	@Override
	public void onMenuItemSelected(MenuItem item) {
		if ("Mi-1".equalsIgnoreCase(item.getId())) {
			openMap();
		} else if ("Ti".equalsIgnoreCase(item.getId())) {
			openTransport("Ti-1");
		} else if ("Ti-1".equalsIgnoreCase(item.getId())) {
			openTransport("Ti-1");
		} else if ("Ti-2".equalsIgnoreCase(item.getId())) {
			openTransport("Ti-2");

		} else if ("Msg".equalsIgnoreCase(item.getId())) {
		} else if (AppUtil.isMainMenu(item.getId())) {
			MainActivity.pendingMenuId = item.getId();
			finish();
		} else {

			String url = item.getUrl();
			openSubPage(AppConfig.getServerUrl() + url);
		}
	}

	/**
	 * Stores the new state first so the next toggle call flips it correctly. The background click
	 * listener is reattached on each call. Showing makes counselLayout visible before the list
	 * slides up; hiding starts slide_down and passes counselLayout to the listener.
	 */
	public void toggleCounsel(boolean visible) {
		counselVisible = visible;

		final View counselLayout = findViewById(R.id.counselLayout);
		View clickLayout = findViewById(R.id.conselBackgroundLayout);
		final View listLayout = findViewById(R.id.listLayout);

		clickLayout.setOnClickListener(new CounselBackgroundClickListener(this));

		if (visible) {
			counselLayout.setVisibility(View.VISIBLE);

			Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			anim.setAnimationListener(new CounselSlideUpListener(this, counselLayout));
			listLayout.startAnimation(anim);

		} else {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			anim.setAnimationListener(new CounselSlideDownListener(this, counselLayout));
			listLayout.startAnimation(anim);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	boolean counselVisible = false;

	@Override
	public void onRefreshStarted() {
	}

	@Override
	public void onRefreshFinished() {
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialogs before the activity is torn down so their windows do not outlive the
		// activity.
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
		if ((selectDialog != null) && selectDialog.isShowing()) {
			selectDialog.dismiss();
		}
		if ((callDialog != null) && callDialog.isShowing()) {
			callDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void finishActivity() {
		finish();
	}

	/**
	 * Both checks run on the calling thread before the dialog itself is built on the UI thread.
	 */
	protected void showSelectDialog() {
		if (isFinishing()) {
			Logger.w(ErmsMainActivity.class.getSimpleName(), "Trying to showDialog while activity is finishing!!");
			return;
		}

		if ((selectDialog != null) && selectDialog.isShowing()) {
			Logger.w(ErmsMainActivity.class.getSimpleName(), "selectDialog is showing!");
			return;
		}

		runOnUiThread(new SelectDialogRunnable(this));
	}
	
	/**
	 * An open menu takes the back press, so back closes the menu before it leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isMenuOpen()) {
			closeMenu();
		} else {
			super.onBackPressed();
		}
	}
	
	private View.OnClickListener chatClickListener = new ChatButtonClickListener(this);

	/**
	 * After any button, including unknown ids, the counsel panel is toggled, which normally closes
	 * it once a channel is chosen.
	 */
	public void onCounselButtonClick(View v) {
		switch (v.getId()) {
		case R.id.wechatButton:
			showContactDialog();
			break;
		case R.id.callButton:
			showCallDialog();
			break;
		case R.id.qqButton:
			AppUtil.launchUri(this, "mqqwpa://im/chat?chat_type=wpa&uin=000000000");
			break;
		default:
			break;
		}
		
		toggleCounsel(!counselVisible);
	}

	/**
	 * Sitemap urls are passed as they are, without the server URL prefix used in
	 * onMenuItemSelected; the menu is closed after each tap.
	 */
	public void onMenuFooterButtonClick(View v) {
		switch (v.getId()) {
		case R.id.faqButton:
			openSubPage(SitemapManager.getInstance().getPage("Cs-1").getUrl());
			break;
		case R.id.agreementButton:
			openSubPage(SitemapManager.getInstance().getPage("Cs-2").getUrl());
			break;
		case R.id.infoButton:
			openSubPage(SitemapManager.getInstance().getPage("Cs-3").getUrl());
			break;
		default:
			break;
		}
		closeMenu();
	}
	
	/**
	 * Map leaves this screen open. My page and help build their url from the server URL plus a
	 * configured path and then finish this one.
	 */
	public void onFooterButtonClick(View v) {
		switch (v.getId()) {
		case R.id.footerMapButton:
			openMap();
			break;
		case R.id.footerTransportButton:
			openTransport("Ti-1");
			break;
		case R.id.footerCounselButton:
			toggleCounsel(!counselVisible);
			break;
		case R.id.footerMyButton:
			openSubPage(AppConfig.getServerUrl() + AppConfig.getMyPagePath());
			break;
		case R.id.footerHelpButton:
			openSubPage(AppConfig.getServerUrl() + AppConfig.getExchangeRatePath());
			break;

		default:
			break;
		}
	}

	/**
	 * Returns before the layout is set when a kill is pending, so no view lookups run in that
	 * case.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isKillPending()) {
			return;
		}

		setContentLayout(R.layout.activity_erms_main);

		Logger.i(ErmsMainActivity.class.getSimpleName(), "onCreate()");

		updateTitle();

		// Both chat areas share one listener instance.
		findViewById(R.id.chatButtonLayout1).setOnClickListener(chatClickListener);
		findViewById(R.id.chatButtonLayout2).setOnClickListener(chatClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a ready app, no request is sent and the progress indicator is not shown.
		if (!isAppReady()) {
			return;
		}

		MenuTreeManager.getInstance().select("Msg");

		// TextUtils.isEmpty treats null and "" alike, so a fresh activity always authenticates
		// first.
		if (TextUtils.isEmpty(getSessionId())) {
			requestAuth();
		} else {
			requestCheckSession();
		}
	}
}
