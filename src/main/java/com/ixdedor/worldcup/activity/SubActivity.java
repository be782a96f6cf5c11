/*
 * Hosts one WebViewFragment under a sliding menu and routes menu, footer and title-bar taps either
 * to navigations inside that fragment or to other activities. onCreate hands the "url" extra to
 * the fragment as mainUrl and shows the loading view. Menu ids Mi-1, Ti, Ti-1, Ti-2 and Bcp are
 * handled natively, and any other item navigates to the server URL plus the item's URL. Map,
 * transport and beacon guide need a logged-in LoginSession; without one the fragment is sent to
 * the global login page with a FormHelper parameter naming the feature. Back closes an open menu
 * first, then offers the press to the fragment, and only then falls to the default.
 */
package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.popup.InfoPopupActivity;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.menutree.MenuTreeManager;
import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;
import com.ixdedor.worldcup.unicon.BeaconHelper;
import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.util.LoginSession;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.web.WebBridgeCallbacks;
import com.ixdedor.worldcup.web.WebViewFragment;

public class SubActivity extends SlidingMenuActivity {

    /**
     * Created in onCreate and cleared in onDestroy; every in-app navigation of this class goes
     * through its navigateTo.
     */
    WebViewFragment contentFragment = null;


    /**
     * Sitemap id that the info popup button looks up to find a help link; cleared in onDestroy.
     */
    String currentPageId = null;

    /**
     * Without a session the fragment goes to login with theme subway for Ti-1 and airbus for any
     * other type. With a session, Ti-2 opens TransportActivity on airbus, every other type opens
     * it on subway, and this activity finishes.
     */
    private void openTransport(String type) {
        if(! LoginSession.getInstance().isLoggedIn()) {
            String url = AppConfig.getServerUrl() + AppConfig.getGlobalLoginPath();
            String param = "hack";
            String theme = ("Ti-1".equals(type)) ? "subway" : "airbus";
            FormHelper form = new FormHelper(param, theme);
            // The serialized form is appended as more query text after an ampersand.
            url += "&" + form.toString();

            contentFragment.navigateTo(url);
            return;
        }

        if("Ti-2".equals(type)) {
            Intent intent = new Intent(this, TransportActivity.class);
            intent.putExtra("url", "airbus");
            startActivity(intent);

            // Finishing here makes the transport screen replace this activity instead of stacking
            // on top of it.
            finish();
            return;
        }

        Intent intent = new Intent(this, TransportActivity.class);
        intent.putExtra("url", "subway");
        startActivity(intent);

        finish();
    }

    private void openInfoPopup(String url) {
        // Nothing is started from an activity that is already finishing, and a warning is logged.
        if(this.isFinishing()) {
            Logger.warn("SubActivity", "종료 중......");
            return;
        }

        // Absolute http or https links are used as given; anything else counts as a server path,
        // so "/help/a" becomes the server URL followed by "/help/a".
        boolean linked = (url.startsWith("http://") || url.startsWith("https://") );
        if( ! linked) {
            url = AppConfig.getServerUrl() + url;
        }

        Intent intent = new Intent(this, InfoPopupActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void openMap() {
        if(! LoginSession.getInstance().isLoggedIn()) {
            String url = AppConfig.getServerUrl() + AppConfig.getGlobalLoginPath();
            String param = "hack";
            String theme = "searchMap";
            FormHelper form = new FormHelper(param, theme);
            url += "&" + form.toString();

            contentFragment.navigateTo(url);
            return;
        }

        // The map activity's title and URL come from the sitemap page with id Mi-1.
        Page page = SitemapManager.getInstance().getPage("Mi-1");
        String name = page.getName();
        String url = page.getUrl();

        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void openBeaconGuide() {
        if(! LoginSession.getInstance().isLoggedIn()) {
            String url = AppConfig.getServerUrl() + AppConfig.getGlobalLoginPath();
            String param = "hack";
            String theme = "beacon_info";
            FormHelper form = new FormHelper(param, theme);
            url += "&" + form.toString();

            contentFragment.navigateTo(url);
            return;
        }

        // A failure in the beacon guide is only logged, and the menu still selects Hom afterwards.
        try {
            BeaconHelper.getBeaconManager().guideView();
        } catch(Exception e) {
            Logger.error("SubActivity", e);
        }

        MenuTreeManager.getInstance().select("Hom");
    }

    /**
     * Posts ShowLoadingRunnable to the UI thread, so it may be called from any thread.
     */
    final void initLoadingView() {
        runOnUiThread(new ShowLoadingRunnable(this));
    }

    /**
     * Only posts HideLoadingRunnable to the UI thread.
     */
    final void initErrorView() {
        runOnUiThread(new HideLoadingRunnable(this));
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        // Ids are compared case-insensitively; Ti and Ti-1 both open the subway transport.
        if("Mi-1".equalsIgnoreCase(item.getId())) {
            openMap();
            return;
        }

        if("Ti".equalsIgnoreCase(item.getId())) {
            openTransport("Ti-1");
            return;
        }

        if("Ti-1".equalsIgnoreCase(item.getId())) {
            openTransport("Ti-1");
            return;
        }

        if("Ti-2".equalsIgnoreCase(item.getId())) {
            openTransport("Ti-2");
            return;
        }

        if("Bcp".equalsIgnoreCase(item.getId())) {
            openBeaconGuide();
            return;
        }

        // Items with no native handler load the server URL followed by the item's own URL.
        String url = item.getUrl();
        contentFragment.navigateTo(AppConfig.getServerUrl() + url);
    }

    @Override
    public void onMenuOpened() {

    }

    @Override
    public void onMenuClosed() {

    }

    @Override
    public void onHomeRequested() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open menu takes the back press first and is just closed.
        if(isMenuOpen()) {
            toggleMenu();
            return;
        }

        if(contentFragment != null) {
            // A true result means the fragment consumed the press; only false, or a missing
            // fragment, lets the default back handling run.
            boolean goingBack = contentFragment.onBackPressed();
            if(! goingBack) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isKillPending reports true, setup stops here and no layout or fragment is created.
        if(isKillPending()) {
            return;
        }

        setupLayouts(R.layout.activity_sub, R.layout.layout_menu);

        String title = getString(R.string.app_name);
        setTitle(title);

        initLoadingView();

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        Bundle args = new Bundle();
        args.putString("mainUrl", url);
        // Image downloads by selection are switched on for this fragment.
        args.putBoolean("selectImageDownloadEnabled", true);

        contentFragment = new WebViewFragment();
        contentFragment.setCallback(fragmentListener);
        contentFragment.setArguments(args);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment goes into the fragmentHodler container of activity_sub.
        transaction.add(R.id.fragmentHodler, contentFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        contentFragment = null;
        currentPageId = null;

        super.onDestroy();
    }

    public void onFooterButtonClick(View targetView) {
        int id = targetView.getId();
        switch (id) {
            case R.id.footerTransportButton:
                openTransport("Ti-1");
                break;

            case R.id.footerMapButton:
                openMap();
                break;

            case R.id.footerHomeButton:
                // Home finishes this activity, the same as onHomeRequested.
                finish();
                break;

            case R.id.footerCouponButton:
                contentFragment.navigateTo(AppConfig.getServerUrl() + AppConfig.getMyCouponPath());
                break;

            case R.id.footerHelpButton:
                contentFragment.navigateTo(AppConfig.getServerUrl() + AppConfig.getExchangeRatePath());
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cookie syncing stops while paused and is started again in onResume.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();

        CookieSyncManager.getInstance().startSync();

        if(isNetworkAvailable()) {
        } else {
        }
    }

    public void onTitleButtonClick(View targetView) {
        int id = targetView.getId();
        switch (id) {
            case R.id.backButton:
                onBackPressed();
                break;

            case R.id.myButton:
                contentFragment.navigateTo(AppConfig.getServerUrl() + AppConfig.getMyPagePath());
                break;

            case R.id.menuButton:
                refreshAndToggleMenu();
                break;

            case R.id.infoPopupButton:
                // Nothing opens when the page is null or its helpYn is anything other than "Y".
                Page page = SitemapManager.getInstance().getPage(currentPageId);
                if(page != null && "Y".equals(page.getHelpYn())) {
                    String url = page.getHelp();
                    openInfoPopup(url);
                }
                break;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title change is posted to the UI thread, so any thread may call this.
        runOnUiThread(new SetTitleRunnable(this, title));

    }

    /**
     * Built during construction, before onCreate passes it to the fragment as its callback.
     */
    private WebBridgeCallbacks fragmentListener = new WebViewListenerImpl(this);
}
