/*
 * Negative button of the save-image dialog built by ContextMenuListener; it only dismisses the
 * dialog and never uses the stored listener.
 */
package com.ixdedor.worldcup.bridge.core;

import android.content.DialogInterface;

// 사진 저장 거부
class CancelClickListener implements DialogInterface.OnClickListener
{
	final ContextMenuListener listener;

	CancelClickListener(ContextMenuListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
