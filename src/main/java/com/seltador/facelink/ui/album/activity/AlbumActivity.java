package com.seltador.facelink.ui.album.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragment;
import com.seltador.facelink.R;
import com.seltador.facelink.ui.album.fragment.AlbumFragment;
import com.seltador.facelink.ui.album.fragment.FacelinkAlbumFragment;

/**
 * Album picker: a tabbed pager of AlbumFragment (the local albums) and FacelinkAlbumFragment (the
 * app's own album), like the square's pages. A tapped album opens ImageSelectActivity
 * with the comeFrom this screen was started with, and ImageSelectActivity's result becomes this
 * screen's result.
 */
public class AlbumActivity extends BaseActivity {

    private static final String INTENT_DATA_COME_FROM = "com.seltador.facelink.ui.album.activity.AlbumActivity.comefrom";

    /**
     * The album screen started last; the image screens finish it through this field when they are
     * done.
     */
    public static AlbumActivity instance;

    /**
     * Like the other callers, the fragment passes its own class name as comeFrom.
     */
    public static void openAlbumActivity(Fragment fragment) {
        fragment.startActivity(albumIntent(fragment.getContext(), fragment.getClass().getSimpleName()));
    }

    public static void openAlbumActivity(Activity activity, String comeFrom) {
        activity.startActivity(albumIntent(activity, comeFrom));
    }

    public static void openAlbumActivity(Activity activity, String comeFrom, int requestCode) {
        activity.startActivityForResult(albumIntent(activity, comeFrom), requestCode);
    }

    private static Intent albumIntent(Context context, String comeFrom) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra(INTENT_DATA_COME_FROM, comeFrom);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        instance = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.album_word);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final BaseFragment[] pages = {AlbumFragment.getInstance(getString(R.string.album_word)),
                FacelinkAlbumFragment.getInstance(getString(R.string.app_name))};
        ViewPager pager = findViewById(R.id.album_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages[position].fragmentTitle;
            }
        });
        ((TabLayout) findViewById(R.id.album_tabs)).setupWithViewPager(pager);
    }

    /**
     * Both pages ask for storage as they open, and Android answers a request made while another's
     * dialog is shown with empty arrays, so the answer to the dialog goes to both pages.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            page.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
        }
    }

    /**
     * Called by AlbumFragment when an album row is tapped.
     */
    public void openImageSelectActivity(String album) {
        ImageSelectActivity.openImageSelectActivityForResult(this, album,
                getIntent().getStringExtra(INTENT_DATA_COME_FROM));
    }

    /**
     * ImageSelectActivity's result (request 2006, "selected.image.uri") is kept as this screen's
     * result, so a caller that used a request code receives it when this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
    }
}
