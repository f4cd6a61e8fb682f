/*
 * Shows the photos of one album in a two-column staggered grid, lets the user pick them through a
 * contextual action mode, then compresses the first pick and passes it on according to the
 * caller's origin tag. initView reads the launch extras, builds an adapter that it also gives to
 * the presenter, and asks the presenter for the album. The presenter reports back through the
 * contract callbacks (showImages, updateActionBar, showLoading, stopLoading, showErrorTip) and
 * keeps the selection state, which this activity reads through getSelected and getmCountSelected.
 * Every static launcher uses request code 2006, and the result carries the key
 * "selected.image.uri".
 */
package com.seltador.facelink.ui.album.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.commonwidget.WeiboDialogUtils;
import com.seltador.facelink.AppDirectories;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.adapter.ImageSelectAdapter;
import com.seltador.facelink.ui.album.contract.ImageSelectContract;
import com.seltador.facelink.ui.album.model.ImageSelectModel;
import com.seltador.facelink.ui.album.presenter.ImageSelectPresenter;
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;
import com.seltador.facelink.util.ExifUtils;
import com.seltador.facelink.util.LoginStore;

import java.io.File;
import java.io.IOException;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * View side of the image-select contract; mPresenter, mModel and mContext are inherited from
 * BaseActivity and are used here only after initPresenter has linked them.
 */
public class ImageSelectActivity extends BaseActivity<ImageSelectPresenter, ImageSelectModel> implements ImageSelectContract.View {
    private static final String TAG = ImageSelectActivity.class.getSimpleName();

    public static final String INTENT_DATA_ENTITY = "com.seltador.facelink.ui.square.activity.Entity";
    public static final String INTENT_DATA_POSITION = "com.seltador.facelink.ui.square.activity.Position";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.loadedTip)
    LoadingTip mLoadingTip;
    /**
     * Holds only the most recent loading dialog, because each showLoading call replaces it, so
     * stopLoading closes only that one.
     */
    private Dialog mDialog;

    private ImageSelectAdapter mAdapter;
    private ActionBar mActionBar;

    // Action mode for selecting photos
    private ActionMode mActionMode;

    /**
     * Spacing value given to SpaceItemDecoration for the two-column grid.
     */
    public static final int IMAGE_SELECT_ITEM_DECORATION = 5;

    private ContentObserver observer;

    private String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator;//保存到SD卡
    private String fileName;//文件名
    private Uri photoUri;//file转换Uri

    private Bitmap mImageBitmap;
    private Boolean openCamera = false;
    /**
     * Chooses between the "next" and "done" contextual menus, and so which item id counts as the
     * confirm action.
     */
    private Boolean changeBackground;
    /**
     * Origin tag that picks what happens after compression; initView turns a missing extra into an
     * empty string, so the equals checks below never see null.
     */
    private String mComeFrom;
    private String mAlbumName;


    @Override
    public int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model so that its results come back through the
        // contract callbacks below.
        mPresenter.setVM(this, mModel);
        mPresenter.setActivity(this);
    }

    @TargetApi(23)
    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Stops before any view setup when there is no intent to read the extras from.
        if (intent == null) {
            finish();
            return;
        }

        // The extra keys here must match the literals used by the static launchers below.
        // Launchers that omit "comefrom" leave mComeFrom empty, an origin that matches none.
        openCamera = intent.getBooleanExtra("OPEN_CAMERA", false);
        changeBackground = intent.getBooleanExtra("CHANGE_BACKGROUND", false);
        mComeFrom = intent.getStringExtra("com.seltador.facelink.ui.album.activity.comefrom");
        if (mComeFrom == null) mComeFrom = "";
        // May be null when the launcher omitted it; it reaches the presenter unchanged.
        mAlbumName = intent.getStringExtra("album");

        // Runs before loadData because it creates the adapter and hands it to the presenter, and
        // showImages fills that same adapter.
        initReclerView();
        initToolbar();
        ImageLoaderUtils.clearCache(this);
        loadData(mAlbumName);
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // Cleared so that only the custom toolbar_title view shows a title.
            mActionBar.setTitle("");
        }

        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.image_select_title);
        // The navigation icon calls finish directly, skipping onBackPressed, so this path sets no
        // result.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The result returns to this fragment's onActivityResult under request code 2006, the code
     * that every launcher here uses.
     */
    public static void openImageSelectActivity(Fragment fragment, String album) {
        Intent intent = new Intent(fragment.getContext(), ImageSelectActivity.class);
        intent.putExtra("album", album);
        fragment.startActivityForResult(intent, 2006);
    }

    public static void openImageSelectActivity(Activity activity, String album) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("album", album);
        activity.startActivityForResult(intent, 2006);
    }

    /**
     * The only launcher that passes an origin; with the empty origin the others leave, the confirm
     * action still compresses the image but onSuccess matches no branch.
     */
    public static void openImageSelectActivityForResult(Activity activity, String album, String comeFrom) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("com.seltador.facelink.ui.album.activity.comefrom", comeFrom);
        activity.startActivityForResult(intent, 2006);
    }

    /**
     * With changeBackground true the contextual menu shows "done" instead of "next".
     */
    public static void openImageSelectActivity(Activity activity, String album, Boolean changeBackground) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("CHANGE_BACKGROUND", changeBackground);
        activity.startActivityForResult(intent, 2006);
    }

    public static void openImageSelectActivity(Activity activity, String album, Boolean openCamera, Boolean changeBackground) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("OPEN_CAMERA", openCamera);
        intent.putExtra("CHANGE_BACKGROUND", changeBackground);
        activity.startActivityForResult(intent, 2006);
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK with an empty uri rather than a cancel, so callers must check for
        // the empty string.
        setResult("");
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The home item goes through onBackPressed so that it sets the same empty result.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = false;
        }
        return result;
    }

    private void setResult(String selectedUrl) {
        Intent data = new Intent();
        data.putExtra("selected.image.uri", selectedUrl);
        setResult(RESULT_OK, data);
    }

    private void initReclerView() {
        mAdapter = new ImageSelectAdapter(mContext, this, mPresenter);
        mPresenter.setmAdapter(mAdapter);
        mAdapter.openLoadAnimation(new ScaleInAnimation());
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        // The decoration's span count of 2 matches the two columns of the layout manager.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(IMAGE_SELECT_ITEM_DECORATION, SpaceItemDecoration.TYPE.VERTICAL, 2));
    }

    private void loadData(String album) {
        mPresenter.getImagesFromAlbum(album);
    }

    @Override
    public void showLoading(String msg) {
        mDialog = WeiboDialogUtils.createLoadingDialog(mContext, msg);
    }

    @Override
    public void stopLoading() {
        WeiboDialogUtils.closeDialog(mDialog);
    }

    @Override
    public void showErrorTip(String msg) {
        // Also used for compression failures, through onError in the compress listener.
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        mLoadingTip.setTips(msg);
    }

    @Override
    public void showImages(List<Image> images) {
        // Clearing first means that a repeated load replaces the grid instead of adding
        // duplicates.
        mAdapter.clear();
        mAdapter.addAll(images);
    }

    /**
     * show action bar of select
     *
     * @param count number of selected images
     */
    @Override
    public void updateActionBar(int count) {
        // The first selection starts the action mode; a count of 0 with an open mode finishes it,
        // which runs onDestroyActionMode and resets mActionMode to null. For example, selecting
        // one image sets the title to "1 " plus the publish string, and deselecting it closes the
        // mode.
        if (mActionMode == null) {
            mActionMode = startSupportActionMode(callback);
        } else if (count == 0) {
            mActionMode.finish();
            return;
        }
        mPresenter.getSelectedUrl();
        mActionMode.setTitle(String.valueOf(count) + " " + getString(R.string.publish));
    }

    @Override
    public void openLabelFaceActivity(DrupalImageUploadResponse response, String path) {
        LabelFaceActivity.openLabelFaceActivity(this, response, path);
    }

    @Override
    public void openCheckUserActivity() {
        finish();
        // Closes this screen and the screens held in the static AlbumActivity.instance and
        // CheckActivity.instance fields, then opens CheckActivity again for the stored login's uid
        // with the arguments 0 and 116.
        AlbumActivity.instance.finish();
        CheckActivity.instance.finish();
        CheckActivity.openCheckUserActivity(this, LoginStore.loadLogin(mContext).getUser().getUid(), 0, 116);
    }

    /**
     * Drives the contextual bar: it builds the menu, runs the confirm action and clears the
     * selection when the bar closes.
     */
    private ActionMode.Callback callback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Storing the mode here too keeps mActionMode set as soon as the bar exists.
            mode.getMenuInflater().inflate((!changeBackground) ? R.menu.menu_contextual_action_bar_next : R.menu.menu_contextual_action_bar_done, menu);
            mActionMode = mode;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the first selected image is ever used below, whatever the count.
            List<Image> images = mPresenter.getSelected();
            Boolean ret = false;
            if (item.getItemId() == (!changeBackground ? R.id.menu_item_next : R.id.menu_item_done)) {
                // This origin gets the original file path with no compression.
                if (mComeFrom.equals("FaceFindFragment")) {
                    MainActivity.openFaceFindFragment(ImageSelectActivity.this, images.get(0).path);
                    ret = true;
                } else {
                    if (images.size() > 0) {
                        // Reads the original's EXIF before compression; if reading fails the value
                        // stays null.
                        ExifInterface exif = null;
                        try {
                            exif = new ExifInterface(images.get(0).path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        final ExifInterface finalExif = exif;
                        // Luban writes a compressed copy into the app's external cache directory;
                        // its ignoreBy(100) threshold leaves files under 100 KB uncompressed.
                        Luban.with(ImageSelectActivity.this)
                                .load(images.get(0).path)
                                .ignoreBy(100)
                                .setTargetDir(AppDirectories.getExternalCacheDir(ImageSelectActivity.this).getAbsolutePath())
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                        showLoading("正在压缩文件...");
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        stopLoading();

                                        try {
                                            // Copies the original's EXIF tags onto the compressed
                                            // file and saves them, so the metadata that
                                            // re-encoding loses goes with the upload.
                                            ExifInterface compressedExif = new ExifInterface(file.getAbsolutePath());
                                            if (compressedExif != null) {
                                                ExifUtils.copyExif(finalExif, compressedExif);
                                                compressedExif.saveAttributes();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // Each origin gets its own pair of flags: MyPhotoFragment
                                        // (false, false), CheckActivity (true, false),
                                        // MyProfileActivity and ChangeHeadPicFromCheckActivity
                                        // (false, true); any other origin gets no upload.
                                        if (mComeFrom.equals("MyPhotoFragment")) {
                                            mPresenter.uploadImage(file.getAbsolutePath(), false, false, mComeFrom);
                                        } else {
                                            if (mComeFrom.equals("CheckActivity")) {
                                                mPresenter.uploadImage(file.getAbsolutePath(), true, false, mComeFrom);
                                            } else if (mComeFrom.equals("MyProfileActivity") || mComeFrom.equals("ChangeHeadPicFromCheckActivity")) {
                                                mPresenter.uploadImage(file.getAbsolutePath(), false, true, mComeFrom);
                                            } else if (mComeFrom.startsWith("ApplicationFragment")) {
                                                MainActivity.openApplicationFragment(ImageSelectActivity.this, file.getAbsolutePath(), mComeFrom);
                                            }

                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        stopLoading();
                                        showErrorTip(e.getMessage());
                                    }
                                }).launch();
                    }

                    // The click is reported as handled even when nothing was selected and no
                    // compression started.
                    ret = true;
                }
            }
            return ret;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the selection whenever the bar closes, by back, by a count of 0 or by its
            // close button, so the grid and the bar stay in step.
            if (mPresenter.getmCountSelected() > 0) {
                mPresenter.deselectAll();
            }
            // Reset so that the next updateActionBar call starts a fresh mode.
            mActionMode = null;
        }
    };

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

}
