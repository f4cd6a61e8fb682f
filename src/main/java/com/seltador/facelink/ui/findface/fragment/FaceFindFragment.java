/*
 * Hosts the face-find screen. While no photo is chosen, a muted looping video plays, and tapping
 * either it or the button opens AlbumActivity. On resume the fragment reads an image path from its
 * host activity's intent and clears it, then shows the picture. It compresses the picture with
 * Luban and hands the compressed file's path to the FaceFindPresenter. The presenter reports back
 * through the FaceFindContract.View methods, such as setEnableBtn, the loading dialog calls and
 * openFaceSelectActivity.
 */
package com.seltador.facelink.ui.findface.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonwidget.WeiboDialogUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.findface.activity.FaceSelectActivity;
import com.seltador.facelink.ui.findface.adapter.PhotoAnimationAdapter;
import com.seltador.facelink.ui.findface.contract.FaceFindContract;
import com.seltador.facelink.ui.findface.model.FaceFindModel;
import com.seltador.facelink.ui.findface.presenter.FaceFindPresenter;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.IOException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaceFindFragment extends BaseFragment<FaceFindPresenter, FaceFindModel> implements View.OnClickListener, FaceFindContract.View {

    public static void openFaceFindFragment(){
    }

    @BindView(R.id.btnFaceFind)
    TextView btnFaceFind;
    @BindView(R.id.faceFindPic)
    ImageView mImageView;
    @BindView(R.id.find_face_videoView)
    ScalableVideoView mVideoView;
    @BindView(R.id.find_face_image_container)
    LinearLayout mImageContainer;

    protected Context mContext;
    private final static String TAG = AlbumActivity.class.getSimpleName();
    private Runnable mRunnable;
    private Gson mGson = new Gson();
    final Handler mHandler = new Handler();
    private int mFaceSelected = -1;
    private static final String SELECTED_IMAGE = "selected_image";
    Image[] selected;
    PhotoAnimationAdapter photoAnimationAdapter;
    String image_path;
    private Dialog mDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_image_find;
    }

    @Override
    public void initPresenter() {
        // Links the presenter to this view and the injected model, then gives it the fragment
        // itself.
        mPresenter.setVM(this, mModel);
        mPresenter.setFragment(this);
    }

    @Override
    protected void initView() {
        initScalableVideoView();
        // The image area starts hidden; onResume shows it only when an image path is waiting.
        mImageContainer.setVisibility(View.GONE);
        btnFaceFind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Both the button and the video open the album with the same string tag.
                AlbumActivity.openAlbumActivity(getActivity(), "FaceFindFragment");
            }
        });

        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                AlbumActivity.openAlbumActivity(getActivity(), "FaceFindFragment");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setEnableBtn(Boolean isEnable){
        btnFaceFind.setEnabled(isEnable);
    }

    /**
     * Nothing is read here; the chosen image arrives through the host activity's intent, which
     * onResume reads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // showLoading builds its dialog from this stored context.
        mContext = context;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onClick(android.view.View view) {

    }
    // 取出相册选中的图片路径，显示图片并开始人脸检测
    @Override
    public void onResume() {
        super.onResume();

        Intent intent = getActivity().getIntent();
        // The button is re-enabled on every resume, undoing any setEnableBtn(false) from the
        // presenter.
        btnFaceFind.setEnabled(true);
        mImageContainer.setVisibility(View.GONE);
        // Playback restarts on each resume and is stopped again below when an image path is
        // waiting, so the video shows only while nothing is selected.
        startVideoViewPlay();

        if (intent != null){
            image_path = intent.getStringExtra("com.seltador.facelink.ui.findface.fragment.FaceFindFragment.imageUri");

            // Overwriting the extra with an empty string makes the path a one-shot hand-off. If
            // the first resume reads a path and starts the upload, the next resume, for example
            // after returning from FaceSelectActivity, reads an empty string and just shows the
            // video again.
            intent.putExtra("com.seltador.facelink.ui.findface.fragment.FaceFindFragment.imageUri","");

            if(!TextUtils.isEmpty(image_path)) {
                mImageContainer.setVisibility(View.VISIBLE);
                stopVideoViewPlay();
                ImageLoaderUtils.display(getActivity(), mImageView, image_path);
                luban();
            }
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        // Playback stops while the fragment is paused, and onResume restarts it.
        stopVideoViewPlay();
        super.onPause();

    }

    @Override
    public void showLoading(String title) {
        // Each call replaces mDialog, so stopLoading closes the dialog made by the latest
        // showLoading.
        mDialog = WeiboDialogUtils.createLoadingDialog(mContext, title);
    }

    @Override
    public void stopLoading() {
        WeiboDialogUtils.closeDialog(mDialog);
    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Starts FaceSelectActivity from the host activity, passing along the upload response and the
     * image url.
     */
    @Override
    public void openFaceSelectActivity(DrupalImageUploadResponse response, String imageUrl) {
        FaceSelectActivity.openFaceSelectActivity(getActivity(), response, imageUrl);
    }

    public void initRecyclerView(){
    }

        private void initScalableVideoView() {
            try {
                // Loads the bundled raw animation muted, looping and center-cropped. Playback
                // begins only once the player reports it is prepared.
                mVideoView.setRawData(R.raw.face_animation);
                mVideoView.setVolume(0.0F, 0.0F);
                mVideoView.setLooping(true);
                mVideoView.setScalableType(ScalableType.CENTER_CROP);
                mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mVideoView.start();
                    }
                });
            } catch (IOException ioe) {
            }
        }
    private void recyclerViewLoadData() {
    }
    private void startVideoViewPlay() {

        mVideoView.start();
        // The player starts before it is shown; stopVideoViewPlay reverses this by hiding first
        // and then stopping.
        mVideoView.setVisibility(View.VISIBLE);
    }

    private void stopVideoViewPlay() {
        mVideoView.setVisibility(View.GONE);
        mVideoView.stop();
    }

    public void luban(){
        // Only a null path is skipped here; onResume already filters out empty strings before
        // calling.
        if(image_path != null)
            Luban.with(getActivity())
                    .load(image_path)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // The loading dialog opens when compression starts. onSuccess does not
                            // close it, so it is still open when the upload begins, while onError
                            // closes it.
                            showLoading("正在检测人脸...");
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The compressed file's path becomes the presenter's uri argument.
                            mPresenter.uploadImage(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            showErrorTip(e.getMessage());
                            stopLoading();
                        }
                    })
                    .launch();
    }

}
