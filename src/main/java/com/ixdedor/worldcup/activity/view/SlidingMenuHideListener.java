/*
 * Passes a tap on the hide-menu button to the menu callback; it does not hide the menu itself,
 * leaving that to the callback.
 */
package com.ixdedor.worldcup.activity.view;

import android.view.View;

class SlidingMenuHideListener implements View.OnClickListener {
	final SlidingMenuLayout layout;

	SlidingMenuHideListener(SlidingMenuLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// 숨김 버튼 클릭 이벤트 전파 
		if(layout.menuListener != null) {
			layout.menuListener.onHideButtonClick();
		}
	}
}
