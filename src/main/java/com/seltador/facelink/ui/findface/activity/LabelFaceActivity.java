/*
 * Lets the user give a detected face a short title, pick tags for it and start a face search. The
 * static starter turns the upload response and face data into JSON string extras, and initView
 * parses them back. initView then loads the face image, requests the tag list and starts location
 * tracking. Location callbacks and the cached last fix fill shared address and coordinate fields.
 * The toolbar's next action copies those fields, the title, the selected tag ids and a face label
 * into a PublishPhotoParam, then hands off to FindFaceResultActivity and closes this screen.
 */
package com.seltador.facelink.ui.findface.activity;

import com.bumptech.glide.request.transition.Transition;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.dialog.GpsDialog;
import com.seltador.facelink.dialog.LocationHelper;
import com.seltador.facelink.util.ExifUtils;
import com.seltador.facelink.util.ImageDecodeUtils;
import com.seltador.facelink.util.LoginStore;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.DrupalTag;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.findface.contract.LabelFaceContract;
import com.seltador.facelink.ui.findface.model.LabelFaceModel;
import com.seltador.facelink.ui.findface.presenter.LabelFacePresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Acts as the view side of LabelFaceContract: initPresenter wires the presenter to this view, and
 * the contract callbacks (toasts, loading states, setPhotoTags, openFindFaceResultActivity) are
 * implemented here.
 */
public class LabelFaceActivity extends BaseActivity<LabelFacePresenter, LabelFaceModel> implements LabelFaceContract.View {

    private static final String TAG = LabelFaceActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.loadedTip)
    LoadingTip mLoadingTip;

    @BindView(R.id.image)
    ImageView mImageView;

    @BindView(R.id.faceTitle)
    EditText mFaceTitle;

    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;

    private ActionBar mActionBar;

    private String mImageUri;

    private FaceData mFaceData;

    private Gson mGson = new Gson();

    private DrupalImageUploadResponse mResponse;

    /**
     * Pixel width and height of the local image at mImageUri, read in initView and copied into the
     * extra at publish time.
     */
    private float imageWidth;

    private float imageHigh;

    /**
     * One extra and one address object are reused for the life of the screen; location updates
     * write into mAddress, which is attached to the extra when publishing.
     */
    private FacelinkExtra mFacelinkExtra = new FacelinkExtra();

    private FacelinkExtra.Address mAddress = new FacelinkExtra.Address();

    /**
     * Tags as last passed to setPhotoTags; selected positions from mFlowLayout index into this
     * list, so it must be the same list the adapter shows.
     */
    List<DrupalTag> mDrupalTags;

    /**
     * Coordinates of the latest successful fix; they stay 0.0 until a fix arrives.
     */
    private double mLatitude;

    private double mLongitude;

    /**
     * Cleared after a denied permission request so onResume stops asking again.
     */
    private boolean isNeedCheck = true;

    private static final int REQUEST_PERMISSION_LOCATION = 1001;

    /**
     * Requested together, and onRequestPermissionsResult reads grantResults[0] and [1] in this
     * same order.
     */
    private static String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Objects travel as JSON strings because extras here are plain strings; the three keys must
     * match the ones initView reads.
     */
    public static void openLabelFaceActivity(Context context, DrupalImageUploadResponse response, String imageUri, FaceData face) {
        Gson gson = new Gson();
        Intent intent = new Intent(context, LabelFaceActivity.class);
        intent.putExtra("labelFace.response", gson.toJson(response));
        intent.putExtra("labelFace.uri", imageUri);
        intent.putExtra("labelFace.facedata", gson.toJson(face));
        context.startActivity(intent);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(String message) {
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    @Override
    public void stopLoading() {
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        // Switches to the error state first, then shows msg as the tip text.
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        mLoadingTip.setTips(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_face_label;
    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the inherited presenter so its requests can report back
        // through the contract methods.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent there is nothing to label, so the screen closes at once.
        if (intent == null) {
            finish();
        } else {
            String uploadResStr = intent.getStringExtra("labelFace.response");
            mImageUri = intent.getStringExtra("labelFace.uri");
            // Parsing must come before initImageView, which builds the image address from
            // mFaceData's face id.
            mResponse = mGson.fromJson(uploadResStr, DrupalImageUploadResponse.class);
            mFaceData = mGson.fromJson(intent.getStringExtra("labelFace.facedata"), FaceData.class);
            initImageView();

            // Takes outWidth and outHeight reported for the local image; they are only used later,
            // in the publish extra.
            BitmapFactory.Options options = ImageDecodeUtils.getBitmapOptions(mImageUri);
            imageWidth = options.outWidth;
            imageHigh = options.outHeight;

            initPhotoTag();
            // Shows a toast with the limit whenever a selection beyond the layout's maximum tag
            // count is attempted.
            mFlowLayout.setmCustomCallback(new TagFlowLayout.OnCustomCallback() {
                @Override
                public void onMaxNumSelected(int maxNum) {
                    showToast("最多可选" + maxNum + "个标签！");
                }
            });
            mFlowLayout.setFirstCanSelected(true);
            initToolbar();

            // 开启定位
            startLocationIfEnabled();
            // Runs whether or not GPS is on or permission is held; if checkLocationPermission
            // already started location, this call reuses the client and starts it again.
            initLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks on each resume so location can start after returning from settings; a denial
        // clears isNeedCheck and ends these checks.
        if (isNeedCheck) {
            checkLocationPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic updates started in initLocation; the client is null only if
        // initLocation never ran.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        super.onDestroy();
    }

    private void startLocationIfEnabled() {
        // With GPS off only the dialog is shown and no permission is requested here; onResume
        // still checks later.
        if (!LocationHelper.isLocationEnabled(this)) {
            GpsDialog mGpsDialog = new GpsDialog(this);
            mGpsDialog.setContent("您需要在系统设置中打开GPS");
            mGpsDialog.show();
        } else {
            checkLocationPermission();
        }
    }

    /*定位*/
    public AMapLocationClient mLocationClient = null;

    /**
     * 实现定位回调监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 is a successful fix; any other code is ignored, so the previous address
            // and coordinates stay in place.
            if (location.getErrorCode() == 0) {
                mAddress.setCity(location.getCity());
                mAddress.setDistrict(location.getDistrict());
                mAddress.setProvince(location.getProvince());
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
            }
        }
    };

    public AMapLocationClientOption mLocationOption = null;

    /**
     * Requests permissions only when both fine and coarse are missing; with either granted it
     * starts location and returns true, while false means a request is pending and
     * onRequestPermissionsResult takes over.
     */
    public boolean checkLocationPermission() {
        // 判断是否具有定位权限
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // 如果以下权限都没有被通过，申请权限
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_PERMISSION_LOCATION);
            return false;
        }
        initLocation();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // Both results must be granted; a partial grant counts as a denial and also turns off
            // the resume check.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                Toast.makeText(this, "没有访问权限！", Toast.LENGTH_LONG).show();
                isNeedCheck = false;
            }
        }
    }

    /**
     * The first call builds the client; each call sets the listener and options on it and starts
     * it over.
     */
    public void initLocation() {
        //初始化client
        if (mLocationClient == null)
            mLocationClient = new AMapLocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // High accuracy, an update every 10000 ms (10 s), and reverse-geocoded address so city,
        // district and province are filled in callbacks.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(10000L);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

        // Seeds the fields from the cached fix so a publish soon after opening has values before
        // the first callback.
        AMapLocation lastLocation = mLocationClient.getLastKnownLocation();
        if (lastLocation != null && lastLocation.getErrorCode() == 0) {
            mAddress.setCity(lastLocation.getCity());
            mAddress.setDistrict(lastLocation.getDistrict());
            mAddress.setProvince(lastLocation.getProvince());
            mLatitude = lastLocation.getLatitude();
            mLongitude = lastLocation.getLongitude();
        }
    }

    LocationHelper.LocationCallback mOnLocationChangeListener;

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // Blanks the default title because the toolbar_title view inside the toolbar shows the
            // screen name instead.
            mActionBar.setTitle("");
        }
        TextView mTitleTextView = mToolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(R.string.find_face);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only action_next does work; every click is reported as handled.
                switch (item.getItemId()) {
                    case R.id.action_next:
                        publishPhotoAndFindFace(mResponse);
                        break;
                }

                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared next menu and relabels its single item for this screen.
        getMenuInflater().inflate(R.menu.menu_next, menu);
        MenuItem item = menu.findItem(R.id.action_next);
        item.setTitle(R.string.start_find);
        return true;
    }

    TagAdapter mAdapter;

    @Override
    public void setPhotoTags(final List<DrupalTag> drupalTags) {
        mDrupalTags = drupalTags;
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // Each tag becomes a fresh TextView from item_tag_tv showing its name; attachToRoot false
        // leaves adding it to the flow layout.
        mAdapter = new TagAdapter<DrupalTag>(drupalTags) {

            @Override
            public View getView(FlowLayout parent, int position, DrupalTag t) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_tag_tv,
                        mFlowLayout, false);
                tv.setText(t.getTag_name());
                return tv;
            }
        };
        mFlowLayout.setAdapter(mAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        // Selection is not tracked here; publishing reads it from mFlowLayout.getSelectedList when
        // needed.
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
    }

    @Override
    public void openFindFaceResultActivity(Context context, PublishPhotoParam param, DrupalImageUploadResponse response, Long faceId) {
        // Maps each selected position to its tag name, e.g. positions {1} over tags named [a, b]
        // give [b].
        Set<Integer> tagsSet = mFlowLayout.getSelectedList();
        List<String> tagName = new ArrayList<>();
        for (Integer selectPos : tagsSet) {
            tagName.add(mDrupalTags.get(selectPos).getTag_name());
        }
        // Same face image address as initImageView, built from the face id.
        String faceUrl = "http://images.example/faceweb_new/sites/default/files/field/image/face/" + mFaceData.getFace_id() + ".jpg";
        FindFaceResultActivity.openFindFaceResultActivity(this, param, response, faceUrl, tagName, faceId, mImageUri);

        // Closes the face selection screen through its static instance if one is alive, then
        // finishes this one.
        if (FaceSelectActivity.instance != null) {
            FaceSelectActivity.instance.finish();
        }

        finish();
    }

    public void initPhotoTag() {
        mPresenter.getPhotoTagsRequest();
    }

    private void initImageView() {
        // Only the Bitmap callback does work; it center-crops the loaded face image into
        // mImageView.
        GlideResourceReadyCallback mTarget = new GlideResourceReadyCallback() {
            @Override
            public void onResourceReady(Drawable drawable,
                                        Transition<? super Drawable> transition) {

            }

            @Override
            public void onResourceReady(Bitmap resource) {
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView.setImageBitmap(resource);
            }
        };

        // Loads the face crop from the server by face id, not the local picture at mImageUri.
        ImageLoaderUtils.displayWithCallback(mContext,
                "http://images.example/faceweb_new/sites/default/files/field/image/face/" + mFaceData.getFace_id()
                        + ".jpg", mTarget);

    }

    private void publishPhotoAndFindFace(DrupalImageUploadResponse response) {
        PublishPhotoParam param = new PublishPhotoParam();
        String faceTitle = mFaceTitle.getText().toString();
        // Titles over five characters are rejected with a toast and nothing is published; an empty
        // title passes.
        if (faceTitle.length() > 5) {
            showToast("标题太长！");
        } else {
            // Joins the logged-in user's name, a fixed phrase and the typed title.
            param.title = LoginStore.loadLogin(this).getUser().getName() + "在找" + faceTitle;
            param.app = 27;
            param.type = "article";
            // File and node ids come from the earlier upload response.
            param.file_id = response.fid;
            param.nid = response.nid;
            param.tag_ids = getSelectedTagIds();
            param.labels = getFaceLabels();

            ExifUtils.writePhotoGps(this, mImageUri, param);

            mFacelinkExtra.setAddress(mAddress);
            mFacelinkExtra.setImage_height(imageHigh);
            mFacelinkExtra.setImage_width(imageWidth);
            mFacelinkExtra.setModel(android.os.Build.MODEL);
            // If the package lookup fails the version is left unset and publishing goes on.
            try {
                PackageManager packageManager = mContext.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                mFacelinkExtra.setVersion(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            param.extra = mFacelinkExtra;
            // These are 0.0 when no fix has arrived yet.
            param.author_latitude = mLatitude;
            param.author_longitude = mLongitude;

            ExifUtils.writePhotoGps(this, mImageUri, param);
            // The selected face's id is passed on as faceId.
            openFindFaceResultActivity(this, param, response, mFaceData.getFace_id());
        }
    }

    /**
     * Comma-joins the tag ids of selected positions, e.g. positions {0, 2} over tags with ids 5,
     * 7, 9 give "5,9"; no selection gives an empty string.
     */
    private String getSelectedTagIds() {
        Set<Integer> tagsSet = mFlowLayout.getSelectedList();
        List<Integer> tagIds = new ArrayList<>();
        for (Integer selectPost : tagsSet) {
            tagIds.add(mDrupalTags.get(selectPost).getTag_id());
        }
        return TextUtils.join(",", tagIds);
    }

    /**
     * Builds one label entry face_id,x,y,title; where y is the face's bottom edge minus 20 and
     * both values are cut to int, e.g. id 42, x_left 100.7, y_bottom 300.0 and title abc give
     * 42,100,280,abc;.
     */
    private String getFaceLabels() {
        String faceTitle = mFaceTitle.getText().toString();
        int x_left = mFaceData.getX_left().intValue();
        int y_bottom = mFaceData.getY_bottom().intValue() - 20;
        return mFaceData.getFace_id() + "," + x_left + "," + y_bottom + "," + faceTitle + ";";
    }

    private void getPhotoInfo(PublishPhotoParam param, String imagePath) {
        ExifUtils.readLocation(imagePath);
    }
}
