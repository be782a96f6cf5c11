/*
 * Finishes the slide-back that hides the side menu; SlidingMenuLayout attaches this listener only
 * to the animation built in setMenuVisible(false). When that animation ends, it shows the live
 * content layout again and hides the menu and the image copy of the content. It then frees the
 * captured bitmap and tells the menu callback.
 */
package com.ixdedor.worldcup.activity.view;

import android.view.View;
import android.view.animation.Animation;

class SlidingMenuAnimationListener implements Animation.AnimationListener {
	
	final SlidingMenuLayout layout;

	SlidingMenuAnimationListener(SlidingMenuLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.dummyView.clearAnimation();
		layout.dummyView.setAnimation(null);
		
		// 컨텐츠 레이아웃을 보여주고 메뉴를 가린 상태로 만듬 
		layout.contentsLayout.setVisibility(View.VISIBLE);
		layout.menuLayout.setVisibility(View.INVISIBLE);
		
		layout.dummyView.setImageBitmap(null);
		layout.dummyView.setVisibility(View.INVISIBLE);
		layout.hideMenuButton.setVisibility(View.GONE);
		layout.hideMenuButton.setOnClickListener(null);
		
		// Recycled only after the image view has dropped it, so the view no longer draws this
		// bitmap.
		if(layout.cacheBitmap != null) {
			layout.cacheBitmap.recycle();
		}
		layout.cacheBitmap = null;
		layout.contentsLayout.setDrawingCacheEnabled(false);
		
		// 숨김 이벤트 전파 
		if(layout.menuListener != null) {
			layout.menuListener.onMenuHidden();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
		
}
