/*
 * Shows a single image file, named by the "target" extra, in a zoomable view. The image is turned
 * by the rotation read from its EXIF data, and the close button finishes the screen.
 */
package com.ixdedor.worldcup.activity;

import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.image.ExifUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.IOException;

public class GalleryDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isKillPending()) {
            return;
        }

        setContentView(R.layout.activity_gallery_detail);

        setTitle(getString(R.string.gallery_detail_title));

        String targetFile = getIntent().getStringExtra("target");

        Logger.i(GalleryDetailActivity.class.getSimpleName(), "targetFile[" + targetFile + "]");

        // Stays 0 when the EXIF data cannot be read, so the image is then shown unrotated.
        int degrees = 0;

        try {
            degrees = (int) ExifUtil.getRotationDegrees(new ExifInterface(targetFile));
        } catch (IOException e) {
            e.printStackTrace();
        }

        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);

        // The orientation is set before the image source, so it is already in effect when the
        // image is loaded.
        imageView.setOrientation(degrees);
        imageView.setImage(ImageSource.uri(Uri.fromFile(new File(targetFile))));

        imageView.setOnImageEventListener(new GalleryDetailImageEventListener(this));
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);
    }

    View.OnTouchListener touchListener = new GalleryDetailTouchListener(this);

    /**
     * Posts to the UI thread so the image event listener can call it from any thread.
     */
    void showProgress(boolean progressVisible) {
        Logger.v(GalleryDetailActivity.class.getSimpleName(), "showProgress [" + progressVisible + "]");

        runOnUiThread(new GalleryDetailProgressRunnable(this, progressVisible));
    }

    public void onTitleButtonClick(View v) {
        switch (v.getId()) {
        case R.id.closeButton:
            finish();
            break;

        default:
            break;
        }

    }
}
