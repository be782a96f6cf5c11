/*
 * Supplies the rows of the all-menu list from the items held by the MenuTreeManager singleton. It
 * reuses row views and styles each row by the item's level and selection. Level-1 items get the
 * parent background and no icon. Other items get the child background and a two-state icon built
 * from a pair of resource ids looked up by item id. When no pair exists, it falls back to the
 * "Myp-1" pair and keeps that icon invisible. The count and every position read getItems() on each
 * call, so the list follows whatever the tree holds when the adapter is notified.
 */
package com.ixdedor.worldcup.activity.allmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.IconResources;
import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.menutree.MenuTreeManager;

public class AllMenuAdapter extends BaseAdapter {

    private Context context;
    private MenuTreeManager menuTree = null;

    public AllMenuAdapter(Context context) {
        this.context = context;
        menuTree = MenuTreeManager.getInstance();
    }
    
    /**
     * Returns null when IconResources has no entry for the id. As used below, index 0 is the
     * unselected drawable and index 1 is the selected one.
     */
    private Integer[] getIconIds(String menuId) {
        return IconResources.menuIcons.get(menuId);
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        return this.menuTree.getItems().length;
    }

    @Override
    public Object getItem(int position) {
        return this.menuTree.getItems()[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same item only while the tree's item
        // array keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Binding below runs for both fresh and recycled rows, so every visual property set for
        // one case must be reset in the other.
        if (view == null) {                    
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_all_menu, null); 
        }
        
        MenuItem item = (MenuItem) this.getItem(position);
        
        View itemLayout = view.findViewById(R.id.itemLayout);
        TextView titleView = (TextView) view.findViewById(R.id.titleText);
        titleView.setText(item.getName());

        ImageView iconView = (ImageView) view.findViewById(R.id.iconImage);
        // The icon does not take focus, so focus and item clicks stay with the list row.
        iconView.setFocusable(false);
        iconView.setFocusableInTouchMode(false);
        Integer[] iconIds = getIconIds(item.getId());
        if(item.getLevel() == 1) {
        	itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.all_menu_list_p));
        	iconView.setVisibility(View.GONE);
        } else {
        	itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.all_menu_list_c));
            if(iconIds != null) {
                // Create a new "State List" drawable
                Drawable defaultIcon = getContext().getResources().getDrawable(iconIds[0]);
                Drawable selectedIcon = getContext().getResources().getDrawable(iconIds[1]);
    
                StateListDrawable stateDrawable = new StateListDrawable();
                // The negated attribute matches only when state_selected is absent, so exactly one
                // of the two entries applies in any state, and setSelected on the view switches
                // the image.
                stateDrawable.addState(new int[] { -android.R.attr.state_selected }, defaultIcon);
                stateDrawable.addState(new int[] { android.R.attr.state_selected }, selectedIcon);
    
                iconView.setImageDrawable(stateDrawable);
                iconView.setVisibility(View.VISIBLE);
            } else {
                // Create a new "State List" drawable
                Integer[] defaultIconIds = getIconIds("Myp-1");
                
                Drawable defaultIcon = getContext().getResources().getDrawable(defaultIconIds[0]);
                Drawable selectedIcon = getContext().getResources().getDrawable(defaultIconIds[1]);
    
                StateListDrawable stateDrawable = new StateListDrawable();
                stateDrawable.addState(new int[] { -android.R.attr.state_selected }, defaultIcon);
                stateDrawable.addState(new int[] { android.R.attr.state_selected }, selectedIcon);
    
                iconView.setImageDrawable(stateDrawable);
                iconView.setVisibility(View.INVISIBLE);
            }
        }

        // This runs after the level branch, so the selected color replaces whichever background
        // was set above. The else branch must clear the selection because a recycled row may still
        // carry it.
        if(item.isSelected()) {
        	titleView.setSelected(true);
        	iconView.setSelected(true);
            itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.all_menu_list_s));
        } else {
            titleView.setSelected(false);
            iconView.setSelected(false);
        }


        return view;
    }
}
