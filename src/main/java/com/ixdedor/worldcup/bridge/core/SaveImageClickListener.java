/*
 * Handles a dialog button press by closing the dialog, then opening an attach dialog for the
 * stored image URL.
 */
package com.ixdedor.worldcup.bridge.core;

import android.content.DialogInterface;

import com.ixdedor.worldcup.util.attach.AttachManager;

class SaveImageClickListener implements DialogInterface.OnClickListener
{
	final ContextMenuListener listener;
	private final String imageUrl;

	SaveImageClickListener(ContextMenuListener listener, String imageUrl)
	{
		this.listener = listener;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();//일단 닫기.

    new AttachManager().showAttachDialog(((WebViewFragment) this.listener.fragment).activityContext, this.imageUrl, "image/*");
	}
}
