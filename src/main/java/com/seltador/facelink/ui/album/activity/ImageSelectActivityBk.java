/*
 * Shows the images of one album in a two-column grid and lets the user pick images through a
 * contextual action bar, then acts on the first selected image. Callers start it through one of
 * the static launchers, which put the album name and optional flags into the intent. initView
 * reads those extras and builds the list, and the presenter fills the list through showImages and
 * reports selection counts through updateActionBar. When the action item is pressed, the first
 * selected image is compressed with Luban and its EXIF data is copied onto the result. The caller
 * tag in mComeFrom then decides whether the file is uploaded by the presenter or handed to another
 * screen.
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
import android.os.Build;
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

public class ImageSelectActivityBk extends BaseActivity<ImageSelectPresenter, ImageSelectModel>
        implements ImageSelectContract.View {
    /**
     * Public intent keys; initView does not read them.
     */
    public static final String INTENT_DATA_ENTITY = "com.seltador.facelink.ui.square.activity.Entity";
    public static final String INTENT_DATA_POSITION = "com.seltador.facelink.ui.square.activity.Position";

    private static final String TAG = ImageSelectActivityBk.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.loadedTip)
    LoadingTip mLoadingTip;

    private Dialog mDialog;

    private ImageSelectAdapter mAdapter;
    private ActionBar mActionBar;

    private ActionMode mActionMode;
    private String mAlbumName;

    private Bitmap mImageBitmap;

    private ContentObserver observer;

    /**
     * path, photoUri, fileName, mImageBitmap and observer are not read anywhere else in this
     * class.
     */
    private String path = Environment.getExternalStorageDirectory() + File.separator +
            Environment.DIRECTORY_DCIM + File.separator;

    private Uri photoUri;

    private String fileName;

    private Boolean openCamera = false;

    /**
     * Set from the intent in initView, so it is non-null once the action-mode callback unboxes it.
     */
    private Boolean changeBackground;

    /**
     * Caller tag that picks the action after compression; it is "" when the extra is absent, so
     * the equals and startsWith checks never run on null.
     */
    private String mComeFrom;

    /**
     * All five launchers use request code 20000, so a caller cannot tell them apart by the code
     * alone.
     */
    public static void openImageSelectActivity(Fragment fragment, String album) {
        Intent intent = new Intent(fragment.getContext(), ImageSelectActivityBk.class);
        intent.putExtra("album", album);
        fragment.startActivityForResult(intent, 20000);
    }

    public static void openImageSelectActivity(Activity activity, String album) {
        Intent intent = new Intent(activity, ImageSelectActivityBk.class);
        intent.putExtra("album", album);
        activity.startActivityForResult(intent, 20000);
    }

    public static void openImageSelectActivity(Activity activity, String album, String comefrom) {
        Intent intent = new Intent(activity, ImageSelectActivityBk.class);
        intent.putExtra("album", album);
        intent.putExtra("com.seltador.facelink.ui.album.activity.comefrom", comefrom);
        activity.startActivityForResult(intent, 20000);
    }

    /**
     * changeBackground switches the action bar from the "next" menu to the "done" menu.
     */
    public static void openImageSelectActivity(Activity activity, String album, Boolean changeBackground) {
        Intent intent = new Intent(activity, ImageSelectActivityBk.class);
        intent.putExtra("album", album);
        intent.putExtra("CHANGE_BACKGROUND", changeBackground);
        activity.startActivityForResult(intent, 20000);
    }

    public static void openImageSelectActivity(Activity activity, String album, Boolean openCamera,
                                               Boolean changeBackground) {
        Intent intent = new Intent(activity, ImageSelectActivityBk.class);
        intent.putExtra("album", album);
        intent.putExtra("OPEN_CAMERA", openCamera);
        intent.putExtra("CHANGE_BACKGROUND", changeBackground);
        activity.startActivityForResult(intent, 20000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model before initView runs, because initView calls
        // into mPresenter.
        mPresenter.setVM(this, mModel);
        mPresenter.setActivity(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();

        // With no intent there is no album to load, so the screen closes at once.
        if (intent == null) {
            finish();
        } else {
            openCamera = intent.getBooleanExtra("OPEN_CAMERA", false);
            changeBackground = intent.getBooleanExtra("CHANGE_BACKGROUND", false);
            mComeFrom = intent.getStringExtra("com.seltador.facelink.ui.album.activity.comefrom");
            if (mComeFrom == null) mComeFrom = "";
            mAlbumName = intent.getStringExtra("album");
            // The adapter is created and handed to the presenter before loadData, because
            // showImages writes into mAdapter.
            initReclerView();
            initToolbar();
            loadData(mAlbumName);
        }
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();

        if (mActionBar != null) {
            mActionBar.setTitle("");
        }

        TextView title = mToolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.image_select_title);

        // This calls finish directly, so it skips onBackPressed and its setResult call.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch(item.getItemId()) {
            // The toolbar's home item goes through the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
        }

        return ret;
    }

    private void setResult() {
    }

    private void initReclerView(){
        // The presenter keeps its own reference to this adapter, so both of them update the same
        // list.
        mAdapter = new ImageSelectAdapter(mContext, this, mPresenter);
        mPresenter.setmAdapter(mAdapter);
        mAdapter.openLoadAnimation(new ScaleInAnimation());
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10,
                SpaceItemDecoration.TYPE.VERTICAL, 2));
    }

    private void loadData(String albumName) {
        mPresenter.getImagesFromAlbum(albumName);
     }


    @Override
    public void showLoading(String message) {
        mDialog = WeiboDialogUtils.createLoadingDialog(mContext,message);
    }

    @Override
    public void stopLoading() {
        WeiboDialogUtils.closeDialog(mDialog);
    }

    @Override
    public void showErrorTip(String msg) {
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        mLoadingTip.setTips(msg);
    }

    /**
     * Clears the adapter before adding, so each result replaces the grid instead of adding to it.
     */
    @Override
    public void showImages(List<Image> images) {
        mAdapter.clear();

        mAdapter.addAll(images);
     }

    /**
     * The first selection starts the action mode. After that, a count of zero closes it, and any
     * other count updates the title. For example, a count of 3 gives the title "3 " followed by
     * the publish string.
     */
    @Override
    public void updateActionBar(int countSelected) {
        if (mActionMode == null) {
            mActionMode = startSupportActionMode(callback);
        } else if (countSelected == 0) {
            mActionMode.finish();
            return;
        }

        mPresenter.getSelectedUrl();
        mActionMode.setTitle(countSelected + " " + getString(R.string.publish));
    }

    @Override
    public void openLabelFaceActivity(DrupalImageUploadResponse response, String uri) {
        LabelFaceActivity.openLabelFaceActivity(this, response, uri);
    }

    @Override
    public void openCheckUserActivity() {
        finish();
        com.seltador.facelink.ui.album.activity.AlbumActivity.instance.finish();
        CheckActivity.instance.finish();
        CheckActivity.openCheckUserActivity(this, LoginStore.loadLogin(mContext).getUser().getUid(), 0,116);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private ActionMode.Callback callback = new ActionMode.Callback() {
        // Records the mode here too, so that mActionMode is set even while startSupportActionMode
        // has not yet returned.
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(!changeBackground ?
                    R.menu.menu_contextual_action_bar_next : R.menu.menu_contextual_action_bar_done, menu);
            mActionMode = mode;

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            boolean ret = false;
            List<Image> selected = mPresenter.getSelected();

            // Matches the same menu item id that onCreateActionMode inflated for the current
            // changeBackground value.
            if (item.getItemId() == (!changeBackground ? R.id.menu_item_next :  R.id.menu_item_done)) {
                // The FaceFindFragment caller gets the original path of the first selection, with
                // no compression or upload.
                if (mComeFrom.equals("FaceFindFragment")) {
                    MainActivity.openFaceFindFragment(ImageSelectActivityBk.this, selected.get(0).path);
                } else
                if (selected.size() > 0) {
                    ExifUtils.readLocation(selected.get(0).path);
                    // finalExif stays null if the original could not be read, and copyExif then
                    // receives null.
                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(selected.get(0).path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    final ExifInterface finalExif = exif;
                    // Only the first selected image is processed. ignoreBy(100) tells Luban to
                    // leave images of about 100 KB or less uncompressed, and the output goes to
                    // the app's external cache directory.
                    Luban.with(ImageSelectActivityBk.this)
                            .load(selected.get(0).path)
                            .ignoreBy(100)
                            .setTargetDir(AppDirectories.getExternalCacheDir(ImageSelectActivityBk.this).getAbsolutePath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    showLoading("正在压缩文件...");
                                }

                                @Override
                                public void onSuccess(File file) {
                                    stopLoading();

                                    try {
                                        // Copies the original's EXIF tags onto the compressed file
                                        // and saves them, so it keeps metadata such as location.
                                        ExifInterface compressedExif = new ExifInterface(file.getAbsolutePath());

                                        if (compressedExif != null) {
                                            ExifUtils.copyExif(finalExif, compressedExif);
                                            compressedExif.saveAttributes();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // MyPhotoFragment uploads with both flags false, CheckActivity
                                    // with the first flag true, and the profile and head-picture
                                    // callers with the second flag true. An "ApplicationFragment"
                                    // prefix passes the file to the main screen, and any other tag
                                    // does nothing further.
                                    if (mComeFrom.equals("MyPhotoFragment")) {
                                        mPresenter.uploadImage(file.getAbsolutePath(), false, false, mComeFrom);
                                    } else if (mComeFrom.equals("CheckActivity")) {
                                        mPresenter.uploadImage(file.getAbsolutePath(), true, false, mComeFrom);
                                    } else if (mComeFrom.equals("MyProfileActivity") || mComeFrom.equals("ChangeHeadPicFromCheckActivity")) {
                                        mPresenter.uploadImage(file.getAbsolutePath(), false, true, mComeFrom);
                                    }else if (mComeFrom.startsWith("ApplicationFragment")){
                                        MainActivity.openApplicationFragment(ImageSelectActivityBk.this, file.getAbsolutePath(),mComeFrom);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    stopLoading();
                                    showErrorTip(e.getMessage());
                                }
                            }).launch();
                }
                // Returns true for the matching item even if nothing was selected.
                ret = true;
            }

            return ret;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the selection when the bar is dismissed, and the null lets the next
            // updateActionBar start a new mode.
            if (mPresenter.getmCountSelected() > 0) {
                mPresenter.deselectAll();
            }

            mActionMode = null;
        }
    };
}
