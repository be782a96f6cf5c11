package com.ixdedor.worldcup.activity.view;

/**
 * onMenuShown fires when the show slide starts, and onMenuHidden fires after the hide slide ends.
 */
public interface SlidingMenuCallback {
	/**
	 * 보여짐 표시 
	 */
	void onMenuShown();
	/**
	 * 숨게짐 표시
	 */
	void onMenuHidden();
	/**
	 * 닫기 버튼 클릭 
	 */
	void onHideButtonClick();
}
