/*
 * Handles the message dialog's positive button by sending the fragment to the server URL joined
 * with the my-page path.
 */
package com.ixdedor.worldcup.web;

import android.content.DialogInterface;

import com.ixdedor.worldcup.global.AppConfig;

class MainPageClickListener implements DialogInterface.OnClickListener {
	final WebViewFragment fragment;
	
	MainPageClickListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.navigateTo(AppConfig.getServerUrl() + AppConfig.getMyPagePath());
	}

}
