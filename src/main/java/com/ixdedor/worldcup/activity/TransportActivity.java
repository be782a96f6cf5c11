/*
 * Transport screen with a subway tab and a bus tab, built on the sliding menu. onCreate stops if a
 * kill is pending, otherwise sets up layouts and header and opens the bus tab when the url extra
 * is airbus, the subway tab otherwise. selectedTab and currentFragment are set together by the two
 * tab methods, which also mark the matching menu id in MenuTreeManager; back handling and the info
 * button read them. Menu selections, footer and title buttons either switch tabs or open other
 * screens, and openSubPage finishes this one.
 */
package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.popup.InfoPopupActivity;
import com.ixdedor.worldcup.activity.subway.SubwayFragment;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.menutree.MenuTreeManager;
import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;
import com.ixdedor.worldcup.unicon.BeaconHelper;
import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.util.LoginSession;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.web.WebViewFragment;

public class TransportActivity extends SlidingMenuActivity {

	private Fragment currentFragment = null;
	/**
	 * -1 until a tab is shown, then 0 for subway and 1 for bus; the tab methods return early when
	 * it already matches.
	 */
	private int selectedTab = -1;

	/**
	 * Opens SubActivity with the given url and finishes this screen, so back from there does not
	 * return here.
	 */
	private void openSubPage(String url) {
		Intent intent = new Intent(this, SubActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
		finish();
	}

	private void openInfoPopup(String url) {
		// No popup is started once this activity is finishing.
		if (isFinishing() == true) {
			Logger.debug("LOG_TAG", "종료 중......");
		} else {
			Intent intent = new Intent(this, InfoPopupActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}

	private void openMap() {
		LoginSession session = LoginSession.getInstance();
		// Logged-out users go to the global login page with form fields appended after an &;
		// logged-in users open MapActivity with the name and url of sitemap page Mi-1, which must
		// exist since both are read without a check.
		if (session.isLoggedIn() == false) {
			String mainUrl = AppConfig.getServerUrl()
					+ AppConfig.getGlobalLoginPath();
			FormHelper form = new FormHelper("hack", "searchMap");
			mainUrl += "&" + form.toString();
			openSubPage(mainUrl);
			this.finish();
		} else {
			Page page = SitemapManager.getInstance().getPage("Mi-1");
			String title = page.getName();
			String mainUrl = page.getUrl();

			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", mainUrl);
			startActivity(intent);
		}
	}

	private void setHeaderTitle() {
		String title = getString(R.string.app_name);
		// Falls back to the app name when the sitemap has no Ti page.
		Page page = SitemapManager.getInstance().getPage("Ti");
		if (page != null) {
			title = page.getName();
		}

		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);
	}

	private void openGuideMenu() {
		LoginSession session = LoginSession.getInstance();
		if (session.isLoggedIn() == false) {
			String mainUrl = AppConfig.getServerUrl()
					+ AppConfig.getGlobalLoginPath();
			FormHelper form = new FormHelper("hack", "beacon_info");
			mainUrl += "&" + form.toString();
			openSubPage(mainUrl);
			this.finish();
		} else {
			try {
				// A guide view failure is logged and the menu selection below still runs.
				BeaconHelper.getBeaconManager().guideView();
			} catch (Exception e) {
				Logger.error("LOG_TAG", e);
			}

			// The menu click has already selected Bcp, so this puts the selection back on the tab
			// still shown: Ti-1 for subway, Ti-2 for bus, Ti before any tab.
			if (selectedTab == 0) {
				MenuTreeManager.getInstance().select("Ti-1");
			} else if (selectedTab == 1) {
				MenuTreeManager.getInstance().select("Ti-2");
			} else {
				MenuTreeManager.getInstance().select("Ti");
			}
		}
	}

	private void showSubwayTab() {
		// Choosing the tab already shown does nothing, so its fragment is kept.
		if (selectedTab == 0) {
			return;
		}
		hideKeyboard();

		selectedTab = 0;
		// Keeps the menu selection in step with the tab, also when the tab button opens it rather
		// than the menu.
		MenuTreeManager.getInstance().select("Ti-1");
		findViewById(R.id.busButtonSelectedImage).setVisibility(View.GONE);
		findViewById(R.id.subwayButtonSelectedImage).setVisibility(View.VISIBLE);
		((RelativeLayout) findViewById(R.id.subwayButtonLayout)).setSelected(true);
		((RelativeLayout) findViewById(R.id.busButtonLayout)).setSelected(false);

		// replace drops whatever fragment held fragmentHodler, so every switch builds a fresh
		// fragment.
		currentFragment = new SubwayFragment();
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentHodler, currentFragment);
		transaction.commit();
	}

	private void showBusTab() {
		if (selectedTab == 1) {
			return;
		}
		hideKeyboard();

		selectedTab = 1;
		MenuTreeManager.getInstance().select("Ti-2");
		findViewById(R.id.busButtonSelectedImage).setVisibility(View.VISIBLE);
		findViewById(R.id.subwayButtonSelectedImage).setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.subwayButtonLayout)).setSelected(false);
		((RelativeLayout) findViewById(R.id.busButtonLayout)).setSelected(true);

		// The bus tab is the server's bus route page in a WebViewFragment, configured through its
		// argument bundle.
		String mainUrl = AppConfig.getServerUrl() + AppConfig.getBusRoutePath();
		Bundle bundle = new Bundle();
		bundle.putString("mainUrl", mainUrl);
		bundle.putBoolean("selectImageDownloadEnabled", true);
		bundle.putBoolean("isMain", false);
		currentFragment = new WebViewFragment();
		currentFragment.setArguments(bundle);

		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentHodler, currentFragment);
		transaction.commit();

	}

	// ------------------------------------------------------------------------
	// Callbacks implementation

	@Override
	public void onMenuItemSelected(MenuItem item) {
		// Ids compare ignoring case; Ti and Ti-1 both show the subway tab, and any other unmatched
		// id appends the item's url to the server url and opens it in SubActivity.
		if ("Mi-1".equalsIgnoreCase(item.getId())) {
			openMap();
		} else if ("Ti".equalsIgnoreCase(item.getId())) {
			showSubwayTab();
		} else if ("Ti-1".equalsIgnoreCase(item.getId())) {
			showSubwayTab();
		} else if ("Ti-2".equalsIgnoreCase(item.getId())) {
			showBusTab();
		} else if ("Bcp".equalsIgnoreCase(item.getId())) {
			// 서비스 가이드
			openGuideMenu();
		} else {
			String url = item.getUrl();
			String mainUrl = AppConfig.getServerUrl() + url;
			openSubPage(mainUrl);
		}
	}

	@Override
	public void onMenuOpened() {
	}

	@Override
	public void onMenuClosed() {
	}

	@Override
	public void onHomeRequested() {
		// Home leads out of this screen by finishing it.
		this.finish();
	}

	// ------------------------------------------------------------------------
	// Override methods

	@Override
	public void onBackPressed() {
		// An open menu is closed first. On the bus tab the web view may consume back, and
		// onBackPressed returning false means it did not. Only then does the activity back out.
		if (isMenuOpen() == true) {
			toggleMenu();
		} else {
			if (selectedTab == 1) {
				if (currentFragment != null) {
					// The cast holds because showBusTab always stores a WebViewFragment when it
					// sets selectedTab to 1.
					if (((WebViewFragment) currentFragment).onBackPressed() == false) {
						super.onBackPressed();
					}
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// BaseActivity has already finished this screen and scheduled a kill, so no layout is
		// built.
		if (isKillPending() == true) {
			return;
		}

		setupLayouts(R.layout.activity_transport, R.layout.layout_menu);
		setHeaderTitle();

		String url = getIntent().getStringExtra("url");
		// A url extra of airbus opens the bus tab; a missing extra gives null, which fails equals,
		// and opens subway.
		if ("airbus".equals(url)) {
			showBusTab();
		} else {
			showSubwayTab();
		}
	}

	@Override
	protected void onDestroy() {
		currentFragment = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Nothing follows the check, so resume adds nothing to BaseActivity's network probe.
		if (isNetworkAvailable() == false) {
			return;
		}
	}

	// ------------------------------------------------------------------------
	// Click listeners

	public void onFooterButtonClick(View button) {
		// Help opens the exchange rate path and coupon the coupon path, both in SubActivity; home
		// finishes this screen and map follows the same login check as the menu.
		switch (button.getId()) {
		case R.id.footerHelpButton: {
			String mainUrl = AppConfig.getServerUrl() + AppConfig.getExchangeRatePath();
			openSubPage(mainUrl);
		}
			break;
		case R.id.footerCouponButton: {
			String mainUrl = AppConfig.getServerUrl() + AppConfig.getMyCouponPath();
			openSubPage(mainUrl);
		}
			break;
		case R.id.footerHomeButton: {
			this.finish();
		}
			break;
		case R.id.footerMapButton: {
			openMap();
		}
			break;
		default:
			break;
		}
	}

	public void onTabButtonClick(View button) {
		switch (button.getId()) {
		case R.id.subwayButtonLayout: {
			showSubwayTab();
		}
			break;
		case R.id.busButtonLayout: {
			showBusTab();
		}
			break;
		default:
			break;
		}
	}

	public void onTitleButtonClick(View button) {
		switch (button.getId()) {
		case R.id.backButton: {
			// Same path as the device back key, so an open menu closes first.
			onBackPressed();
		}
			break;
		case R.id.menuButton: {
			refreshAndToggleMenu();
		}
			break;
		case R.id.myButton: {
			String mainUrl = AppConfig.getServerUrl()
					+ AppConfig.getMyPagePath();
			openSubPage(mainUrl);
		}
			break;
		case R.id.infoPopupButton: {
			// Help comes from the visible tab's sitemap page, Ti-1 on subway and Ti-2 otherwise;
			// that page must exist, and its help path is appended to the server url.
			if (selectedTab == 0) {
				Page page = SitemapManager.getInstance().getPage("Ti-1");
				String helpUrl = AppConfig.getServerUrl() + page.getHelp();
				openInfoPopup(helpUrl);
			} else {
				Page page = SitemapManager.getInstance().getPage("Ti-2");
				String helpUrl = AppConfig.getServerUrl() + page.getHelp();
				openInfoPopup(helpUrl);
			}
		}
			break;
		default:
			break;
		}
	}
}
