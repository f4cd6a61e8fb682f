/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.imagePager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for jaydenxiao common's BigImagePagerActivity (the library is not served): a screen
 * that shows one image of the list it is given (the one at the given position) full screen on
 * black; a tap closes it. The app only ever passes one image, so there is no pager. The list, the
 * position and the download folder travel in the intent under the public keys below.
 */
public class BigImagePagerActivity extends Activity {
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_DOWNLOAD_DIR = "downloaddir";

    public static void startImagePagerActivity(Activity activity, List<String> imgUrls, int position, String downloadDir) {
        Intent intent = new Intent(activity, BigImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<String>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_DOWNLOAD_DIR, downloadDir);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);

        List<String> imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        ImageLoaderUtils.display(this, imageView, imgUrls.get(position));
    }
}
