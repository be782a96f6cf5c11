/*
 * Handles long presses in the fragment's WebView. Only when the hit is an image, or an image
 * inside a link, and its URL starts with http or https does it show a yes/no dialog. The yes
 * button hands the URL to SaveImageClickListener. No items are added to the ContextMenu itself.
 */
package com.ixdedor.worldcup.bridge.core;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;

import com.ixdedor.worldcup.R;

class ContextMenuListener implements View.OnCreateContextMenuListener
{

	final WebViewFragment fragment;

	ContextMenuListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		WebView.HitTestResult result = fragment.webView.getHitTestResult();
		// For the two image hit types checked below, getExtra holds the image URL.
		String imageUrl = result.getExtra();

    if(result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
		{

			if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))
			{
				// 사진 저장 여부 확인
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
				builder.setIcon(R.drawable.ic_launcher).setTitle(R.string.popup_title).setMessage(R.string.popup_message_save_image).setPositiveButton(R.string.button_yes, new SaveImageClickListener(this, imageUrl));
				builder.setNegativeButton(R.string.button_no, new CancelClickListener(this));
				builder.show();
			}
		}
	}
}
