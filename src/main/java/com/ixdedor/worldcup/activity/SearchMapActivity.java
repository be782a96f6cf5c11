/*
 * Hosts a WebViewFragment that loads the "url" extra under the "title" extra. The request can
 * carry a form body built from the JSON in the "extData" extra. Back and the back button finish
 * with RESULT_CANCELED. The select button returns resultData as JSON text in the "outParam" extra
 * of the launching intent. handleResult hands results from the web bridge to a runnable on the UI
 * thread.
 */
package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.web.WebBridgeCallbacks;
import com.ixdedor.worldcup.web.WebViewFragment;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMapActivity extends BaseActivity {

    private WebViewFragment mapFragment = null;

    private String title;
    private String url;
    private JSONObject extData;

    /**
     * Package-private so the result runnable can reach it; it is the value sent back when select
     * is pressed.
     */
    JSONObject resultData;

    /**
     * A null argument cancels with no data. Otherwise the launching intent is reused, with
     * resultData written as JSON text under "outParam".
     */
    private void finishWithResult(JSONObject data) {
        if (null == data) {
            setResult(Activity.RESULT_CANCELED, null);
        } else {
            Intent outIntent = getIntent();

            outIntent.putExtra("outParam", resultData.toString());
            setResult(Activity.RESULT_OK, outIntent);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isKillPending()) {
            return;
        }

        setContentView(R.layout.activity_search_map);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");

        // Stays null when no usable extData is given, and then no "postData" argument is passed to
        // the fragment.
        byte[] postData = null;

        String extDataString = intent.getStringExtra("extData");

        if (!TextUtils.isEmpty(extDataString)) {
            try {
                extData = new JSONObject(extDataString);
            } catch (JSONException e) {
                Logger.printStackTrace(SearchMapActivity.class.getSimpleName(), e);
            }

            // Text that is not a JSON object sends no form.
            if (extData != null) {
                FormHelper params = FormHelper.fromJson(extData);

                Logger.i(SearchMapActivity.class.getSimpleName(), "postDataString[" + params.toString() + "]");

                try {
                    // If the named charset is not supported, the catch falls back to the platform
                    // default charset.
                    postData = params.toString().getBytes(("BASE64"));
                } catch (UnsupportedEncodingException e) {
                    postData = params.toString().getBytes();
                }
            }
        }

        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText(this.title);

        Bundle mapFragmentArg = new Bundle();
        mapFragmentArg.putString("mainUrl", url);
        // Image download on selection is turned off for this map page.
        mapFragmentArg.putBoolean("selectImageDownloadEnabled", false);
        if (null != postData) {
            mapFragmentArg.putByteArray("postData", postData);
        }

        mapFragment = new WebViewFragment();
        mapFragment.setArguments(mapFragmentArg);
        mapFragment.setCallback(fragmentListener);

        // The fragment is added on each onCreate into the fragmentHodler container.
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragmentHodler, mapFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        // References are cleared before super so the destroyed activity holds no fragment or JSON
        // state.
        mapFragment = null;

        title = null;
        url = null;
        extData = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isAppReady()) {
            return;
        }
    }

    /**
     * Posts to the UI thread because web bridge callbacks may arrive on another thread.
     */
    void handleResult(JSONObject jsonObject) {
        runOnUiThread(new SearchMapResultRunnable(this, jsonObject));
    }

    private WebBridgeCallbacks fragmentListener = new SearchMapFragmentListener(this);

    public void onTitleButtonClick(View v) {
        switch (v.getId()) {
        case R.id.backButton:
            finishWithResult(null);
            break;

        case R.id.selectButton:
            finishWithResult(resultData);
            break;

        default:
            break;
        }
    }
}
