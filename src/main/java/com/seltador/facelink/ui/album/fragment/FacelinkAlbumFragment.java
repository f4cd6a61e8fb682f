/*
 * Shows the images in the app's own album directory as a two-column grid, lets the user select
 * them, and uploads the first selected image after compressing it. initData registers a
 * media-store observer and loads that directory, or first has the presenter request permission;
 * results arrive through showFacelinkImages. Selection counts reach updateActionBar, which starts,
 * retitles or finishes a contextual action mode. Its Next item compresses the first selected image
 * with Luban and hands the compressed file to the presenter for upload. openLabelFaceActivity then
 * opens the face-labelling screen with an upload response and an image path.
 */
package com.seltador.facelink.ui.album.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.commonwidget.WeiboDialogUtils;
import com.seltador.facelink.AppDirectories;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.album.activity.LabelFaceActivity;
import com.seltador.facelink.ui.album.adapter.FacelinkAlbumAdapter;
import com.seltador.facelink.ui.album.contract.FacelinkAlbumContracat;
import com.seltador.facelink.ui.album.model.FacelinkAlbumModel;
import com.seltador.facelink.ui.album.presenter.FacelinkAlbumPresenter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FacelinkAlbumFragment extends BaseFragment<FacelinkAlbumPresenter, FacelinkAlbumModel>
        implements FacelinkAlbumContracat.View {
    /**
     * Also handed to the presenter in initReclerView, so the fragment and the presenter share this
     * one adapter.
     */
    private FacelinkAlbumAdapter mAdapter;
    private String mAlbumName;
    private ContentObserver observer;
    /**
     * Holds the dialog from the latest showLoading call, and stopLoading closes whichever dialog
     * was created last.
     */
    private Dialog mDialog;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.loadedTip)
    LoadingTip mLoadingTip;

    @BindView(R.id.btnCamera)
    ImageView mBtnCamera;

    private ActionBar mActionBar;

    /**
     * The current contextual action mode, or null when none is shown. It is set on creation and
     * cleared in onDestroyActionMode, and updateActionBar uses the null check to decide whether to
     * start a mode.
     */
    private android.support.v7.view.ActionMode mActionMode;

    protected Context mContext;

    @Override
    public void showToast(String msg) {
    }

    public static FacelinkAlbumFragment getInstance(String title) {
        FacelinkAlbumFragment fragment = new FacelinkAlbumFragment();
        fragment.fragmentTitle = title;
        return fragment;
    }

    @Override
    public void showLoading(String msg) {
        // Builds the loading dialog through WeiboDialogUtils with the given message.
        mDialog = WeiboDialogUtils.createLoadingDialog(mContext, msg);
    }

    @Override
    public void stopLoading() {
        WeiboDialogUtils.closeDialog(mDialog);
    }

    @Override
    public void showErrorTip(String msg) {
        // Errors go to the loading tip, not the dialog, so callers such as the compress onError
        // close the dialog first.
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        mLoadingTip.setTips(msg);
    }

    @Override
    public void showFacelinkImages(List<Image> imageList) {
        // Clearing first makes each load replace the grid instead of appending to it.
        mAdapter.clear();
        mAdapter.addAll(imageList);
    }

    @Override
    public void updateActionBar(int count) {
        int publishRes = R.string.publish;
        if (mActionMode == null) {
            // startSupportActionMode calls onCreateActionMode, which assigns mActionMode as well.
            mActionMode = ((android.support.v7.app.AppCompatActivity) getActivity()).startSupportActionMode(callback);
        } else if (count == 0) {
            mActionMode.finish();
            return;
        }

        mActionMode.setTitle(count + " " + getString(publishRes));
    }

    private android.support.v7.view.ActionMode.Callback callback = new android.support.v7.view.ActionMode.Callback() {

        // Called when the action mode is created; startSupportActionMode() was called
        @Override
        public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
            // Inflates the menu that holds the Next item handled in onActionItemClicked.
            mode.getMenuInflater().inflate(com.seltador.facelink.R.menu.menu_contextual_action_bar_next, menu);
            mActionMode = mode;
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
            // False tells the framework that the menu was not changed.
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
            boolean result = true;

            switch (item.getItemId()) {
                case R.id.menu_item_next:

                    // The selection is kept by the presenter, not by this fragment.
                    List<Image> selectedImages = mPresenter.getSelected();

                    // With an empty selection nothing happens, but the item is still reported as
                    // handled.
                    if (selectedImages.size() > 0) {
                        // Only the first selected image is used; any further selections are
                        // ignored.
                        String imagePath = selectedImages.get(0).path;

                        // compress the first selected image, then upload the result
                        Luban.with(mContext).load(imagePath).ignoreBy(100).setTargetDir(AppDirectories.getPublishedDir())
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                        // The loading dialog opens when compression starts.
                                        showLoading("请稍后...");
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // The upload gets the compressed file's path, and the
                                        // dialog opened in onStart is not closed here.
                                        mPresenter.uploadImage(file.getAbsolutePath());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The dialog is closed before the error is shown on the
                                        // loading tip.
                                        stopLoading();
                                        showErrorTip(e.getMessage());
                                    }
                                }).launch();
                    }

                    break;
                default:
                    // Returning false for unknown items lets the framework handle them.
                    result = false;
                    break;
            }
            return result;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
            // Leaving the mode, by back or by finish from updateActionBar, clears any remaining
            // selection. Resetting mActionMode makes the next updateActionBar start a new mode.
            if (mPresenter.getmCountSelected() > 0) {
                mPresenter.deselectAll();
            }
            mActionMode = null;
        }
    };

    @Override
    public void openLabelFaceActivity(DrupalImageUploadResponse response, String path) {
        // Forwards the upload response and image path to the face-labelling activity.
        LabelFaceActivity.openLabelFaceActivity(getActivity(), response, path);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_image_select;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // The grid is set up before the toolbar.
        initReclerView();

        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.openAlbumActivity(FacelinkAlbumFragment.this);
            }
        });

        initToolBar();
    }

    private void initToolBar() {

        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        // The toolbar becomes the support action bar, which requires the host to be an
        // AppCompatActivity.
        activity.setSupportActionBar(mToolbar);

        mActionBar = activity.getSupportActionBar();
        if (mActionBar != null) {
            // The default title is blanked so that the custom title TextView set below is the only
            // title shown.
            mActionBar.setTitle("");
        }

        TextView mTitleTextView = mToolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(R.string.image_select_title);
    }

    private void loadData(String path) {
        mPresenter.getFacelinkImagesFromAlbum(path);
    }

    @Override
    protected void initData() {
        // The Handler is created on the thread running initData, and onChange is delivered there.
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Any external image change reloads the app album directory, not only changes
                // inside it.
                loadData(AppDirectories.getAppAlbumDir());
            }
        };

        getActivity().getContentResolver().registerContentObserver(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
                observer);

        // The same permission flow as the other album screen: load now, or wait for
        // onRequestPermissionsResult.
        if (mPresenter.checkIfPermissionGranted()) {
            loadData(AppDirectories.getAppAlbumDir());
        } else {
            mPresenter.requestPermission(this);
        }
    }

    private void initReclerView() {
        mAdapter = new FacelinkAlbumAdapter(mContext, this, mPresenter);
        // The presenter receives the same adapter instance that the grid displays.
        mPresenter.setmAdapter(mAdapter);

        mAdapter.openLoadAnimation(new ScaleInAnimation());
        // The grid has two columns, and the decoration below is told the same column count.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10, SpaceItemDecoration.TYPE.VERTICAL,2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Only request code 23 is handled; results for any other code are ignored.
            case 23: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant, the app album directory loads just as it does in initData.
                    loadData(AppDirectories.getAppAlbumDir());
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
        // Pairs with the registration in initData; without it the resolver keeps calling loadData
        // after the views are gone.
        getActivity().getContentResolver().unregisterContentObserver(observer);
    }

}
