/*
 * Base for screens with a slide-out menu beside their content. setupLayouts must run before any
 * menu method: it inflates the sliding container, places the given content and menu layouts in it,
 * and wires the menu list, close and home buttons and the slide callbacks. menuOpen tracks the
 * intended state; each toggle flips it after a 100 ms delay and tells the layout to show or hide.
 * Package-private fields are shared with the listener classes, which set itemSelectPending or
 * homeRequested so that, once the menu hides, exactly one of onMenuItemSelected, onHomeRequested
 * or onMenuClosed runs.
 */
package com.ixdedor.worldcup.activity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.allmenu.AllMenuAdapter;
import com.ixdedor.worldcup.activity.view.SlidingMenuCallback;
import com.ixdedor.worldcup.activity.view.SlidingMenuLayout;
import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.util.Logger;

public abstract class SlidingMenuActivity extends BaseActivity {

	SlidingMenuLayout slidingMenu = null;
	private View menuLayout = null;
	private View contentLayout = null;

	boolean menuOpen = false;
	private ListView menuListView = null;
	AllMenuAdapter menuAdapter = null;

	boolean itemSelectPending = false;
	boolean homeRequested = false;

	public final void setupLayouts(int contentLayoutId, int menuLayoutId) {
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent, so the sliding layout becomes the whole content view.
		slidingMenu = (SlidingMenuLayout) inflater.inflate(
				R.layout.sliding_menu, null);
		this.setContentView(slidingMenu);

		contentLayout = inflater.inflate(contentLayoutId, null);
		menuLayout = inflater.inflate(menuLayoutId, null);
		slidingMenu.setViews(contentLayout, menuLayout);
		slidingMenu.setOnMenuListener(menuListener);

		menuAdapter = new AllMenuAdapter(this);
		// The menu layout must contain menuListView, closeButton and homeButton, or the calls on
		// the lookups below throw NullPointerException.
		menuListView = (ListView) menuLayout.findViewById(R.id.menuListView);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(itemClickListener);

		((ImageButton) menuLayout.findViewById(R.id.closeButton))
				.setOnClickListener(new CloseButtonListener(this));
		((ImageButton) menuLayout.findViewById(R.id.homeButton))
				.setOnClickListener(new HomeButtonListener(this));
	}

	// ------------------------------------------------------------------------
	// Callback methods

	public abstract void onMenuItemSelected(MenuItem item);

	public abstract void onMenuOpened();

	public abstract void onMenuClosed();

	public abstract void onHomeRequested();

	// ------------------------------------------------------------------------
	// Callback listener

	private SlidingMenuCallback menuListener = new SlidingMenuListener(this);

	/**
	 * Field initializers run at construction, before onCreate, so both listeners exist by the time
	 * setupLayouts attaches them.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(
			this);

	// ------------------------------------------------------------------------
	// Helper methods

	public final void toggleMenu() {
		// A new Handler binds to the calling thread's looper, so toggles must start on the UI
		// thread; menuOpen changes only when the runnable runs, so isMenuOpen reports the old
		// state for about 100 ms.
		new Handler().postDelayed(new MenuToggleRunnable(this), 100);
	}

	public final void refreshAndToggleMenu() {
		hideKeyboard();

		// The list is refreshed before the delayed toggle runs.
		menuAdapter.notifyDataSetChanged();
		new Handler().postDelayed(new MenuToggleAfterRefreshRunnable(this), 100);
	}

	public final void hideKeyboard() {
		try {
			InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view there is no window token to pass, so nothing is hidden; any
			// failure is logged.
			if (getCurrentFocus() != null) {
				inputMgr.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			}
		} catch (Exception e) {
			Logger.error("SlidingMenuActivity", "", e);
		}
	}

	public final boolean isMenuOpen() {
		return menuOpen;
	}

	public final void openMenu() {
		// Acts on menuOpen as it stands; a toggle already posted but not yet run is not counted.
		if (!menuOpen) {
			toggleMenu();
		}
	}

	public final void closeMenu() {
		if (menuOpen) {
			toggleMenu();
		}
	}

	// ------------------------------------------------------------------------
	// Override methods

	@Override
	protected void onDestroy() {
		// Views are dropped before super.onDestroy, which unregisters the kill receiver.
		slidingMenu = null;
		menuLayout = null;
		contentLayout = null;
		super.onDestroy();
	}

}
