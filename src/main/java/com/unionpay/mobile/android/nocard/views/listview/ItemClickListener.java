/*
 * Forwards a row click to the owning CardListView's listener with the row index, read from the
 * view tag that ItemAdapter sets to the position.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class ItemClickListener implements View.OnClickListener{
	final ItemAdapter adapter;
	ItemClickListener(ItemAdapter itemadapter){
		adapter = itemadapter;
	}

	@Override
	public final void onClick(View v) {
		if(adapter.owner.listener!=null){
			// The cast throws ClassCastException if the tag is not an Integer.
			adapter.owner.listener.onItemClick((Integer) v.getTag());
		}
	}
}
