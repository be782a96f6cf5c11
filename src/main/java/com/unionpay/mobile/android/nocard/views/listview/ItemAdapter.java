package com.unionpay.mobile.android.nocard.views.listview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * ListView条目数据适配器
 *
 */
final class ItemAdapter extends BaseAdapter {
	// 引用CardListView实例
	final CardListView owner;
	
	/**
	 * 构造函数
	 */
	ItemAdapter(CardListView cardlistview){
		owner = cardlistview;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		//填充显示数据List不为空返回实际长度、否则返回0
		return owner.items!=null&&owner.items.size()>0?owner.items.size():0;
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		// Rows read owner.items directly, so no item object or id is exposed here.
		return null;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// CardListView.refresh passes a null parent, so this step is skipped there.
		if (parent != null)
		{
			parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		}
		//View对象
		View vi=convertView;
		//ListItemView对象
		ListItemView item;
		if (vi == null) {
			//logo图片
			Drawable icon = null;
			
			// Only the first drawable is used, and only for items of type 0; get(position) throws
			// if position is outside items.
			if (owner.items.get(position).getType() == 0 && owner.itemDrawables != null )
			{
				icon = owner.itemDrawables.get(0);
			}
			
			//构造ListView条目
			item = new ListItemView(owner.context, owner.baseDrawable, icon, owner.overlayDrawable);
			vi = item;
			item.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		}else{
			// A reused view must be a ListItemView or the cast fails; it keeps the icon
			// picked when it was built.
			item = (ListItemView) vi;
		}
		
		//设置ListView条目标签
		vi.setTag(position);
		//绑定ListView条目数据
		item.setTitle(owner.items.get(position).getText());
		//设置ListView条目单击事件
		item.setActionListener(new ItemClickListener(this));
		// The position is also stored as the view tag, which ItemClickListener reads back as an
		// Integer.
		item.setIndex(position);
		
		//返回ListView条目
		return vi;
	}
}
