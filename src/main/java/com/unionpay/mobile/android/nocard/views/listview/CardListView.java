/*
 * A vertical LinearLayout that adds one child view per ListItem, without scrolling and without
 * reusing views, and builds each row through ItemAdapter. reload creates the adapter on first use,
 * and refresh then rebuilds every child, giving it a click listener and a normal/pressed
 * background chosen by the row's position. ItemAdapter and ItemClickListener read this view's
 * package-private fields directly, so items, itemDrawables and listener must be set before reload.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.model.ListItem;

import java.util.List;

public final class CardListView extends LinearLayout
{
	/*
	 * 标准listview的item高度
	 */
	private static final int itemHeight = com.unionpay.mobile.android.global.Sizes.listItemHeight;
	// 上下文
	Context context = null; 
	// 填充的数据源
	List<ListItem> items = null; 
	
	/**
	 * Null until reload; calling refresh first throws NullPointerException.
	 */
	private ItemAdapter adapter = null;
	
	/**
	 * -1 makes refresh use itemHeight.
	 */
	private int customHeight = -1;
	
	// item事件监听器
	ItemActionListener listener = null;
	
	// 背景图片
	Drawable baseDrawable = null;
	// itme内容图片
	List<Drawable> itemDrawables = null;
	// 覆盖图片
	Drawable overlayDrawable = null;
	
	/**
	 *  构造函数
	 * @param context 上下文
	 */
	public CardListView(Context context, List<ListItem> items, ItemActionListener listener)
	{
		super(context);
		this.context = context;
		this.items = items;
		this.listener = listener;
		
		setOrientation(LinearLayout.VERTICAL);
	}
	

	public final void refresh()
	{
		// Drops the old rows first, so repeated refreshes do not stack duplicates.
		removeAllViews();
		
		int count = adapter.getCount();	
		int height = customHeight == -1 ? itemHeight : customHeight;
		// All rows share one height and one LayoutParams instance.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		for( int i = 0; i < count; i++ )
		{
			// A null convertView makes the adapter build a new ListItemView for each row, and a
			// null parent skips its focus setting.
			View view =  adapter.getView(i, null, null);
			view.setOnClickListener(new RowClickListener(this));
			this.addView(view, ll);
			
			Drawable normal = null;
			Drawable pressed = null;
			// A single row gets its own background pair; otherwise the first, last and middle rows
			// differ only in the second argument, e.g. three rows use 3, 0 and 12.
			if( count == 1 )
			{
				normal = com.unionpay.mobile.android.utils.DrawableUtils.singleItemBackground(true);
				pressed= com.unionpay.mobile.android.utils.DrawableUtils.singleItemBackground(false);
			}
			else
			{
				if( i == 0 )
				{
					// 首行外观
					normal = com.unionpay.mobile.android.utils.DrawableUtils.roundedBackground(-787971, 3);
					pressed = com.unionpay.mobile.android.utils.DrawableUtils.roundedBackground(-12607521, 3);
				}
				else if( i == count - 1 )
				{
					// 末行外观
					normal = com.unionpay.mobile.android.utils.DrawableUtils.roundedBackground(-787971, 12);
					pressed = com.unionpay.mobile.android.utils.DrawableUtils.roundedBackground(-12607521, 12);
				}
				else
				{
					// 中间行外观
					normal = com.unionpay.mobile.android.utils.DrawableUtils.roundedBackground(-787971, 0);
					pressed = com.unionpay.mobile.android.utils.DrawableUtils.roundedBackground(-12607521, 0);
				}
			}
			Drawable background = com.unionpay.mobile.android.utils.DrawableUtils.stateBackground(normal, pressed);
			view.setBackgroundDrawable(background);
		}
	}
	
	
	/**
	 * Clears the base and overlay drawables; the adapter uses only the first item drawable, for
	 * items of type 0, on the next reload.
	 */
	public final void setItemDrawables(List<Drawable> itemDrawables)
	{
		this.baseDrawable = null;
		this.itemDrawables = itemDrawables;
		this.overlayDrawable = null;
	}
	

	/**
	 * Keeps an existing adapter; since the adapter reads items live, list changes appear after
	 * this call.
	 */
	public final void reload()
	{
		if( adapter == null )
		{
			adapter = new ItemAdapter(this);
		}
		refresh();
	}
}
