package com.ixdedor.worldcup.activity.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageButton;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.BaseActivity;
import com.ixdedor.worldcup.web.WebViewFragment;

/**
 * Popup that shows a single page from the "url" extra in a WebViewFragment. It sets no callback,
 * so link handling is left to the fragment.
 */
public class InfoPopupActivity extends BaseActivity {
	/** HTML 페이지를 보여주기 위한 프래그먼트 */
	private WebViewFragment fragment = null;
	/** 보여줄 페이지 주소  */
	private String url = null;
	
	/**
	 * Back 버튼 처리 
	 */
	@Override
	public void onBackPressed() {
		// Closes right away. Unlike NoticePopupActivity, back never goes to the page or to a
		// parent page.
		finish();
	}

	/**
	 * 초기 데이터 설정 
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// When isKillPending() reports true, nothing is built and fragment and url stay null.
		if(!isKillPending()){
			// 화면의 UI를 구성 
			setContentView(R.layout.popup_info);
			
			// 닫기 버튼 클릭 이벤트 등록 
			((ImageButton)findViewById(R.id.closeButton)).setOnClickListener(new InfoPopupCloseListener(this));
			
			// 초기 페이지 URL을 설정 
			url = getIntent().getStringExtra("url");
			
			Bundle args = new Bundle();
			args.putString("mainUrl", url);
			args.putBoolean("selectImageDownloadEnabled", true);
			// The fragment reads "isMain" in d(). False keeps links inside this popup instead of
			// opening SubActivity.
			args.putBoolean("isMain", false);
			
			// 페이지를 불러오기 위한 프래그먼트를 생성 
			// new the fragment to load html page
			fragment = new WebViewFragment();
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
