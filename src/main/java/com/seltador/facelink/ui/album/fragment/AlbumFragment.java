/*
 * Shows the device's image albums in a vertical list and reloads them whenever the external media
 * images change. initData registers a content observer on the external images URI, then either
 * loads at once or asks the presenter to request permission, and the permission callback either
 * loads or shows an error. Each load goes through the presenter, which answers through
 * showLoading, stopLoading, showErrorTip and showAlbums. openImageSelectActivity hands a chosen
 * album to the hosting AlbumActivity, and onDestroyView unregisters the observer that initData
 * registered.
 */
package com.seltador.facelink.ui.album.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.model.Album;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.album.adapter.AlbumAdapter;
import com.seltador.facelink.ui.album.contract.AlbumContract;
import com.seltador.facelink.ui.album.model.AlbumModel;
import com.seltador.facelink.ui.album.presenter.AlbumPresenter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;

import java.util.List;

public class AlbumFragment extends BaseFragment<AlbumPresenter, AlbumModel> implements AlbumContract.View {

    private static final String TAG = AlbumFragment.class.getSimpleName();
    /**
     * Assigned only in onAttach, so it is null for any use before the fragment is attached;
     * initView passes it into the adapter and layout manager.
     */
    protected Context mContext;
    /**
     * Created in initData and unregistered in onDestroyView, so initData must have run before the
     * view is destroyed.
     */
    private ContentObserver observer;
    private AlbumAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;
    @BindView(R.id.irc)
    RecyclerView irc;
    @BindView(R.id.btnCamera)
    ImageView mBtnCamera;

    /**
     * The title goes straight into the inherited fragmentTitle field rather than into an arguments
     * Bundle.
     */
    public static AlbumFragment getInstance(String title) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.fragmentTitle = title;
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_album;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    protected void initView() {

        irc.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the presenter so that item clicks can reach it; the false flag is
        // passed as it stands.
        mAdapter = new AlbumAdapter(mContext, getActivity(), mPresenter, false);

        mAdapter.openLoadAnimation(new ScaleInAnimation());
        // This manager replaces the one set just above; auto-measure lets the list measure itself
        // from its items.
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setAutoMeasureEnabled(true);
        irc.setLayoutManager(linearLayoutManager);
        irc.setAdapter(mAdapter);
        // Adds 10 units of vertical spacing between album rows.
        irc.addItemDecoration(new SpaceItemDecoration(10, SpaceItemDecoration.TYPE.VERTICAL));


        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the album activity from this fragment; onActivityResult here only logs the
                // call.
                AlbumActivity.openAlbumActivity(AlbumFragment.this);
            }
        });
    }

    @Override
    protected void initData() {

        // The main thread's Handler delivers onChange on the main thread, where loadData shows
        // the loading tip.
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadData();
            }
        };

        // Passing false registers for the images collection URI itself rather than for every
        // descendant URI.
        getActivity().getContentResolver().registerContentObserver(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
                observer);

        // With permission already granted the albums load at once; otherwise loading waits for
        // onRequestPermissionsResult.
        if (mPresenter.checkIfPermissionGranted()) {
            loadData();
        } else {
            mPresenter.requestPermission(this);
        }
    }

    private void loadData() {
        // The result comes back asynchronously through showLoading, showAlbums, stopLoading or
        // showErrorTip.
        mPresenter.getLocalAlbumsAndImages();
    }

    @Override
    public void showLoading(String message) {
        // The message is ignored; only the loading state is shown.
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    @Override
    public void stopLoading() {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
        loadedTip.setTips(msg);
    }

    @Override
    public void showAlbums(List<Album> albumList) {
        // Clearing before adding makes each load replace the list instead of appending to it, so
        // an empty result leaves the list empty.
        mAdapter.clear();
        mAdapter.addAll(albumList);
    }

    @Override
    public void openLabelFaceActivity(DrupalImageUploadResponse response, String imagePath) {

    }

    @Override
    public void openImageSelectActivity(String album) {
        ((AlbumActivity) getActivity()).openImageSelectActivity(album);
    }

    @Override
    public void openCheckUserActivity() {

    }

    @Override
    public void openMyProfileActivity() {

    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 23 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 23: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // On a grant, loading proceeds exactly as initData does when permission was
                    // already held.
                    loadData();

                } else {
                    // permission denied
                    showErrorTip("没有访问权限！");
                }
                return;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in initData; without it the resolver keeps this
        // observer and keeps calling loadData after the views are gone.
        getActivity().getContentResolver().unregisterContentObserver(observer);
    }

}
