/*
 * Builds an alert list of the main activity's consultation categories, keeps it in selectDialog
 * and shows it. A pick dismisses the list and opens that category through showCategory.
 */
package com.ixdedor.worldcup.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixdedor.worldcup.R;

/**
 * The list of consultation categories; picking one opens its consultation.
 */
class SelectDialogRunnable implements Runnable {
	final ErmsMainActivity activity;

	SelectDialogRunnable(ErmsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String[] names = new String[activity.categories.length];
		// Names follow the order of categories, so the clicked position which indexes the same
		// array.
		for (int i = 0; i < names.length; i++) {
			names[i] = activity.categories[i].node_name;
		}
		activity.selectDialog = new AlertDialog.Builder(activity).setTitle(R.string.chat_main_title)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The list is dismissed before the chat screen opens, so it does not stay
						// behind it.
						dialog.dismiss();
						activity.showCategory(activity.categories[which]);
					}
				}).create();
		activity.selectDialog.show();
	}
}
