/*
 * Shows the stored image map_seoul.jpg from the app's subway directory in a zoomable
 * SubsamplingScaleImageView. The view starts at scale 1, centred on the middle of the image. Only
 * the close button is handled.
 */
package com.ixdedor.worldcup.activity;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.bitmap.BitmapUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public class SubwayMapActivity extends BaseActivity {

    public void onButtonClick(View targetView) {
        switch (targetView.getId()) {
            case R.id.closeButton:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isKillPending()) {
            return;
        }

        setContentView(R.layout.activity_subway_map);

        File subwayDir = AppConfig.getSubwayDir(this);
        String mapFileName = "map_seoul.jpg";
        File mapFile = new File(subwayDir, mapFileName);

        // The bounds give only the image's pixel size, which is used to find its centre.
        BitmapFactory.Options options = BitmapUtils.readBounds(mapFile);
        int mapWidth = options.outWidth;
        int mapHeight = options.outHeight;


        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);

        imageView.setImage(ImageSource.uri(mapFile.getAbsolutePath()));
        // Integer division, so a 3001 by 2000 map is centred at (1500, 1000) at scale 1.
        imageView.setScaleAndCenter(1.0f, new PointF(mapWidth / 2, mapHeight / 2));
    }
}
