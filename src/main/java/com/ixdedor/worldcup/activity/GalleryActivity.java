/*
 * Lets the user pick several device images, up to a maximum passed in the "max" extra, and hands
 * them on for cropping. Loader id 1 delivers a cursor through the loader callbacks to the grid
 * adapter. Loading is stopped in onPause and restarted in onResume together with the media loader.
 * Messages with what 1 refresh the adapter. Done starts CropImageActivity with request code 3; an
 * OK result is passed back to the caller, and back or cancel return RESULT_CANCELED.
 */
package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.MediaListener;
import com.ixdedor.worldcup.util.MediaLoader;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {
	/**
	 * Carries UI-refresh messages and the delayed alert-hide runnable.
	 */
	GalleryHandler handler = new GalleryHandler(this);

	GalleryAdapter adapter = null;
	Object lock = new Object();

	/**
	 * Holds the file paths chosen so far; its size decides whether Done proceeds.
	 */
	ArrayList<String> selectedImages = null;

	MediaLoader mediaLoader = null;
	private GridView gridView = null;
	int maxCount = 0;

	/**
	 * Stay at -1 only until onCreate, where missing extras become 0; they are only forwarded to
	 * the crop screen.
	 */
	private int imageWidth = -1;
	private int imageHeight = -1;
	private int thumbnailWidth = -1;
	private int thumbnailHeight = -1;

	private android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new GalleryLoaderCallbacks(this);

	private MediaListener mediaListener = new GalleryMediaListener(this);

	/**
	 * Code 3 matches the Done request; a cancelled crop leaves the gallery open so the user can
	 * change the selection.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (3 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isKillPending()) {
			return;
		}

		setContentView(R.layout.activity_gallery);

		maxCount = getIntent().getIntExtra("max", 0);
		imageWidth = getIntent().getIntExtra("imageWidth", 0);
		imageHeight = getIntent().getIntExtra("imageHeight", 0);
		thumbnailWidth = getIntent().getIntExtra("thumbnailWidth", 0);
		thumbnailHeight = getIntent().getIntExtra("thumbnailHeight", 0);

		mediaLoader = new MediaLoader(this, 0, mediaListener);

		selectedImages = new ArrayList<>();
		// Starts with a null cursor; the loader callbacks are expected to provide the rows.
		adapter = new GalleryAdapter(this, this, null, true);

		gridView = (GridView) findViewById(R.id.galleryView);
		gridView.setAdapter(adapter);

		// The title string is formatted with maxCount, for example showing 5 when the caller
		// passed max=5.
		setTitle(getString(R.string.gallery_title, maxCount));

		getSupportLoaderManager().initLoader(1, null, loaderCallbacks);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		// Paused before super so the media loader and the cursor loader stop while the activity is
		// still fully set up.
		pauseLoading();

		super.onPause();
	}

	@Override
	protected void onResume() {
		resumeLoading();

		super.onResume();
	}

	public void onTitleButtonClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;

		case R.id.doneButton:
			// An empty selection shows an alert instead of opening the crop screen.
			if (selectedImages.size() <= 0) {
				showAlert(getString(R.string.gallery_alert2));
			} else {
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("originalImages", selectedImages.toArray(new String[0]));
				intent.putExtra("max", maxCount);
				intent.putExtra("imageWidth", imageWidth);
				intent.putExtra("imageHeight", imageHeight);
				intent.putExtra("thumbnailWidth", thumbnailWidth);
				intent.putExtra("thumbnailHeight", thumbnailHeight);
				startActivityForResult(intent, 3);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Set by showAlert, which ignores new messages while it is true.
	 */
	boolean alertShowing = false;

	void showAlert(String message) {
		if (alertShowing) {
			return;
		}

		TextView alertView = (TextView) findViewById(R.id.alertTextView);
		alertView.setText(message);

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		anim.setDuration(300);
		anim.setAnimationListener(new AlertFadeInListener(this, alertView));
		alertView.startAnimation(anim);

		alertShowing = true;

		// The alert is scheduled to hide 2000 ms after the 300 ms fade-in starts.
		handler.postDelayed(new AlertHideRunnable(this, alertView), 2000);
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);
	}

	// 리스트뷰 로딩 시작
	private boolean resumeLoading() {
		boolean result = true;

		mediaLoader.resume();

		if (getSupportLoaderManager().hasRunningLoaders()) {
			result = false;
		} else {
			getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
		}

		return result;
	}

	// 리스트뷰 로딩 중지
	private boolean pauseLoading() {
		boolean result = true;

		mediaLoader.pause();

		if (getSupportLoaderManager().hasRunningLoaders()) {
			getSupportLoaderManager().destroyLoader(1);
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Returns true only for what == 1, so other messages are left to the caller.
	 */
	boolean handleMessage(Message msg) {
		boolean result = true;

		switch (msg.what) {
		case 1: // HANDLER_MESSAGE_UPDATE_UI
			Logger.i(GalleryActivity.class.getSimpleName(), "handleMessage() HANDLER_MESSAGE_UPDATE_UI");

			adapter.notifyDataSetChanged();
			break;
		default:
			result = false;
			break;
		}

		return result;
	}
}
