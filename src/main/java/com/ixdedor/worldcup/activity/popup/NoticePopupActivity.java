package com.ixdedor.worldcup.activity.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.BaseActivity;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.web.WebBridgeCallbacks;
import com.ixdedor.worldcup.web.WebViewFragment;

/**
 * The popup always builds its page address from AppConfig and ignores any "url" extra. A link
 * picked in the page is returned to the caller as the result.
 */
public class NoticePopupActivity extends BaseActivity {
	/** HTML 페이지를 보여주기 위한 프래그먼트 */
	private WebViewFragment fragment = null;
	/** 보여줄 페이지 주소  */
	private String url;
	/** 웹 페에지 동작 이벤트 콜백 */
	private WebBridgeCallbacks callback = new NoticeResultListener(this);
	/** 보여줄 공지사항의 종류 */
	private int type;
	
	/**
	 * Back 버튼 처리 
	 */
	@Override
	public void onBackPressed() {
		// The fragment may consume back, for example by loading a parent page. The popup closes
		// only when the fragment returns false or was never created.
		if(fragment != null) {
			if(fragment.onBackPressed() == false) {
				finish();
			}
		}else {
			finish();
		}
	}
	
	/**
	 * 버튼 클릭 처리 
	 * @param v 클릭한 버튼 
	 */
	public void onButtonClick(View v) {
		switch(v.getId()) {
		case R.id.closeButton:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 초기 데이터 설정 
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		if(!isKillPending()){
			// A missing extra reads as 1. Only 2 picks the coercion layout and path, and every
			// other value falls back to the normal notice.
			type = getIntent().getIntExtra("type", 1);
			Logger.debug("NoticePopupActivity", "type[" +  type + "]");
			
			// 보여줄 공지사항의 종류에 따라 화면의 UI를 설정
			if(2 == type) {
				setContentView(R.layout.popup_noti_coercion);
				url = AppConfig.getServerUrl() + AppConfig.getNoticeCoercePath();
			}else {
				setContentView(R.layout.popup_noti_nomal);
				url = AppConfig.getServerUrl() + AppConfig.getNoticePath();
			}
			
			
			Bundle args = new Bundle();
			args.putString("mainUrl", url);
			args.putBoolean("selectImageDownloadEnabled", true);
			args.putBoolean("isMain", false);
			
			// 페이지를 불러오기 위한 프래그먼트를 생성 
			// new the fragment to load html page
			fragment = new WebViewFragment();
			// Set before the fragment is attached, so the first navigation already reaches
			// NoticeResultListener instead of loading inside the popup.
			fragment.setCallback(callback);
			fragment.setArguments(args);
			
			// 프래그먼트의 내용을 화면에 배치한다. 
			// set view to the fragment layout
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fragmentHodler, fragment);
			ft.commit();
		}
	}
	
	/**
	 * 객체 소멸시 데이터 정리 
	 */
	@Override
	protected void onDestroy() {
		fragment = null;
		url = null;
		super.onDestroy();
	}
}
