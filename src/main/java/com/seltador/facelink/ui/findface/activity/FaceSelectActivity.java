/*
 * Shows the faces detected in an uploaded photo as a four-column grid and lets the user pick one
 * to label. The caller passes the upload response as a JSON string, plus the photo URI, in the
 * intent. initView rebuilds the response, sets up the grid and toolbar, then asks the presenter to
 * load the faces; the presenter reports back through view methods such as showFaces and
 * updateActionBar. Selecting items opens a contextual action bar whose done item matches the first
 * selected image to a detected face by id and opens the labelling screen with it.
 */
package com.seltador.facelink.ui.findface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.findface.adapter.FaceSelectAdapter;
import com.seltador.facelink.ui.findface.contract.FaceSelectContract;
import com.seltador.facelink.ui.findface.model.FaceSelectModel;
import com.seltador.facelink.ui.findface.presenter.FaceSelectPresenter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;

import java.util.List;

public class FaceSelectActivity extends BaseActivity<FaceSelectPresenter,FaceSelectModel> implements FaceSelectContract.View {
    private static final String TAG = FaceSelectActivity.class.getSimpleName();
    public static final String INTENT_DATA_ENTITY = "com.seltador.facelink.ui.square.activity.Entity";
    public static final String INTENT_DATA_POSITION = "com.seltador.facelink.ui.square.activity.Position";
    /**
     * Assigned in initView, so it refers to the most recently created instance.
     */
    public static FaceSelectActivity instance;
    public static final int SPACE_ITEM_D = 5;

    @BindView(R.id.loadedTip)
    LoadingTip mLoadingTip;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private ActionBar mActionBar;
    private ActionMode mActionMode;
    private FaceSelectAdapter mAdapter;
    private String mAlbumName;

    private DrupalImageUploadResponse mResponse;
    private String mImageUri;

    private Gson mGson = new Gson();

    /**
     * The response crosses the intent as Gson JSON and is parsed back with Gson in initView; both
     * extra keys must match the ones read there.
     */
    public static void openFaceSelectActivity(Activity activity, DrupalImageUploadResponse response, String uri) {
        Gson gson = new Gson();
        Intent intent = new Intent(activity,FaceSelectActivity.class);
        intent.putExtra("faceselect.response", gson.toJson(response));
        intent.putExtra("faceselect.uri", uri);
        activity.startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_select;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model so its callbacks reach the view methods
        // below.
        mPresenter.setVM(this, mModel);
        mPresenter.setActivity(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        instance = this;
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        String resonseStr = intent.getStringExtra("faceselect.response");
        mImageUri = intent.getStringExtra("faceselect.uri");
        mResponse = mGson.fromJson(resonseStr, DrupalImageUploadResponse.class);

        // The grid and adapter are built before loading so that results passed to showFaces have
        // an adapter to fill.
        initReclerView();
        initToolbar();
        loadData(mImageUri);
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }

        TextView toolbar_title = mToolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.image_select_title);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed(){
        setResult();
        super.onBackPressed();
    }

    private void setResult() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = false;
        }

        return result;
    }

    private void initReclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FaceSelectAdapter(mContext, this, mPresenter);

        mPresenter.setmAdapter(mAdapter);
        mAdapter.openLoadAnimation(new ScaleInAnimation());

        // This four-column grid replaces the linear manager set at the top of the method, so the
        // linear one never lays anything out.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SPACE_ITEM_D, SpaceItemDecoration.TYPE.HORIZONTAL, 2));
    }

    private void loadData(final String imageUri) {
        // A null or empty face list ends the screen with a toast instead of loading an empty grid.
        if (mResponse.facephoto == null || mResponse.facephoto.length == 0) {
            Toast.makeText(mContext,R.string.no_face,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mPresenter.getFaces(imageUri, mResponse.facephoto);
    }

    @Override
    public void showLoading(String msg) {
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        mLoadingTip.setTips(msg);
    }

    @Override
    public void stopLoading() {
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        mLoadingTip.setTips(msg);
    }

    @Override
    public void showFaces(List<Image> faces) {
        mAdapter.reset(faces);
    }

    @Override
    public void updateActionBar(int countSelected) {
        // Starting the mode runs onCreateActionMode, which also stores the mode; a count of zero
        // ends an active mode, and the destroy callback clears the field. Example: with a mode
        // open, a count of 3 sets the title to 3 followed by the localized selected text. While no
        // mode is open, the first call starts one and sets the title for whatever count it
        // received, zero included.
        if (mActionMode == null) {
            mActionMode = startSupportActionMode(callback);
        } else if (countSelected == 0) {
            mActionMode.finish();
            return;
        }

        mActionMode.setTitle(String.valueOf(countSelected) + " " + getString(R.string.selected));
    }

    @Override
    public void openLabelFaceActivity(DrupalImageUploadResponse response, String url) {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Drives the contextual bar started by updateActionBar.
     */
    private ActionMode.Callback callback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_contextual_action_bar_done, menu);
            mActionMode = mode;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed on refresh.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = true;
            switch (item.getItemId()) {
                case R.id.menu_item_done:

                    // Only the first selected image is used; its id is compared against each
                    // detected face's id.
                    List<Image> selected = mPresenter.getSelected();
                    if (selected.size() > 0) {
                        Image image = selected.get(0);
                        Long imageId = image.id;

                        // Find the detected face that matches the selected image
                        FaceData data = null;
                        FaceData[] faceArray = mResponse.facephoto;
                        for (FaceData facedata : faceArray) {
                            // Faces without an id can never match and are skipped.
                            if (facedata.getFace_id() == null) {
                                continue;
                            }
                            if (facedata.getFace_id().equals(imageId)) {
                                data = facedata;
                                break;
                            }
                        }

                        // When no face matches, nothing opens and the action bar stays open.
                        if (data != null) {
                            LabelFaceActivity.openLabelFaceActivity(FaceSelectActivity.this, mResponse, mImageUri, data);
                        }
                    }
                    break;
                default:
                    result = false;
            }

            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Closing the bar by any route clears the selection so the grid and bar stay in step,
            // and nulling the field lets the next selection start a fresh bar.
            if (mPresenter.getmCountSelected() > 0) {
                mPresenter.deselectAll();
            }
            mActionMode = null;
        }
    };

}
