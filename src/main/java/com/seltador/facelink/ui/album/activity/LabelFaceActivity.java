/*
 * Shows an uploaded photo at screen width, draws a tappable box over each face the upload response
 * reported, and lets the user label faces, pick tags, enter a title and publish. The upload
 * response arrives as JSON in the launching intent. initView decodes it, loads the image, asks the
 * presenter for the tag list and starts location. When the bitmap is ready, face coordinates are
 * divided by mImageRatio to get screen coordinates; on publish, label positions are multiplied
 * back by the same ratio. Location fixes from the AMap client fill mAddress and the coordinates
 * that publishPhoto copies into the request.
 */
package com.seltador.facelink.ui.album.activity;

import com.bumptech.glide.request.transition.Transition;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.commonwidget.WeiboDialogUtils;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.dialog.GpsDialog;
import com.seltador.facelink.dialog.LocationHelper;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.DrupalTag;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.album.contract.LabelFaceContract;
import com.seltador.facelink.ui.album.model.LabelFaceModel;
import com.seltador.facelink.ui.album.presenter.LabelFacePresenter;
import com.seltador.facelink.ui.album.widget.FaceBoundaryView;
import com.seltador.facelink.ui.album.widget.LabelView;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.util.ExifUtils;
import com.seltador.facelink.util.OverlayUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * View side of the label-face screen: the presenter calls setPhotoTags and
 * savePublishedPhotoToLocal, while face-box taps call addLabelView directly.
 */
public class LabelFaceActivity extends BaseActivity<LabelFacePresenter, LabelFaceModel> implements LabelFaceContract.View {
    @BindView(R.id.drawing_view_container)
    ViewGroup drawArea;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.photoTitle)
    EditText mPhotoTitle;
    @BindView(R.id.activity_label_face_image)
    ImageView mImageView;
    @BindView(R.id.loadedTip)
    LoadingTip mLoadingTip;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Displayed image size in pixels, set once the bitmap loads. The width equals the screen width
     * and the height keeps the bitmap's aspect ratio.
     */
    float mImageViewWidth;
    float mImageViewHeight;
    /**
     * Divisor from bitmap pixels to displayed pixels. It stays 1 until the bitmap loads.
     */
    float mImageRatio = 1;
    /**
     * Original bitmap size, sent in the extra block on publish.
     */
    private float imageHigh;
    private float imageWidth;
    private double mLongitude;
    private double mLatitude;
    private FacelinkExtra mFacelinkExtra = new FacelinkExtra();
    private FacelinkExtra.Address mAddress = new FacelinkExtra.Address();
    private Gson mGson = new Gson();
    /**
     * Origin of the drawing layer. mOffsetX is reset to 0 when the image loads, and both offsets
     * are added to every converted face position.
     */
    int mOffsetY;
    int mOffsetX;
    /**
     * Bottom and right edges of the displayed image in drawArea coordinates, computed when the
     * bitmap loads and handed to labels by updateLabelViewBoundary.
     */
    int mBottomLimit;
    int mRightLimit;
    private DrupalImageUploadResponse mResponse;
    private String mImageUri;
    /**
     * Holds one entry per labeled face, in tap order. getFaceLabels serializes them in this same
     * order.
     */
    List<LabelView> mLabelViews = new ArrayList<>();
    private Dialog mDialog;
    /**
     * Tag list shown in the flow layout. Index 0 is the inserted add-tag entry, so flow-layout
     * positions index this list directly.
     */
    List<DrupalTag> mDrupalTags;
    TagAdapter mAdapter;
    private static final String TAG = LabelFaceActivity.class.getSimpleName();
    private static final int REQUEST_PERMISSION_LOCATION = 1001;
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Cleared when the user refuses location permission, so onResume stops asking for the rest of
     * this activity's life.
     */
    private boolean isNeedCheck = true;
    private ActionBar mActionBar;
    private LocationManager mLocationManager;
    private String mProvider;
    private Location mLocation;
    GeocodeSearch geocoderSearch;
    /**
     * 定位需要的声明
     */
    public AMapLocationClient mLocationClient = null;//定位发起端
    public AMapLocationClientOption mLocationOption = null;//定位参数

    /**
     * 开始打开LabelFaceActivity
     *
     * @param context
     */
    public static void openLabelFaceActivity(Context context, DrupalImageUploadResponse response, String imageUri) {
        Gson gson = new Gson();
        Intent intent = new Intent(context, LabelFaceActivity.class);
        // The response travels as a JSON string and is rebuilt with Gson in initView, so these two
        // extra keys must match the ones read there.
        intent.putExtra("labelFace.response", gson.toJson(response));
        intent.putExtra("labelFace.uri", imageUri);
        context.startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(String title) {
        mDialog = WeiboDialogUtils.createLoadingDialog(mContext, title);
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_face;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String response = intent.getStringExtra("labelFace.response");
        mImageUri = intent.getStringExtra("labelFace.uri");
        mResponse = mGson.fromJson(response, DrupalImageUploadResponse.class);
        initImageView();
        // Shows the image as a screen-width square until the bitmap loads and initImageView
        // resizes it to the real aspect ratio.
        mImageView.setLayoutParams(new RelativeLayout.LayoutParams(InstaMaterialApplication.instance.getScreenWidth(), InstaMaterialApplication.instance.getScreenWidth()));
        initPhotoTag();
        mFlowLayout.setmCustomCallback(new TagFlowLayout.OnCustomCallback() {
            @Override
            public void onMaxNumSelected(int max) {
                showToast("最多可选" + max + "个标签！");
            }
        });
        // Location starts from two sources: the platform helper here and the AMap client in
        // initLocation. onResume may call initLocation again after its permission check.
        startLocationIfEnabled();
        initToolbar();
        initLocation();
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }
        TextView title = mToolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.edit);
        // Only the next action is handled, and it publishes. Every click is reported as consumed.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_next:
                        publishPhoto();
                        break;
                }
                return true;
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the navigation arrow and the back key open the album tab of the main screen
                // instead of returning to the previous screen.
                MainActivity.openMainTabActivity(LabelFaceActivity.this, MainActivity.TAB_ALBUM);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        MainActivity.openMainTabActivity(LabelFaceActivity.this, MainActivity.TAB_ALBUM);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    @Override
    public LabelView addLabelView(int translateX, int translateY) {
        // The label gets the displayed image size, so it must be created after the bitmap has
        // loaded; before that, both sizes are 0.
        LabelView labelView = new LabelView(this);
        labelView.setImageHeight((int) mImageViewHeight);
        labelView.setImageWidth((int) mImageViewWidth);
        OverlayUtils.addView(drawArea, labelView, translateX, translateY);
        return labelView;
    }

    /**
     * Offsets are applied at once. The limits and position refresh are posted, so they run after
     * the label has been laid out.
     */
    private void updateLabelViewBoundary(final LabelView labelView) {
        labelView.setOffsetX(mOffsetX);
        labelView.setOffsetY(mOffsetY);
        labelView.post(new Runnable() {
            @Override
            public void run() {
                labelView.setBottomLimit(mBottomLimit);
                labelView.setRightLimit(mRightLimit);
                labelView.updateLocation(labelView.getPositionLeft(), labelView.getPositionTop());
            }
        });
    }

    @Override
    public void setPhotoTags(List<DrupalTag> tags) {
        // Inserts a placeholder tag with id 0 at the head of the presenter's list, changing the
        // passed list itself. That position is drawn with its own layout and no text.
        DrupalTag tag = new DrupalTag();
        tag.setTag_id(0);
        tag.setTag_name("添加标签");
        tags.add(0, tag);
        mDrupalTags = tags;
        final LayoutInflater mInflater = LayoutInflater.from(this);
        mAdapter = new TagAdapter<DrupalTag>(mDrupalTags) {
            @Override
            public View getView(FlowLayout parent, int pos, DrupalTag tag) {
                TextView tv;
                if (pos == 0) {
                    tv = (TextView) mInflater.inflate(R.layout.item_tag_first, mFlowLayout, false);
                } else {
                    tv = (TextView) mInflater.inflate(R.layout.item_tag_tv, mFlowLayout, false);
                    tv.setText(tag.getTag_name());
                }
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
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });
        mFlowLayout.invalidate();
    }

    @Override
    public void savePublishedPhotoToLocal(PublishPhotoParam param) {
        // Opens the square tab of the main screen. This activity is not finished here.
        MainActivity.openMainTabActivity(this, MainActivity.TAB_SQUARE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks on every resume until a refusal clears isNeedCheck. If permission is already
        // held, each resume reconfigures and restarts the AMap client.
        if (isNeedCheck) {
            checkLocationPermission();
        }
    }

    public void initPhotoTag() {
        mPresenter.getPhotoTagsRequest();

    }

    private void initImageView() {
        GlideResourceReadyCallback resourceReadyCallback = new GlideResourceReadyCallback() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            }

            @Override
            public void onResourceReady(final Bitmap resource) {
                float bitmapWidth = resource.getWidth();
                float bitmapHeight = resource.getHeight();
                //记录原图宽高，发布时作为附加信息上传
                imageWidth = resource.getWidth();
                imageHigh = resource.getHeight();

                //图片显示宽度等于屏幕宽度，按比例算出图片实际显示高度，并缩放ImageView到这个大小
                mImageViewWidth = InstaMaterialApplication.instance.getScreenWidth();
                // Example: a 3000x4000 bitmap on a 1080-pixel-wide screen gives a 1080x1440 view.
                mImageViewHeight = bitmapHeight / bitmapWidth * mImageViewWidth;

                // The ImageView and drawArea get the same size, so overlay coordinates line up
                // with the image pixels.
                mImageView.setLayoutParams(new RelativeLayout.LayoutParams((int) mImageViewWidth, (int) mImageViewHeight));
                mImageView.setImageBitmap(resource);

                //调整标签层的大小
                final ViewGroup.LayoutParams layoutParams = drawArea.getLayoutParams();
                layoutParams.width = (int) mImageViewWidth;
                layoutParams.height = (int) mImageViewHeight;
                drawArea.setLayoutParams(layoutParams);

                // Continuing the example, 3000/1080 and 4000/1440 are both about 2.78, so
                // mImageRatio becomes about 2.78. The view keeps the bitmap's aspect ratio, so
                // both scales match apart from rounding.
                float imageViewScaleX = resource.getWidth() / mImageViewWidth;
                float imageViewScaleY = resource.getHeight() / mImageViewHeight;
                mImageRatio = 1.0f;
                // Both branches take the larger scale. The ratio stays 1 only when neither branch
                // applies, for example when a scale is exactly 1.
                if (imageViewScaleX > 1 || imageViewScaleY > 1) {
                    //图片宽或高大于ImageView时，以较大的缩放比缩放
                    mImageRatio = imageViewScaleX > imageViewScaleY ? imageViewScaleX : imageViewScaleY;
                } else if (imageViewScaleX < 1 && imageViewScaleY < 1) {
                    //图片宽高都小于ImageView时，同样以较大的缩放比缩放
                    mImageRatio = imageViewScaleX > imageViewScaleY ? imageViewScaleX : imageViewScaleY;
                }

                // Rebuilds the displayed size from the ratio; in the example, 3000/2.78 is about
                // 1080 and 4000/2.78 is about 1440.
                int width = (int) (resource.getWidth() / mImageRatio);
                int height = (int) (resource.getHeight() / mImageRatio);

                mOffsetX = 0; //View的translateX和Y是从布局左上角的原点开始的
                mBottomLimit = height + mOffsetY;
                mRightLimit = width + mOffsetX;

                // Draws one box per face in the response, so mResponse.facephoto must be non-null
                // by now.
                for (final FaceData faceData : mResponse.facephoto) {
                    final FaceBoundaryView faceBoundaryView = new FaceBoundaryView(LabelFaceActivity.this);
                    // Face corners arrive in bitmap pixels and are divided by mImageRatio. For
                    // example, x_left 600 and x_right 1200 at ratio 2.78 give a box 215 pixels
                    // wide starting near x 216.
                    int faceBoundaryWidth = (int) ((faceData.getX_right() - faceData.getX_left()) / mImageRatio);
                    int faceBoundaryHeight = (int) ((faceData.getY_bottom() - faceData.getY_top()) / mImageRatio);
                    // The box's top-left corner in drawArea coordinates.
                    float faceLeft = faceData.getX_left() / mImageRatio + mOffsetX;
                    float faceTop = faceData.getY_top() / mImageRatio + mOffsetY;

                    // The drawn box is 30% larger than the face and is shifted up and left by half
                    // the growth to stay centered. A 215-pixel box becomes 279 pixels, with
                    // differX 32.
                    double amplification = 1.3;
                    int amplificationWidth = (int) (faceBoundaryWidth * amplification);
                    int amplificationHeight = (int) (faceBoundaryHeight * amplification);
                    int differX = (amplificationWidth - faceBoundaryWidth) / 2;
                    int differY = (amplificationHeight - faceBoundaryHeight) / 2;
                    // The shift is skipped on any side where it would push the box past the
                    // image's top or left edge; the box then stays anchored at the face corner.
                    if (faceLeft - differX >= mOffsetX) {
                        faceLeft -= differX;
                    }
                    if (faceTop - differY >= mOffsetY) {
                        faceTop -= differY;
                    }
                    faceBoundaryView.setLayoutParams(amplificationWidth, amplificationHeight);
                    faceBoundaryView.setFaceData(faceData);
                    faceBoundaryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the first tap on a box creates a label. The label is placed at
                            // the box's left edge, 10 pixels below the box, and linked both ways
                            // so getFaceLabels can reach the face id.
                            if (faceBoundaryView.getLabelView() == null) {
                                LabelView labelView = addLabelView(faceBoundaryView.getPositionLeft(), faceBoundaryView.getPositionTop() + faceBoundaryView.getFaceBoundary().getHeight() + 10);
                                faceBoundaryView.setLabelView(labelView);
                                labelView.setFaceBoundaryView(faceBoundaryView);
                                mLabelViews.add(labelView);
                            }
                        }
                    });
                    OverlayUtils.addView(drawArea, faceBoundaryView, (int) faceLeft, (int) faceTop);
                    faceBoundaryView.wave();
                }
                // Asks the scroll view for a fresh layout one second later, after the resized
                // image and overlay boxes have been added.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.requestLayout();
                    }
                }, 1000);
            }
        };
        // The image loads asynchronously, so face boxes and mImageRatio exist only after the
        // callback above has run.
        ImageLoaderUtils.displayWithCallback(mContext, mImageUri, resourceReadyCallback);
    }

    private void publishPhoto() {
        PublishPhotoParam param = new PublishPhotoParam();
        String photoTitle = mPhotoTitle.getText().toString();
        // The title must be 1 to 140 characters; otherwise a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(photoTitle)) {
            showToast("请填写标题！");
        } else if (photoTitle.length() > 140) {
            showToast("标题不能超过140字符");
        } else {
            param.labels = getFaceLabels();
            param.title = photoTitle;
            param.file_id = mResponse.fid;
            param.nid = mResponse.nid;
            param.tag_ids = getSelectedTagIds();

            ExifUtils.writePhotoGps(this, mImageUri, param);
            mFacelinkExtra.setAddress(mAddress);
            mFacelinkExtra.setImage_height(imageHigh);
            mFacelinkExtra.setImage_width(imageWidth);
            mFacelinkExtra.setModel(Build.MODEL);
            // If the package lookup fails, the version is left unset and publishing goes on.
            try {
                mFacelinkExtra.setVersion(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            param.extra = mFacelinkExtra;
            // Uses the latest successful AMap fix, or 0 if no fix has arrived yet.
            param.author_latitude = mLatitude;
            param.author_longitude = mLongitude;
            param.app = 26;
            mPresenter.publishPhotoRequest(param);
            // Stops the AMap client once the request has been handed to the presenter.
            mLocationClient.stopLocation();
        }
    }

    public boolean checkLocationPermission() {
        boolean result;
        // Requests both permissions only when neither is held. Holding either one counts as
        // granted and starts the AMap client.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                android.support.v4.app.ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            result = false;
            android.support.v4.app.ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_PERMISSION_LOCATION);
        } else {
            initLocation();
            result = true;
        }
        return result;
    }

    /***
     * 判断是否打开了定位
     */
    private void startLocationIfEnabled() {
        // If location is enabled, asks the helper for updates with a 10 000 ms value and 500,
        // delivered to mOnLocationChangeListener. Otherwise a dialog prompts the user to turn on
        // GPS.
        if (LocationHelper.isLocationEnabled(this)) {
            LocationHelper.requestLocation(this, 10 * 1000, 500, mOnLocationChangeListener);
        } else {
            GpsDialog gpsDialog = new GpsDialog(this);
            gpsDialog.setMessage("您需要在系统设置中打开GPS");
            gpsDialog.show();
        }
    }

    public void initLocation(){
        // The client is built once and reused, so calls from initView, onResume and the permission
        // result all restart the same client with freshly built options.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener); //设置定位回调监听
        }
        mLocationOption = new AMapLocationClientOption(); //初始化定位参数
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式为高精度模式
        mLocationOption.setInterval(10 * 1000); //设置定位间隔
        // Address lookup must be on so each fix carries the province, city and district copied
        // into mAddress.
        mLocationOption.setNeedAddress(true);

        mLocationClient.setLocationOption(mLocationOption); //给定位客户端对象设置定位参数
        mLocationClient.startLocation(); //启动定位
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // Both results must be granted, unlike checkLocationPermission, which accepts either.
            // Any refusal stops further checks from onResume.
            if (grantResults.length > 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                Toast.makeText(this, "没有访问权限！", Toast.LENGTH_LONG).show();
                isNeedCheck = false;
            }
        }
    }

    //获取选中的标签ID，逗号隔开
    private String getSelectedTagIds() {
        // Selected positions index mDrupalTags directly, placeholder included. For example,
        // positions {1,3} holding ids 12 and 40 give "12,40"; the set's iteration order decides
        // the order of ids.
        Set<Integer> selectedSet = mFlowLayout.getSelectedList();
        List<Integer> selectedTags = new ArrayList<>();
        for (Integer index : selectedSet) {
            selectedTags.add(mDrupalTags.get(index).getTag_id());
        }
        return TextUtils.join(",", selectedTags);
    }

    //获取人脸标签
    private String getFaceLabels() {
        // Each labeled face becomes "faceId,x,y,text;", with the label position scaled back to
        // bitmap pixels. For example, face 7 at (100,200) with ratio 2.78 gives "7,278,556,text;".
        StringBuilder sbLabels = new StringBuilder();
        for (LabelView labelView : mLabelViews) {
            long face_id = labelView.getFaceBoundaryView().getFaceData().getFace_id();
            sbLabels.append(face_id).append(",");
            sbLabels.append((int) (labelView.getPositionLeft() * mImageRatio)).append(",");
            sbLabels.append((int) (labelView.getPositionTop() * mImageRatio)).append(",");
            // The text is read from the side opposite the one the tag info reports.
            if (labelView.getTagInfo().isLeft()) {
                sbLabels.append(labelView.getLabelTxtRight().getText());
            } else {
                sbLabels.append(labelView.getLabelTxtLeft().getText());
            }
            sbLabels.append(";");
        }
        return sbLabels.toString();
    }

    /*** 系统定位结果回调 */
    LocationHelper.LocationCallback mOnLocationChangeListener;

    /*** 定位结果回调 */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only successful fixes (error code 0) update the address and coordinates; failures
            // keep the previous values.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                mAddress.setCity(amapLocation.getCity());
                mAddress.setDistrict(amapLocation.getDistrict());
                mAddress.setProvince(amapLocation.getProvince());
                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
            }
        }
    };

    private void getPhotoInfo(PublishPhotoParam param, String path) {
        ExifUtils.readLocation(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the AMap client when the screen is destroyed.
        mLocationClient.stopLocation();
    }
}
