package com.ixdedor.worldcup.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.util.Logger;

/**
 * 사이드 메뉴를 가진 레이아웃 
 * 
 * 레이아웃 내부는 컨텐트 레이아웃, 더미 뷰, 메뉴 레이아웃으로 구성된다. 
 * 메뉴를 보여줄 때는 컨텐트 레이아웃의 캡쳐 이미지를 더미 뷰에 올리고 
 * 더미 뷰를 이동시키는 애니메이션으로 아래의 메뉴 레이아웃이 드러나도록 한다. 
 * 숨길 때는 더미 뷰를 원래 위치로 되돌린 후 컨텐트 레이아웃을 다시 보여준다. 
 */
public class SlidingMenuLayout extends RelativeLayout {
	/** 컨텐츠 출력을 위한 레이아웃 */
	RelativeLayout contentsLayout = null;
	/** 메뉴 출력을 위한 레이아웃 */
	RelativeLayout menuLayout = null;
	/** 메뉴 숨김 버튼 */
	View hideMenuButton = null;
	/** 컨텐츠 혹은 메뉴를 보여주기 위한 가상의 레이아웃 */
	ImageView dummyView = null;
	/** 현재 보여지는 컨텐츠의 캡쳐 이미지 */
	Bitmap cacheBitmap = null;
	/** 메뉴 애니메이션에 대한 콜백 */
	SlidingMenuCallback menuListener = null;
	
	/**
	 * 컨텐츠 레이아웃과 메뉴 레이아웃을 배치하고 동작하도록 설정한다. 
	 * @param contentsLayout 컨텐츠 레이아웃 
	 * @param menuLayout 메뉴 레이아웃
	 */
	public void setViews(View contentsLayout, View menuLayout) {
		// The parameters shadow these fields. Children are looked up by id inside this layout, and
		// the passed views are then added into them.
		this.contentsLayout = (RelativeLayout)findViewById(R.id.contentsLayout);
		this.menuLayout = (RelativeLayout)findViewById(R.id.menuLayout);
		this.hideMenuButton = findViewById(R.id.hideMenuButton);
		this.dummyView = (ImageView)findViewById(R.id.dummyView);
		// FIT_START pins the snapshot to the top-left so it lines up with the hidden contents.
		this.dummyView.setScaleType(ImageView.ScaleType.FIT_START);
		
		// 컨텐츠 레이아웃과 메뉴 레이아웃을 설정한다. 
		this.contentsLayout.addView(contentsLayout);
		this.menuLayout.addView(menuLayout);
	}
	
	/**
	 * 메뉴를 보여주거나 숨기는 동작으로 옮김 
	 * @param toVisible 메뉴 표시 유무 
	 */
	public void setMenuVisible(boolean toVisible) {
		Logger.debug("MyRelativeLayout", "show " + toVisible);
		
		// 숨기는 동작
		if(toVisible == false) {
			// This drops the fillAfter offset left by the show animation, so the hide slide starts
			// cleanly from -leftMargin.
			dummyView.clearAnimation();
			// This is a fraction of the parent width. It equals the menu width only when dummyView
			// is as wide as this layout. For example, 540 / 1080 = 0.5 slides half the width. A
			// zero dummyView width before layout gives an infinite or NaN ratio.
			float leftMargin = ((float)menuLayout.getWidth()/dummyView.getWidth());
			
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 
					-1.f * leftMargin, Animation.RELATIVE_TO_PARENT, 0.f,
					Animation.RELATIVE_TO_PARENT, 0.f, Animation.RELATIVE_TO_PARENT, 0.f);
			animation.setDuration(300);
			// Hide keeps no end state. SlidingMenuAnimationListener restores the views when the
			// slide ends.
			animation.setFillAfter(false);
			animation.setAnimationListener(new SlidingMenuAnimationListener(this));
			dummyView.startAnimation(animation);
		
		// 보여주는 동작 	
		}else {
			// The snapshot is taken while contents are still visible. The cache is released and
			// disabled only after the hide animation ends.
			contentsLayout.setDrawingCacheEnabled(true);
			contentsLayout.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_AUTO);
			final Bitmap bitmap = contentsLayout.getDrawingCache();
			cacheBitmap = bitmap;
			
			// 현재의 컨텐츠 레이아웃을 가리고 메뉴 레이아웃을 출력 
			contentsLayout.setVisibility(INVISIBLE);
			menuLayout.setVisibility(VISIBLE);
			
			// 컨텐츠 레이아웃의 캡쳐 이미지를 다시 더미 레이아웃에 설정하고 출력
			dummyView.setImageBitmap(bitmap);
			dummyView.setVisibility(VISIBLE);
			hideMenuButton.setVisibility(VISIBLE);
			
			// 메뉴를 보여줄 때 숨기는 버튼을 눌러서 처리한다. 
			hideMenuButton.setOnClickListener(new SlidingMenuHideListener(this));
			
			float leftMargin = ((float)menuLayout.getWidth()/dummyView.getWidth());

			// 더미 레이아웃을 왼쪽으로 이동 시켜 메뉴를 드러냄 
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 
					0.f, Animation.RELATIVE_TO_PARENT, -1.f * leftMargin, 
					Animation.RELATIVE_TO_PARENT, 0.f, Animation.RELATIVE_TO_PARENT, 0.f);
			animation.setDuration(300);
			// fillAfter keeps the snapshot shifted left so the menu stays uncovered until a hide.
			animation.setFillAfter(true);
			dummyView.startAnimation(animation);
			
			// 표시 이벤트 전파 
			if(menuListener != null) {
				// Fired as the slide starts, whereas onMenuHidden fires only after the hide slide
				// ends.
				menuListener.onMenuShown();
			}
		}
	}
		
	/**
	 * 메뉴 이벤트 처리를 위한 리스너 설정 
	 * @param listener 콜백 
	 */
	public void setOnMenuListener(SlidingMenuCallback listener) {
		this.menuListener = listener;
	}
	
	/**
	 * 생성자 : normal construct
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SlidingMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 생성자 
	 * @param context 컨텍스트 
	 * @param attrs 속성 정보 
	 */
	public SlidingMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 생성자 
	 * @param context 컨텍스트 
	 */
	public SlidingMenuLayout(Context context) {
		super(context);
	}
}
