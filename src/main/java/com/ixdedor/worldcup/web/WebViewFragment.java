package com.ixdedor.worldcup.web;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.AgreementActivity;
import com.ixdedor.worldcup.activity.BaseActivity;
import com.ixdedor.worldcup.activity.Detail2Activity;
import com.ixdedor.worldcup.activity.DetailActivity;
import com.ixdedor.worldcup.activity.MapActivity;
import com.ixdedor.worldcup.activity.ReplyActivity;
import com.ixdedor.worldcup.activity.SubActivity;
import com.ixdedor.worldcup.menutree.MenuTreeManager;
import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;
import com.ixdedor.worldcup.util.LocaleHelper;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.bridge.action.DatePickerAction;
import com.ixdedor.worldcup.bridge.action.ShowNotiPopupAction;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Web page fragment whose behaviour depends on isMain. In the main window every link opens a new
 * SubActivity. Elsewhere, links go to the callback or load in place.
 */
public class WebViewFragment extends com.ixdedor.worldcup.bridge.core.WebViewFragment {
	/** 데이터피커 */
	DatePickerDialog datePickerDialog = null;
	/** 데이터피커 요청 액션 */
	DatePickerAction datePickerAction = null;
	ShowNotiPopupAction notiPopupAction = null;
	/** 브릿지 액션처리를 위한 객체 */
	private JsBridge bridgeHandler = null;
	/** WebView를 포함하는 레이아웃 */
	private RelativeLayout containerLayout = null;
	/** 화면 식별 아이디 */
	private String screenId = null;
	/** 현재 메인 창의 역할인지 여부 */
	private boolean isMain = false;
	/** 위치정보 설정을 위한 대화상자 */
	private AlertDialog gpsDialog = null;
	/** 연속으로 보여질 대화상자를 막기 위한 처리 */
	private AlertDialog alertDialog = null;
	/** 확인 대화 상자 */
	private AlertDialog noticeDialog = null;
	/** 콜백 이벤트 리스너 */
	WebBridgeCallbacks callback = null;
	/** 클릭 이벤트를 막기 위한 콜백 */
	View.OnTouchListener touchBlocker = new TouchBlockListener(this);
	
	/**
	 * 생성자 
	 */
	public WebViewFragment() {
		// The bridge is set on the router before the router is handed to the base class, so it is
		// ready before the first API lookup.
		this.bridgeHandler = new JsBridge(this);
		BridgeRouter router = new BridgeRouter();
		router.setApiContext(bridgeHandler);
		super.setApiLoader(router);
	}
	
	/**
	 * 공지 팝업을 보여준다. 
	 * @param action 요청한 액션
	 * @param message 메시지 본문 
	 * @param url 이동할 URL 
	 */
	void showNotiPopup(ShowNotiPopupAction action, String message, String url) {
		this.notiPopupAction = action;
		// The action is kept on the fragment, and the page step is posted to the UI thread.
		getActivity().runOnUiThread(new EvaluateJsTask(this, message, url));
	}
	
	/**
	 * 약관 보여주기 
	 * @param title 제목 텍스트
	 * @param url 이동할 URL
	 */
	void openAgreement(String title, String url) {
		Intent intent = new Intent(getActivity(), AgreementActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	/**
	 * Confirm 대화상자 보여주기 
	 * @param message 보여줄 메시지 본문 
	 * @param cancelLabel 취소 버튼 제목 
	 * @param cancelUrl 취소 버튼 이동 주소 
	 * @param confirmLabel 확인 버튼 제목 
	 * @param confirmUrl 확인 버튼 이동 주소
	 */
	final void showConfirmDialog(
			String message,
			String cancelLabel, String cancelUrl,
			String confirmLabel, String confirmUrl) {
		// Only one confirm dialog at a time. A second request while one is showing is dropped.
		if(noticeDialog != null && noticeDialog.isShowing()) {
			Logger.warn("MyWebViewFrament", "이미 보여지고 있음.");
			return;
		}
		
		// No dialog is built while finishing, since it would have no window to attach to.
		if(getActivity().isFinishing())
		{
			Logger.error("MyWebViewFrament", "종료 중......");
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.popup_title);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(message);
		builder.setPositiveButton(confirmLabel, new UrlClickListener(this, confirmUrl));
		builder.setNegativeButton(cancelLabel, new NonEmptyUrlClickListener(this, cancelUrl));
		noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	/**
	 * 지도 보여주기
	 * @param title 제목 텍스트 
	 * @param url 이동할 URL
	 * @param extData 전달할 정보 
	 */
	void openMap(String title, String url, JSONObject extData) {
		Intent intent = new Intent(getActivity(), MapActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// extData must not be null, because toString() would throw. openReply has the same rule.
		intent.putExtra("extData", extData.toString());
		startActivity(intent);
	}

	/**
	 * 데이터피커 보여주기 
	 * @param currentTime 최초 보여질 시간 
	 */
	void showDatePicker(Calendar currentTime) {
		if(getActivity().isFinishing()) {
			Logger.error("MyWebViewFrament", "showDatePicker() activity is finishing!!");
			return;
		}
		
		// 이전 데이터 피커를 거둬들임 
		if(datePickerDialog != null) {
			if(datePickerDialog.isShowing()) {
				datePickerDialog.dismiss();
			}
			datePickerDialog = null;
		}
		
		getActivity().runOnUiThread(new ShowDatePickerTask(this, currentTime));
	}

	
	/**
	 * 위치정보 접근 허용 여부를 묻는 대화상자 표시
	 * @param origin 호출 주체
	 * @param callback 위치정보 설정을 위한 콜백
	 */
	private void showGpsDialog(String origin, GeolocationPermissions.Callback callback) {
		// A request arriving while the dialog is shown returns without invoking callback, so that
		// origin gets no answer from here.
		if(gpsDialog != null && gpsDialog.isShowing()) {
			Logger.warn("MyWebViewFrament", "이미 보여지고 있음.");
			return;
		}
		
		if(getActivity().isFinishing())
		{
			Logger.error("MyWebViewFrament", "종료 중......");
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.popup_title);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(R.string.popup_message_gps_access);
		builder.setPositiveButton(R.string.button_ok, 
				new GeoAllowListener(this, callback, origin));
		builder.setNegativeButton(R.string.button_no, 
				new GeoDenyListener(this, callback, origin));
		gpsDialog = builder.create();
		gpsDialog.show();
	}

	/**
	 * 상세 페이지로 이동한다. 
	 * @param title 제목 
	 * @param url 조회할 URL 
	 */
	void openDetail(String title, String url) {
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * 리플 페이지를 보여준다. 
	 * @param title 제목 
	 * @param url 조회할 URL 
	 * @param extData 전달할 정보 
	 */
	void openReply(String title, String url, JSONObject extData) {
		Intent intent = new Intent(getActivity(), ReplyActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("extData", extData.toString());
		startActivity(intent);
	}
	
	/**
	 * 메시지 대화상자 보여주기 
	 * @param message 보여줄 메시지 1 
	 * @param message2 보여줄 메시지 2 
	 */
	void showMessageDialog(String message, String message2) {
		if(alertDialog != null && alertDialog.isShowing()) {
			Logger.warn("MyWebViewFrament", "이미 보여지고 있음.");
			return;
		}
		
		if(getActivity().isFinishing())
		{
			Logger.error("MyWebViewFrament", "종료 중......");
			return;
		}
		
		StringBuffer messageBuffer = new StringBuffer();
		// Both parts are joined with a newline, for example "A" and "B" become "A\nB". When both
		// are empty, no dialog is shown.
		if(!TextUtils.isEmpty(message) && !TextUtils.isEmpty(message2)) {
			messageBuffer.append(message).append("\n").append(message2);
		}else if(!TextUtils.isEmpty(message)) {
			messageBuffer.append(message);
		}else if(!TextUtils.isEmpty(message2)) {
			messageBuffer.append(message2);
		}else {
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.popup_title);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(messageBuffer.toString());
		builder.setPositiveButton(R.string.button_go_my_page, new MainPageClickListener(this));
		builder.setNegativeButton(R.string.button_go_main_page, new ClearPopupListener(this));
		alertDialog = builder.create();
		alertDialog.show();
	}
	
	
		
	/**
	 * 외부의 다른 앱에세 URL을 열기 위한 공통 메소드 
	 * 외부의 다른 앱에서 페이지가 처리되지 못한 경우에는 
	 * 스토어로 이동한다. 
	 * @param context 컨테스트 
	 * @param url 열 URL
	 * @return 외부 앱에 URL을 실행 했는지 여부 리턴 
	 */
	private static boolean openExternalUrl(Context context, String url) {
		// Any exception when starting the activity, such as having no handler, sends the user to
		// the store instead and returns false.
		boolean result = true;
		
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			context.startActivity(intent);
		}catch(Exception e) {
			// 외부 앱에서 처리 되지 못했다. 예외 처리 
			LocaleHelper.openStoreUrl(context, 
					"http://www.myapp.com/forward/a/45592?g_f=990935");
			result = false;
		}
		return result;
	}
	


	/**
	 * 웹 화면을 감싸고 있는 레이아웃을 리턴한다. 
	 * @return 웹 화면을 감싸는 레이아웃 
	 */
	@Override
	public ViewGroup getContainer() {
		return containerLayout;
	}

	/**
	 * 백 버튼을 눌렀을 때의 처리 
	 */
	@Override
	public boolean onBackPressed() {
		boolean result = false;
		// The base class is asked first. Only when it declines is the sitemap used to step up one
		// level.
		boolean consumed = super.onBackPressed();
		if(consumed) {
			// 현재 표시중인 웹페이지에서 처리 되었음
			Logger.debug("MyWebViewFrament", "super consumed");
			result = true;
		}else {
			Logger.debug("MyWebViewFrament", "current screenId[" + screenId + "]");
			// 현재 보여지는 화면 식별 정보가 없음 
			if(screenId == null || getActivity() instanceof Detail2Activity) {
				Logger.debug("MyWebViewFrament", "screenId is null");
				result = false;
			}else {
				// 현재 보여지는 페이지의 정보를 가져옴 
				Page page = SitemapManager.getInstance().getPage(screenId);
				if(page != null) {
					Logger.debug("MyWebViewFrament", "parent page id [" + page.getParentId() + "]");
					
					// 최상위 메뉴이고 메인창이 아닌 경우 
					if("0000".equalsIgnoreCase(page.getParentId()) 
							&& isMain == false) {
						getActivity().finish();
						result = true;
					}else {
						// 그렇지 않은 경우이면 상위 페이지로 이동 
						Page parentPage = SitemapManager.getInstance().getPage(page.getParentId());
						if(parentPage != null) {
							Logger.debug("MyWebViewFrament", "parent page url [" + parentPage.getUrl() + "]");
							loadUrl(parentPage.getUrl());
							result = true;
						}else {
							// 부모 페이지 정보를 얻을 수 없음.
							Logger.debug("MyWebViewFrament", "cannot found parent page info!");
							result = false;
						}
					}
				}else {
					// 현재 보여지는 페이지 정보가 없었음 
					Logger.debug("MyWebViewFrament", "cannot found page info!");
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 메인 창이 아니면 액티비티를 종료한다. 
	 */
	public void initWebView() {
		
		// Any non-main host is finished, and the main window is left as is.
		if(!isMain) {
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The container kept here is what getContainer() returns. It is null until this runs.
		View view = inflater.inflate(R.layout.fragment_webview, null);
		containerLayout = (RelativeLayout)view.findViewById(R.id.webViewContainer);
		return view;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		BaseActivity.showErrorFromResources(getActivity(),
				R.string.popup_title, R.string.popup_message_network_disconnected, true);
		// The error is shown first, then the failed page is replaced with a blank one.
		loadUrl("about:blank");
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		setLoading(false);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		setLoading(true);
	}
	
	/**
	 * 페이지 동작에 따른 이벤트를 처리하기 위한 콜백 
	 * @param callback 콜백 
	 */
	public void setCallback(WebBridgeCallbacks callback) {
		this.callback = callback;
	}
	
	
	/**
	 * 화면 식별 아이디를 설정한다. 
	 * @param screenId 화면 식별 아이디
	 */
	public void setScreenId(String screenId) {
		this.screenId = screenId;
		
		// 현재 선택된 메뉴 정보를 변경한다. 
		MenuTreeManager.getInstance().select(screenId);
		
		// 화면이 식별됨을 알린다. 
		if(callback != null) {
			callback.onNavigate(screenId);
		}
	}
	
	/**
	 * 위치정보 접근 요청 
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// The permission answer is given only through the dialog buttons.
		showGpsDialog(origin, callback);
	}
	
	/**
	 * 메시지 표시인 Confirm 창 보여주기 
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		// Not cancelable, so the dialog can only close through a button that settles result.
		// Returning true tells the WebView this app owns the dialog.
		new AlertDialog.Builder(getActivity())
			.setIcon(R.drawable.ic_launcher)
			.setTitle(R.string.popup_title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.button_yes , 
					new JsConfirmListener(this, result))
			.setNegativeButton(R.string.button_no, 
					new JsCancelListener(this, result))
			.show();
		return true;
	}
	
	/**
	 * 화면 이동 처리 
	 * @param url 이동할 주소
	 */
	public void navigateTo(String url) {
		// 메인창이면 서브 창으로 이동 
		if(isMain) {
			Intent intent = new Intent(getActivity(), SubActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
		// 콜백이 있으면 콜백으로 전달하고, 없으면 현재 창에서 불러온다. 
		else {
			if(callback != null) {
				// For NoticePopupActivity, this returns the URL as the result and closes the
				// popup.
				callback.onTitleChanged(url);
			}else {
				loadUrl(url);
			}
		}
	}

	/**
	 * 페이지 상태에 따른 디스플레이 설정 
	 * @param toVisible 보여지는 여부 
	 */
	@Override
	public void setLoading(boolean toVisible) {
		Logger.info("MyWebViewFrament", "showProgress [" + toVisible + "]");
		// Posted to the UI thread because page callbacks may arrive off it.
		getActivity().runOnUiThread(new ProgressToggleTask(this, toVisible));
	}
	
	
	/**
	 * URL 호출을 가로채서 처리한다. 
	 * 메인창에서는 서브 창을 띄우고, 그 외에는 콜백에 처리를 맡긴다. 
	 */
	@Override
	public boolean shouldOverrideUrl(WebView view, String url) {
		boolean consumed = true;

		// The main window always consumes the URL. Either an external app or a new SubActivity
		// handles it.
		if(isMain) {
			// URLs with this prefix go to an external app. If none opens, the store is opened, and
			// the URL is still consumed.
			if(url.startsWith("mqqwpa://")){
				openExternalUrl(getActivity(), url);
			}
			else {
				// 새로운 서브 창을 실행 
				Intent intent = new Intent(getActivity(), SubActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}else {
			if(url.startsWith("mqqwpa://")){
				openExternalUrl(getActivity(), url);
			}
			else {
				if(callback != null) {
					consumed = callback.handleUrl(view, url);
				}else {
					// With no callback, the URL is left unconsumed.
					consumed = false;
				}
			}
		}
		return consumed;
	}
	

	/**
	 * 메시지 표시 창 보여주기 
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		new AlertDialog.Builder(getActivity())
			.setIcon(R.drawable.ic_launcher)
			.setTitle(R.string.popup_title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.button_ok , 
					new JsAlertConfirmListener(this, result))
			.show();
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// isMain stays false until this runs. Both popups pass false.
		isMain = getArguments().getBoolean("isMain");
	}
}
