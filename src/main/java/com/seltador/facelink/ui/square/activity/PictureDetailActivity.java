/*
 * Shows one picture post in detail: the image with face labels laid over it, the author, a title
 * with tags, like and follow buttons, a strip of faces, and a paged comment list with an input
 * box. The post arrives either as Gson JSON in the launching intent or as an id, which is fetched
 * through the presenter and comes back in updatePictureDetail. initView first builds the views
 * that need no data, then initPictureDetailRelative fills the parts that need mDetailData. Likes
 * and follows go through a second, shared CommonPresenter, and their responses update both
 * mDetailData and the views. On back or toolbar navigation the possibly changed model and its list
 * position are returned to the caller as the activity result.
 */
package com.seltador.facelink.ui.square.activity;

import com.bumptech.glide.request.transition.Transition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.bean.PageBean;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;
import com.seltador.facelink.AppDirectories;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.model.Comment;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.model.LikeResponse;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.model.SendComment;
import com.seltador.facelink.ui.album.widget.LabelView;
import com.seltador.facelink.ui.amap.activity.AMapActivity;
import com.seltador.facelink.ui.chat.widget.inputbox.KJChatKeyboard;
import com.seltador.facelink.ui.chat.widget.inputbox.OnOperationListener;
import com.seltador.facelink.ui.chat.widget.inputbox.bean.Emojicon;
import com.seltador.facelink.ui.chat.widget.inputbox.bean.Faceicon;
import com.seltador.facelink.ui.chat.widget.inputbox.emoji.DisplayRules;
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.square.adapter.CommentAdapter;
import com.seltador.facelink.ui.square.adapter.HorizontalFacesAdapter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;
import com.seltador.facelink.ui.square.contract.CommonContract;
import com.seltador.facelink.ui.square.contract.PictureDetailContract;
import com.seltador.facelink.ui.square.model.CommonModel;
import com.seltador.facelink.ui.square.model.PictureDetailModel;
import com.seltador.facelink.ui.square.presenter.CommonPresenter;
import com.seltador.facelink.ui.square.presenter.PictureDetailPresenter;
import com.seltador.facelink.util.FaceCropper;
import com.seltador.facelink.util.LoginStore;
import com.seltador.facelink.util.OverlayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

public class PictureDetailActivity extends BaseActivity<PictureDetailPresenter,PictureDetailModel> implements AMap.InfoWindowAdapter, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, CommonContract.View, PictureDetailContract.View {

    private static final String TAG = PictureDetailActivity.class.getSimpleName();

    /**
     * Serializes the model to JSON with Gson and starts this screen for a result with request code
     * 1, so the fragment gets the updated model back in onActivityResult. No id extra is added, so
     * initView reads -1 for the id and uses the JSON.
     */
    public static void openPictureDetailActivity(Fragment activity, FaceLinkPictureModel detailData, int position) {
        Gson gson = new Gson();
        Intent intent = new Intent(activity.getContext(), PictureDetailActivity.class);
        intent.putExtra(INTENT_DATA_ENTITY, gson.toJson(detailData));
        intent.putExtra(INTENT_DATA_POSITION, position);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Same as the fragment variant, launched from an Activity: the JSON entity plus position,
     * request code 1.
     */
    public static void openPictureDetailActivity(Activity activity,FaceLinkPictureModel detailData,int position) {
        Gson gson = new Gson();
        Intent intent = new Intent(activity, PictureDetailActivity.class);
        intent.putExtra(INTENT_DATA_ENTITY, gson.toJson(detailData));
        intent.putExtra(INTENT_DATA_POSITION, position);
        activity.startActivityForResult(intent,1);
    }

    /**
     * Passes only the id, so initView has no entity and fetches the detail through
     * mPresenter.getPictureDetail; the result still comes back under request code 1.
     */
    public static void openPictureDetailActivity(Fragment activity, long facelinkId, int position) {
        Intent intent = new Intent(activity.getContext(), PictureDetailActivity.class);
        intent.putExtra(INTENT_DATA_FACELINK_ID, facelinkId);
        intent.putExtra(INTENT_DATA_POSITION, position);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Uses startActivity rather than startActivityForResult, so the result built by setResult()
     * never reaches this caller, and position stays at its default of -1.
     */
    public static void openPictureDetailActivity(Activity activity,long facelinkId) {
        Intent intent = new Intent(activity, PictureDetailActivity.class);
        intent.putExtra(INTENT_DATA_FACELINK_ID, facelinkId);
        activity.startActivity(intent);
    }

    /**
     * These keys are used for the launch extras and again as the keys of the result intent that
     * setResult() builds.
     */
    public static final String INTENT_DATA_ENTITY = "com.seltador.facelink.ui.square.activity.Entity";
    public static final String INTENT_DATA_FACELINK_ID = "com.seltador.facelink.ui.square.activity.FacelinkID";
    public static final String INTENT_DATA_POSITION = "com.seltador.facelink.ui.square.activity.Position";

    /**
     * Decodes the entity extra in initView and encodes mDetailData again for the activity result.
     */
    private Gson mGson = new Gson();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.commentsRecyclerView)
    IRecyclerView mCommentsRecyclerView;
    @BindView(R.id.chat_msg_input_box)
    KJChatKeyboard mInput;
    @BindView(R.id.image)
    ImageView mMultiImageView;
    @BindView(R.id.authorProfile)
    ImageView mAuthorProfileIV;
    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.facelinkTitle)
    TextView mFacelinkTitleTV;
    @BindView(R.id.createdTime)
    TextView mCreatedTimeTV;
    @BindView(R.id.faceHorizontalRecyclerView)
    RecyclerView mFaceHorizontalRecyclerView;
    @BindView(R.id.btnFollow)
    ImageView mBtnFollow;

    @BindView(R.id.activity_detail_picture_like_container)
    RelativeLayout mLikeContainer;
    @BindView(R.id.activity_detail_picture_follow_container)
    RelativeLayout mBtnFollowContainer;
    @BindView(R.id.likeCounter)
    TextView mLikeCount;
    @BindView(R.id.btnLike)
    ImageView mLikeBtn;
    @BindView(R.id.drawing_view_container)
    ViewGroup mDrawArea;
    @BindView(R.id.locationIcon)
    ImageView mLocateIcon;

    public LinearLayout mDeviceContainer;
    public ImageView mLocate;
    @BindView(R.id.collChildLayout)
    LinearLayout mCollChildLayout;
    /**
     * Paging cursor for comments, passed as cid to the next loadData.
     */
    private int lastCid;
    private android.support.v7.app.ActionBar mActionBar;

    private Boolean mCommentEnd = false;
    public int commentCount = 0;
    private long mLastCollectionTime = 0;
    /**
     * Times of the last accepted like and follow taps, used by the 700 ms debounce in likeAction
     * and followAction.
     */
    private long mLastLikeTime = 0;
    private long mLastFollowTime = 0;
    /**
     * List position supplied by the caller, or -1 when none was passed; it is handed back
     * unchanged in the result.
     */
    private int position;
    /**
     * -1 when launched without an id, which selects the JSON path in initView.
     */
    private Long mFacelinkId;

    /**
     * Both sizes are set in the image callback: the width is the screen width and the height keeps
     * the bitmap's aspect ratio.
     */
    float mImageViewHeight;

    float mImageViewWidth;

    /**
     * Kept so getInfoWindow can draw a scaled copy of the loaded picture.
     */
    private Bitmap mBitmap;

    /**
     * Divisor that maps face coordinates from bitmap pixels into the displayed view; it stays 1
     * until the bitmap loads.
     */
    float mImageRatio = 1.0f;

    /**
     * mDeviceTV and mCommentCount live in the inflated header, not the activity layout, so they
     * are looked up in initIRecyclerViewHeader.
     */
    TextView mDeviceTV;
    TextView mCommentCount;
    TextView mCollectionCount;
    //user comments info
    private CommentAdapter commentAdapter;
    private View mItemHeader;


    private HorizontalFacesAdapter mHorizontalAdapter;

    private FaceLinkPictureModel mDetailData;

    private CommentAdapter mCommentAdapter;
    private Marker mMarker;
    private LinearLayoutManager linearLayoutManager;
    private LatLng mLatLng;
    private MarkerOptions markerOptions;
    private Class myClass;
    private int commentLoadedTip;
    private View mview;
    /**
     * Set by hasAddress; true only when the post has a non-empty pic_position.
     */
    private Boolean mHasMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_detail_app_bar_layout;
    }

    @Override
    public void initPresenter() {
        // Binds this activity and the injected model to the detail presenter. A CommonPresenter is
        // then attached for like and follow calls, and it reports back to this same activity
        // through CommonContract.View.
        mPresenter.setVM(this,mModel);
        mPresenter.commonPresenter = new CommonPresenter();
        mPresenter.commonPresenter.setVM(this,new CommonModel());
        mPresenter.commonPresenter.mContext = this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //init globle data
        String facelinkJsonString = getIntent().getStringExtra(INTENT_DATA_ENTITY);
        // Both defaults are -1. When the entity extra is absent, getStringExtra yields null and
        // Gson's fromJson returns null, so mDetailData stays null.
        position = getIntent().getIntExtra(INTENT_DATA_POSITION, -1);
        mFacelinkId = getIntent().getLongExtra(INTENT_DATA_FACELINK_ID, -1);
        mDetailData = mGson.fromJson(facelinkJsonString, FaceLinkPictureModel.class);
        //init iRcyleView header
        initIRecyclerViewHeader();
        //init toolbar
        initToolBar();
        initMessageInputToolBox();
        //init comment recycleview
        initCommentIvcView();
        //show passed data, or request the picture detail by id
        if(mFacelinkId == -1 && mDetailData!= null){
            initPictureDetailRelative();
        }else if( mFacelinkId > 0 ){
            mPresenter.getPictureDetail(mFacelinkId);
        }
    }

    void initComment() {
    }

    private void initMessageInputToolBox() {

        //setup input box interact with user
        mInput.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content) {
                // An empty comment only shows a toast; nothing is sent.
                if (TextUtils.isEmpty(content)){
                    Toast.makeText(getApplicationContext(),"请填写评论",Toast.LENGTH_SHORT).show();
                }else if (mDetailData != null) {
                    // Needs mDetailData. When opened by id, it is set only once
                    // updatePictureDetail has run; until then a send does nothing.
                    int facelinkId = mDetailData.getFacelink_id();
                    mPresenter.sendCommentRequest(facelinkId, content);
                }

            }

            @Override
            public void selectedFace(Faceicon content) {
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                // The emoji is added as its text value at the end of the edit box.
                mInput.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Deleting a character, emoji included, is left to DisplayRules.backspace on the
                // edit box.
                DisplayRules.backspace(mInput.getEditTextBox());
            }

            @Override
            public void selectedFunction(int index) {
                // Only function index 1 is handled, and it just shows a toast; every other index
                // is ignored.
                switch (index) {
                    case 1:
                        ViewInject.toast("跳转相机");
                        break;

                    default:
                        break;
                }
            }

        });

        //add base data to input box
        List<String> mFaceRoot = new ArrayList<String>();
        File f = new File("");
        // Entries are collected only when the path is a directory, and hidden entries are skipped;
        // otherwise the list passed to the input box stays empty.
        if (f.isDirectory()) { // 判断是否为标准目录
            for (File tmp : f.listFiles()) {
                if (!tmp.isHidden()) { // 判断表情文件是否隐藏
                    mFaceRoot.add(tmp.getAbsolutePath());
                }
            }
        }
        mInput.setFaceData(mFaceRoot);

    }

    /**
     * Runs once data is available, either from the intent or from updatePictureDetail. Comments
     * start with cid 0 and a page size of 10.
     */
    void initPictureDetailRelative(){
        //判断地址
        hasAddress();
        //加载用户信息
        initUserInfo();
        //加载图片
        initImageView();
        //init Like Collection Follow
        initLikeCollectionFollow();
        //init face list
        initHorizontalRecyclerView();
        //init comment data
        loadData(0, 10);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed() finishes the activity, or the caller
        // would not receive it.
        setResult();
        super.onBackPressed();
    }

    private void initToolBar() {
        // The toolbar becomes the action bar and its title is cleared, so only the layout's own
        // views show.
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation goes through the same result path as the back key before
                        // finishing.
                        setResult();
                        finish();
                    }
                }
        );
    }

    /**
     * Needs a non-null mDetailData and the header views from initIRecyclerViewHeader.
     */
    private void initUserInfo() {
        //user info
        ImageLoaderUtils.displayRound(this, mAuthorProfileIV,mDetailData.getAuthor_pic());
        //load time
        mCreatedTimeTV.setText(TimeUtil.formatDateStr2Desc1(mDetailData.getCreated_time()));
        //没有地理位置
        Boolean noCity = mDetailData.getFacelinkExtra() == null ||
                (mDetailData.getFacelinkExtra() != null && mDetailData.getFacelinkExtra().getAddress().getCity() == null);
        // noCity is true when there is no extra or its city is null. When the extra is present,
        // its address must be non-null, because getCity is called on it directly.
        if (noCity) {
            mLocateIcon.setVisibility(View.GONE);
        }
        // With no city the location text is blank and the icon is hidden.
        mLocation.setText(noCity ? "" : mDetailData.getFacelinkExtra().getAddress().getCity());
        //mCommentCount
        mCommentCount.setText(mDetailData.getComment_count().toString());
        //device name
        if(mDetailData.getFacelinkExtra() != null && !TextUtils.isEmpty(mDetailData.getFacelinkExtra().getModel())){
            // The device model is written only when present and non-empty; otherwise the header
            // keeps its layout text.
            mDeviceTV.setText(mDetailData.getFacelinkExtra().getModel());
        }

        if (LoginStore.loadLogin(mContext).getUser().getUid().equals(mDetailData.getAuthor_uid())) {
        }

        String facelinkTags = mDetailData.getFacelink_tags();
        StringBuilder labels = new StringBuilder();
        if (!TextUtils.isEmpty(facelinkTags)) {

            // Tags are comma-separated and each is trimmed and wrapped in hashes with a leading
            // space, so "cat, dog" becomes " #cat# #dog#".
            String[] split = facelinkTags.split(",");
            for (String label : split) {
                labels.append(" ");
                labels.append("#");
                labels.append(label.trim());
                labels.append("#");
            }
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString titleSS = new SpannableString("@" + mDetailData.getAuthor_name());
        int color = ContextCompat.getColor(mContext,R.color.app_text_color_pink);
        ForegroundColorSpan fSpan = new ForegroundColorSpan(color);
        // The span covers "@" plus the name, which is name length + 1 characters: for "amy" that
        // is the 4 characters of "@amy".
        titleSS.setSpan(fSpan, 0, mDetailData.getAuthor_name().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(titleSS);

        titleSS = new SpannableString(" " + mDetailData.getFacelink_title());
        color = ContextCompat.getColor(mContext,R.color.app_text_color_black_3);
        fSpan = new ForegroundColorSpan(color);
        titleSS.setSpan(fSpan, 0, mDetailData.getFacelink_title().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(titleSS);
        if (!TextUtils.isEmpty(facelinkTags)) {
            titleSS = new SpannableString(labels.toString());
            color = ContextCompat.getColor(mContext,R.color.app_text_color_pink);
            fSpan = new ForegroundColorSpan(color);
            titleSS.setSpan(fSpan, 0, labels.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(titleSS);
        }

        // The text is built from up to three coloured runs: the pink "@author", the black title,
        // and the pink tags when any exist.
        mFacelinkTitleTV.setText(ssb);
    }

    /**
     * The result carries the whole current model as JSON, including any like, follow or
     * comment-count changes made here, together with the caller's position so the caller can
     * update that row.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_ENTITY,mGson.toJson(mDetailData));
        intent.putExtra(INTENT_DATA_POSITION,position);
        setResult(RESULT_OK,intent);
    }

    private void initAMap(Bundle savedInstanceState) {

    }

    private void hasAddress() {

        // Map navigation is enabled only when pic_position is neither null nor empty.
        mHasMap = mDetailData.getPic_position() == null || TextUtils.isEmpty(mDetailData.getPic_position()) ? false : true;
        if (mHasMap) {
            View.OnClickListener openMap = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text and the icon share one listener, and both open the map screen with
                    // the full model.
                    AMapActivity.openAMapActivity(PictureDetailActivity.this, mDetailData);
                }
            };
            mLocation.setOnClickListener(openMap);
            mLocateIcon.setOnClickListener(openMap);
        }

    }

    private void initCommentIvcView() {
        commentAdapter = new CommentAdapter(mContext,mPresenter);
        ((SimpleItemAnimator) mCommentsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        linearLayoutManager = new LinearLayoutManager(mContext);
        mCommentsRecyclerView.setLayoutManager(linearLayoutManager);
        mCommentsRecyclerView.setAdapter(commentAdapter);
        // Adds 10 units of vertical spacing between comment rows.
        mCommentsRecyclerView.addItemDecoration(new SpaceItemDecoration(10, SpaceItemDecoration.TYPE.VERTICAL));
        mCommentsRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreFooterView) {
                View footer = mCommentsRecyclerView.getLoadMoreFooterView();
                // && binds tighter than ||, so a page loads when there is no footer, the footer is
                // not a LoadMoreFooterView, or its status is neither THE_END nor LOADING. This
                // stops a second request while one is loading and any request once the end is
                // reached.
                if (footer == null || !(footer instanceof LoadMoreFooterView) || !((LoadMoreFooterView) footer).getStatus().equals(LoadMoreFooterView.Status.THE_END) && !((LoadMoreFooterView) footer).getStatus().equals(LoadMoreFooterView.Status.LOADING)) {
                    mCommentsRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                    // Clearing the refresh flag makes updateCommentView append this page instead
                    // of replacing the list. lastCid is the cursor saved from the previous page.
                    commentAdapter.getPageBean().setRefresh(false);
                    loadData(lastCid, 10);
                }
            }
        });

    }


    private void initIRecyclerViewHeader() {

        // Inflated with no parent and then added directly to mCollChildLayout, so it sits above
        // the comment list rather than inside it.
        mItemHeader = getLayoutInflater().inflate(R.layout.item_photo_detail, null, false);
        //init view
        mCommentCount = mItemHeader.findViewById(R.id.commentCount);
        mDeviceTV = mItemHeader.findViewById(R.id.device);
        mCollChildLayout.addView(mItemHeader);
        mAuthorProfileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the model exists, which matters when the post is still
                // being fetched by id.
                if (mDetailData == null) return;
                boolean owner = LoginStore.loadLogin(mContext).getUser().getUid().equals(mDetailData.getAuthor_uid());
                // Opens the author's profile with the uid as an int, an owner flag of 1 or 0 and
                // request code 114.
                CheckActivity.openCheckUserActivity(PictureDetailActivity.this, mDetailData.getAuthor_uid().intValue(), owner ? 1 : 0, 114);
            }
        });

    }

    private void initImageView() {
        //图片点击查看大图
        if(mDetailData.getFacelink_img() == null){
            // With no image object the user only gets a toast; no zoom listener is set and no face
            // labels are drawn.
            showLongToast("没有图片链接");
        }else {
            mMultiImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> mFaceRoot = new ArrayList<String>();
                    mFaceRoot.add(mDetailData.getFacelink_img().getSrc());
                    // Opens the full-screen pager with a one-item list at index 0, using the app's
                    // download directory.
                    BigImagePagerActivity.startImagePagerActivity((Activity) mContext, mFaceRoot, 0, AppDirectories.getDownloadDir());

                }
            });

            // Only the Bitmap overload does work: it shows the image, sizes the view and places
            // the face labels.
            GlideResourceReadyCallback callback = new GlideResourceReadyCallback() {

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {

                }

                @Override
                public void onResourceReady(Bitmap resource) {
                    mMultiImageView.setImageBitmap(resource);
                    mBitmap = resource;
                    //resize image
                    float originW = resource.getWidth();
                    float originH = resource.getHeight();
                    //fixed width,resize height
                    mImageViewWidth = InstaMaterialApplication.instance.getScreenWidth();
                    // The height is scaled by the width ratio: a 2000x1000 bitmap on a 1080-wide
                    // screen gives a 1080x540 view.
                    mImageViewHeight = originH / originW * mImageViewWidth;
                    FrameLayout.LayoutParams mapLayoutParam = new FrameLayout.LayoutParams((int) mImageViewWidth, (int) mImageViewHeight);

                    mMultiImageView.setLayoutParams(mapLayoutParam);
                    float ratioW = resource.getWidth() / mImageViewWidth;
                    float ratioH = resource.getHeight() / mImageViewHeight;
                    // Because the height follows the width, ratioW and ratioH are nearly equal,
                    // and the larger one becomes the divisor. For 2000 on 1080 the ratio is about
                    // 1.85; for a 540x270 bitmap it is 0.5, so a face at x=100 is drawn at 200.
                    // Any mixed or exactly-1 case uses 1.
                    if (ratioH > 1 || ratioW > 1) {
                        mImageRatio = ratioH >= ratioW ? ratioH : ratioW;
                    } else if (ratioH < 1 && ratioW < 1) {
                        mImageRatio = ratioH >= ratioW ? ratioH : ratioW;
                    } else {
                        mImageRatio = 1;
                    }
                    // getFaceData must be non-null. Only faces with a non-empty label get a
                    // LabelView; each is told the view size and placed at its scaled x and y
                    // inside mDrawArea.
                    for (FaceData face : mDetailData.getFaceData()) {
                        if (!TextUtils.isEmpty(face.getLabel())) {
                            float x =  face.getX() / mImageRatio;
                            float y =  face.getY() / mImageRatio;
                            LabelView label = new LabelView(PictureDetailActivity.this, face.getLabel());
                            label.setImageHeight((int) mImageViewHeight);
                            label.setImageWidth((int) mImageViewWidth);
                            OverlayUtils.addLabel(mDrawArea, label, (int) x, (int) y);
                        }
                    }

                }
            };

            // Loads the image source and calls the callback above when it is ready.
            ImageLoaderUtils.displayWithCallback(mContext, mDetailData.getFacelink_img().getSrc(), callback);
        }
    }

    private void initLikeCollectionFollow() {
        // A null is_like or is_follow is treated the same as 0.
        Integer like = mDetailData.getIs_like();
        Integer follow = mDetailData.getIs_follow();

        mLikeCount.setText(FaceCropper.integerToString(mDetailData.getLike_counter()));
        mLikeBtn.setImageResource(like != null && like == 1 ? R.drawable.ic_like_1 : R.drawable.ic_like_0);

        Integer uid =  LoginStore.loadLogin(mContext).getUser().getUid();

        // The follow button is hidden when the user already follows the author or is viewing their
        // own post.
        if ((follow != null && follow == 1) || uid.equals(mDetailData.getAuthor_uid())) {
            //隐藏关注
            mBtnFollowContainer.setVisibility(View.GONE);
        } else {
            //不隐藏关注
            mBtnFollowContainer.setVisibility(View.VISIBLE);
            mBtnFollow.setImageResource(R.drawable.ic_detail_follow);
        }

        mLikeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeAction();
            }
        });
        mBtnFollowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followAction();
            }
        });


    }

    private void likeAction() {

        // Taps within 700 ms of the last accepted one are dropped, and only accepted taps move the
        // timestamp: with a tap at 1000 ms, one at 1500 is ignored and one at 1700 goes through.
        // The response arrives in updateLikeView.
        if (System.currentTimeMillis() - mLastLikeTime >= 700) {
            mLastLikeTime = System.currentTimeMillis();
            //>>like
            if (mPresenter != null) {
                mPresenter.commonPresenter.likeAction(0, mDetailData.getFacelink_id());
            }
        }
    }

    /**
     * Does nothing until mDetailData is set. cid 0 requests the first page, and later pages pass
     * the cursor.
     */
    private void loadData(int cid, int size) {

        // Does nothing until mDetailData exists. The presenter answers through updateCommentView.
        if (mDetailData == null) {
            return;
        }
        if (commentAdapter.getPageBean().isRefresh()) {
        }
        int facelinkId = mDetailData.getFacelink_id();
        mPresenter.getCommentDynamicListDataRequest(cid, size, facelinkId);
    }

    private void followAction() {
        if (System.currentTimeMillis() - mLastFollowTime >= 700) {
            mLastFollowTime = System.currentTimeMillis();
            //>>follow
            if (mPresenter != null) {
                // Same 700 ms rule as likes; the author's uid is followed, and the outcome comes
                // back in updateFollowView.
                mPresenter.commonPresenter.followAction(0, mDetailData.getAuthor_uid());
            }

        }
    }

    /**
     * Builds the face strip from mDetailData's faces: each becomes an unselected Image whose id is
     * the face id and whose path is a fixed base followed by that id and ".jpg".
     */
    private void initHorizontalRecyclerView() {
        mHorizontalAdapter = new HorizontalFacesAdapter(mContext,mPresenter);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFaceHorizontalRecyclerView.setLayoutManager(linearLayoutManager);
        mFaceHorizontalRecyclerView.setAdapter(mHorizontalAdapter);
        // 5 dp of spacing is converted to pixels before it is given to the decoration.
        mFaceHorizontalRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(InstaMaterialApplication.instance, 5), SpaceItemDecoration.TYPE.HORIZONTAL));
        List<Image> mImageList = new ArrayList<>();
        for(FaceData face : mDetailData.getFaceData()){
            Image image = new Image();
            image.isSelected = false;
            image.id = face.getFace_id();
            image.path = "http://images.example/faceweb_new/sites/default/files/field/image/face/" + face.getFace_id() + ".jpg";
            mImageList.add(image);
        }
        mHorizontalAdapter.reset(mImageList);
    }

    private boolean isShowBody(String commentText, int commentCount) {
        // True only when the text is non-null and the count is at least 2.
        return !(commentCount < 2 || commentText == null);
    }

    @Override
    public void showLoading(String title) {
        // The loading and error callbacks from both presenters map straight onto BaseActivity's
        // dialogs.
        showDialogLoading(title);
    }

    @Override
    public void stopLoading() {
        stopDialogLoading();
    }

    @Override
    public void showErrorTip(String msg) {
        showDialogErrorTip(msg);
    }

    @Override
    public void scrolltoTop() {
    }

    @Override
    public void updateCommentView(int cid, DrupalResponse<List<Comment>> response, PageBean pageBean) {

        // In refresh mode the page replaces the list; otherwise it is appended and the footer is
        // hidden. onLoadMore turns refresh mode off before asking for later pages.
        if (commentAdapter.getPageBean().isRefresh()) {
            commentAdapter.reset(response.data);
            mCommentsRecyclerView.setRefreshing(false);
        } else {
            commentAdapter.addAll(response.data);
            mCommentsRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }

        if(response.data.size()>0){
            Comment lastone = response.data.get(response.data.size() - 1);
            // The next cursor is one below the last comment's id: if the page ends at id 120, the
            // next request uses cid 119.
            lastCid = lastone.getComment_id() - 1;
        }
        // An empty page marks THE_END, which onLoadMore checks so that no further requests are
        // made.
        if(response.data.size() == 0){
            mCommentsRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }

    }


    @Override
    public void updateNewCommentView(SendComment sendComment, int facelinkId, String content) {
        //添加一条数据
        commentCount++;
        // The model's own count is raised so the header and the returned result both show the new
        // comment.
        mDetailData.setComment_count(mDetailData.getComment_count() + 1);
        mCommentCount.setText(mDetailData.getComment_count().toString());
        Comment comment = new Comment();
        Login login = LoginStore.loadLogin(mContext);
        login.getUser().getUid();
        comment.setAuthor_name(login.getUser().getName());
        comment.setAuthor_pic(login.getUser().getPicture());
        // The time is formatted on the device at send time, while the id comes from the server's
        // response.
        comment.setCreated_time(TimeUtil.formatData("yyyy/MM/dd HH:mm", new Date()));
        comment.setComment_id(sendComment.getCid());
        comment.setComment(content);
        // The new comment goes in at the top, matching the newest-first order. lastCid is not
        // touched, so paging continues from where it was.
        commentAdapter.add(0,comment);


    }

    @Override
    public void updatePictureDetail(FaceLinkPictureModel facelinkModel) {
        //init
        mDetailData = facelinkModel;
        initPictureDetailRelative();
    }

    @Override
    public void updateLikeView(int pos, LikeResponse response) {
        FaceLinkPictureModel data = mDetailData;

        Integer old = data.getLike_counter();

        // like == 1 adds one and shows the filled icon; 0 removes one, never going below 0, so 5
        // becomes 6 or 4. Any other value is only logged, and the counter text is rewritten either
        // way.
        if (response.getLike() == 1) {
            data.setLike_counter(old+1);
            data.setIs_like(1);
            mLikeBtn.setImageResource(R.drawable.ic_like_1);
        } else if (response.getLike() == 0) {
            data.setLike_counter(old > 0 ? old - 1 : 0);
            data.setIs_like(0);
            mLikeBtn.setImageResource(R.drawable.ic_like_0);
        } else {
            Log.e(TAG, "OnLikeClik error!");
        }

        mLikeCount.setText(data.getLike_counter().toString());

    }

    @Override
    public void updateFollowView(int pos, FollowResponse response) {
        FaceLinkPictureModel data = mDetailData;

        // follow == 1 hides the button and 0 shows it again; any other value is only logged.
        if (response.getFollow() == 1) {
            data.setIs_follow(1);
            //不显示关注
            mBtnFollowContainer.setVisibility(View.GONE);
            mDetailData.setIs_follow(1);
        } else if (response.getFollow() == 0) {
            mDetailData.setIs_follow(0);
            mBtnFollowContainer.setVisibility(View.VISIBLE);
            mBtnFollow.setImageResource(R.drawable.ic_detail_follow);
        } else {
            Log.e(TAG, "OnFollowClik error!");
        }

    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void changeCamera(LatLng latLng) {
    }

    private void addMarkersToMap(LatLng latLng) {
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // Builds the marker's whole window with a 150x150 scaled copy of the picture, so mBitmap
        // must already be set by the image callback.
        View infoWindow = getLayoutInflater().inflate(R.layout.bitmap_image, null);
        TextView bitmap_text = infoWindow.findViewById(R.id.bitmap_text);
        ImageView imageViewMap = infoWindow.findViewById(R.id.imageViewMap);
        Bitmap mBi = mBitmap;
        mBi = Bitmap.createScaledBitmap(mBitmap,150,150,true);
        imageViewMap.setImageBitmap(mBi);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow supplies the full window, so no separate contents view is given.
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Opens the info window and returns false, leaving the map's default marker-click handling
        // in place.
        marker.showInfoWindow();
        return false;
    }
}
