/*
 * Shows one Face Link picture with its author, image, face labels, like and follow state and a
 * paged comment list, and returns the possibly changed picture data to the caller. It opens either
 * with the picture passed as JSON in the intent, or with only its id, in which case the presenter
 * fetches it and updatePictureDetail fills the screen. The header views come from a separately
 * inflated layout added as the comment list's header, so that layout must be wired before anything
 * fills it. Requests go through PictureDetailPresenter and its CommonPresenter, and results come
 * back through the update callbacks, which edit mDetailData and the views together.
 */
package com.seltador.facelink.ui.square.activity;

import com.bumptech.glide.request.transition.Transition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.aspsine.irecyclerview.bean.PageBean;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.DisplayUtil;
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
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.square.adapter.CommentAdapter;
import com.seltador.facelink.ui.square.adapter.HorizontalFacesAdapter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecorationForPictureDetail;
import com.seltador.facelink.ui.square.contract.CommonContract;
import com.seltador.facelink.ui.square.contract.PictureDetailContract;
import com.seltador.facelink.ui.square.model.CommonModel;
import com.seltador.facelink.ui.square.model.PictureDetailModel;
import com.seltador.facelink.ui.square.presenter.CommonPresenter;
import com.seltador.facelink.ui.square.presenter.PictureDetailPresenter;
import com.seltador.facelink.util.FaceCropper;
import com.seltador.facelink.util.LoginStore;
import com.seltador.facelink.util.OverlayUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the view for both the picture-detail and the common like/follow contracts, and as the
 * AMap info-window, map-loaded and marker-click listener.
 */
public class PictureDetailActivityRecyclerViewHeader extends BaseActivity<PictureDetailPresenter,PictureDetailModel> implements
        AMap.InfoWindowAdapter, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,CommonContract.View,PictureDetailContract.View {
    private static final String TAG = PictureDetailActivityRecyclerViewHeader.class.getSimpleName();
    @BindView(R.id.authorProfile)
    ImageView mAuthorProfileIV;
    @BindView(R.id.sendIv)
    ImageView mSendIv;
    @BindView(R.id.commentsRecyclerView)
    IRecyclerView mCommentsRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btnFollow)
    TextView mBtnFollowTV;
    @BindView(R.id.btnLike)
    ImageView mLikeBtn;
    @BindView(R.id.btnCollection)
    ImageView mCollectionBtn;
    @BindView(R.id.circleTt)
    TextView mcircleTt;


    /**
     * The fields from here down to mDeviceTV have no BindView because they live in the inflated
     * header layout and are looked up in initIRecyclerViewHeader.
     */
    ImageView mMapIconIV;

    TextView mCreatedTimeTV;

    TextView mLikeCount;

    TextView mCollectionCount;

    TextView mCommentCount;

    ViewGroup mDrawArea;

    ImageView mMultiImageView;
    RecyclerView mFaceHorizontalRecyclerView;

    TextView mAuthorNameTV;
    TextView mFacelinkTitleTV;
    TextView mDeviceTV;
    /**
     * Shared state for every callback: the like, follow and comment handlers read it and mutate
     * it, and setResult serializes it back to the caller.
     */
    private FaceLinkPictureModel mDetailData;
    private Gson mGson = new Gson();
    /**
     * Index of the picture in the caller's list, echoed back in the result so the caller can
     * replace that entry; -1 when the id-only opener was used.
     */
    private int position;
    /**
     * Timestamps for the 700 ms tap throttles. The send button also reads and writes
     * mLastLikeTime, so a send and a like within 700 ms of each other suppress the later tap.
     */
    private long mLastLikeTime = 0;
    private long mLastCollectionTime = 0;
    private long mLastFollowTime = 0;
    private Bitmap mBitmap;
    public static final String INTENT_DATA_ENTITY = "com.seltador.facelink.ui.square.activity.Entity";
    public static final String INTENT_DATA_FACELINK_ID = "com.seltador.facelink.ui.square.activity.FacelinkID";
    public static final String INTENT_DATA_POSITION = "com.seltador.facelink.ui.square.activity.Position";
    private View mItemHeader;
    private CommentAdapter mCommentAdapter;
    private LatLng mLatLng;
    private Marker mMarker;
    private MarkerOptions markerOptions;
    private View mview;
    private ActionBar mActionBar;
    private HorizontalFacesAdapter mHorizontalAdapter;
    private CommentAdapter commentAdapter;
    private int commentLoadedTip;
    /**
     * Comment-id cursor for the next page, set from the last comment of the most recent non-empty
     * page.
     */
    private int lastCid;
    private LinearLayoutManager linearLayoutManager;
    private Class myClass;
    private Boolean mCommentEnd = false;
    public int commentCount=0;

    /**
     * -1 when the intent carried no id; a positive value means the detail must be fetched.
     */
    private Long mFacelinkId;
    /**
     * Serializes the picture to JSON and starts this screen for a result with request code 1, so
     * the fragment receives the updated entity and position when it closes.
     */
    public static void openPictureDetailActivity(Fragment fragment, FaceLinkPictureModel mFaceLinkPictureModel, int position){

        Gson gson = new Gson();

        Intent intent = new Intent(fragment.getContext(),PictureDetailActivityRecyclerViewHeader.class);
        intent.putExtra(INTENT_DATA_ENTITY,gson.toJson(mFaceLinkPictureModel));
        intent.putExtra(INTENT_DATA_POSITION,position);
        fragment.startActivityForResult(intent,1);

    }

    public static void openPictureDetailActivity(Activity activity, FaceLinkPictureModel mFaceLinkPictureModel, int position){

        Gson gson = new Gson();

        Intent intent = new Intent(activity,PictureDetailActivityRecyclerViewHeader.class);
        intent.putExtra(INTENT_DATA_ENTITY,gson.toJson(mFaceLinkPictureModel));
        intent.putExtra(INTENT_DATA_POSITION,position);
        activity.startActivityForResult(intent,1);

    }

    /**
     * Passes only the id, starts without expecting a result and finishes the calling activity, so
     * no updated data flows back on this path.
     */
    public static void openPictureDetailActivity(Activity activity, long face_link_id) {
        Intent intent = new Intent(activity,PictureDetailActivityRecyclerViewHeader.class);
        intent.putExtra(INTENT_DATA_FACELINK_ID,face_link_id);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_detail_recyclerview_header;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
        mPresenter.commonPresenter = new CommonPresenter();
        mPresenter.commonPresenter.setVM(this,new CommonModel());
        mPresenter.commonPresenter.mContext = this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // When only an id was passed the entity extra is null, and Gson returns null for null
        // input, so mDetailData stays null until the fetch completes.
        String jsonData = getIntent().getStringExtra(INTENT_DATA_ENTITY);
        position = getIntent().getIntExtra(INTENT_DATA_POSITION,-1);
        mFacelinkId = getIntent().getLongExtra(INTENT_DATA_FACELINK_ID,-1);
        mDetailData = mGson.fromJson(jsonData,FaceLinkPictureModel.class);

        // The header must be inflated and attached first because initPictureDetailRelative and the
        // click handlers use the header's views.
        initIRecyclerViewHeader();
        initToolBar();
        initComment();

        // Without a passed entity, the detail is fetched by its Face Link id
        if (mFacelinkId == -1 && mDetailData != null) {
            initPictureDetailRelative();
        } else if (mFacelinkId > 0) {
            mPresenter.getPictureDetail(mFacelinkId);
        }
    }

    void initComment() {
        mSendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 700 ms guard against repeated taps; nothing is sent before the detail is known.
                if (mDetailData != null && System.currentTimeMillis() - mLastLikeTime >= 700) {
                    mLastLikeTime = System.currentTimeMillis();
                    String txt = mcircleTt.getText().toString();
                    int tid = mDetailData.getFacelink_id();
                    if (TextUtils.isEmpty(txt)) {
                        Toast.makeText(getApplicationContext(), "请填写评论", Toast.LENGTH_SHORT).show();
                    } else {
                        mPresenter.sendCommentRequest(tid, txt);
                    }
                }
            }
        });
    }

    /**
     * Fills every detail-dependent part of the screen, including the first comment page, so it
     * runs once mDetailData is non-null: from initView for a passed entity or from
     * updatePictureDetail after a fetch.
     */
    void initPictureDetailRelative() {
        initLatLng();
        initUserInfo();
        initImageView();
        initCommentIvcView();
        initLikeCollectionFollow();
        initHorizontalRecyclerView();
    }

    // Hands the possibly updated detail data back to the caller
    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    private void initToolBar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the result before finishing, mirroring onBackPressed, so both exits return
                // the current data.
                setResult();
                finish();
            }

        });
    }

    private void initUserInfo() {
        mAuthorNameTV.setText(mDetailData.getAuthor_name());
        ImageLoaderUtils.displayRound(this, mAuthorProfileIV, mDetailData.getAuthor_pic());
        mCreatedTimeTV.setText(mDetailData.getCreated_time());
        mCommentCount.setText(mDetailData.getComment_count().toString());
        // The follow button is hidden when the logged-in user is the author, as following yourself
        // is not offered.
        if(LoginStore.loadLogin(mContext).getUser().getUid().equals(mDetailData.getAuthor_uid())){
           mBtnFollowTV.setVisibility(View.GONE);
        }
        String tags = mDetailData.getFacelink_tags();

        // Joins the title and comma-separated tags into one line: title "Trip" with tags "sea,sun"
        // becomes "Trip #sea#sun"; with no title and tag "sea" it becomes " #sea".
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(mDetailData.getFacelink_title())){
            builder.append(mDetailData.getFacelink_title());
        }
        if (!TextUtils.isEmpty(tags)) {
            String[] tagArray = tags.split(",");

            builder.append(" ");
            for (String tag : tagArray) {
                builder.append("#");
                builder.append(tag);
            }
        }
        mFacelinkTitleTV.setText(builder.toString());
    }
    private void setResult(){
        // Packs the current mDetailData, carrying any like, follow and comment-count changes made
        // here, and the original position into a RESULT_OK intent.
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_ENTITY, mGson.toJson(mDetailData));
        intent.putExtra(INTENT_DATA_POSITION,position);
        setResult(Activity.RESULT_OK, intent);
    }

    private void initAMap(Bundle savedInstanceState) {
    }

    private void initLatLng() {
        // Sets mHasMap and shows a long toast with the current mLatLng.
        mHasMap = false;
        mHasMap = true;

        showLongToast("has map" + mLatLng);
    }

    private Boolean mHasMap ;

    private void initCommentIvcView() {
        // Builds the comment adapter and paging; the first page is requested with cursor 0 as soon
        // as this runs.
        commentAdapter = new CommentAdapter(mContext,mPresenter);

        commentAdapter.openLoadAnimation(new ScaleInAnimation());

        linearLayoutManager = new LinearLayoutManager(mContext);
        mCommentsRecyclerView.setLayoutManager(linearLayoutManager);
        mCommentsRecyclerView.setAdapter(commentAdapter);
        mCommentsRecyclerView.addItemDecoration(new SpaceItemDecorationForPictureDetail(5,SpaceItemDecorationForPictureDetail.TYPE.VERTICAL));


        mCommentsRecyclerView.setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(final View loadMoreView) {
                        View footer = mCommentsRecyclerView.getLoadMoreFooterView();
                        // Continues unless the footer is a LoadMoreFooterView already marked
                        // THE_END, which updateCommentView sets after an empty page.
                        if (footer == null || !(footer instanceof LoadMoreFooterView) || !(((LoadMoreFooterView) footer).getStatus().equals(LoadMoreFooterView.Status.THE_END))) {

                            mCommentsRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PageBean pageBean = commentAdapter.getPageBean();
                                    // Clearing refresh makes updateCommentView append this page
                                    // rather than replace the list.
                                    pageBean.setRefresh(false);
                                    // lastCid is a comment-id cursor, not an index. If the last
                                    // loaded comment has id 57, the next request passes 56.
                                    loadData(lastCid, 10);
                                }
                            }, 100);
                        }

                    }
                });
        loadData(0,10);
    }

    private void initIRecyclerViewHeader() {
        // Inflated without a parent; the header views are looked up inside it and it is then
        // handed to the comment list as its header.
        mItemHeader = getLayoutInflater().inflate(R.layout.item_photo_detail_recyclerview_header, null, false);
        mAuthorNameTV = mItemHeader.findViewById(R.id.authorName);
        mCreatedTimeTV = mItemHeader.findViewById(R.id.createdTime);
        mDeviceTV = mItemHeader.findViewById(R.id.device);
        mMapIconIV = mItemHeader.findViewById(R.id.map_icon);
        mFacelinkTitleTV = mItemHeader.findViewById(R.id.facelinkTitle);
        mLikeCount = mItemHeader.findViewById(R.id.likeCounter);

        mCollectionCount = mItemHeader.findViewById(R.id.collectionCount);
        mDrawArea = mItemHeader.findViewById(R.id.drawing_view_container);
        mMultiImageView = mItemHeader.findViewById(R.id.image);

        mFaceHorizontalRecyclerView = mItemHeader.findViewById(R.id.faceHorizontalRecyclerView);

        mCommentCount = mItemHeader.findViewById(R.id.commentCount);
        mDeviceContainer = mItemHeader.findViewById(R.id.deviceContainer);
        mCommentsRecyclerView.addHeaderView(mItemHeader);

        mAuthorProfileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the detail is loaded. isMine is 1 only when a logged-in uid
                // matches the author's uid; 114 is the request code for the user screen.
                if (mDetailData == null) return;
                int isMine = 0;
                Integer uid = LoginStore.loadLogin(mContext).getUser().getUid();
                if(uid != null && uid.equals(mDetailData.getAuthor_uid()))
                    isMine = 1;
                CheckActivity.openCheckUserActivity(PictureDetailActivityRecyclerViewHeader.this,mDetailData.getAuthor_uid(),isMine,114);
            }
        });
    }

    private void initImageView() {
        // Without an image object only a toast appears, and neither the click handler nor the face
        // labels are set up.
        if(mDetailData.getFacelink_img()==null){
            showLongToast("没有图片链接");
        } else {

            mMultiImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> list = new ArrayList<>();
                    list.add(mDetailData.getFacelink_img().getSrc());
                    BigImagePagerActivity.startImagePagerActivity((Activity)mContext, list, 0, AppDirectories.getDownloadDir());
                }
            });

            // Loaded as a Bitmap so its pixel size is known; the view is then resized to screen
            // width keeping the bitmap's aspect, and face labels are placed on that scaled view.
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    mMultiImageView.setImageBitmap(resource);
                    mBitmap = resource;

                    // Example: a 2000x1500 bitmap on a 1080-pixel-wide screen gives a 1080x810
                    // view.
                    float bmWidth = resource.getWidth();
                    float bmHeight = resource.getHeight();
                    mImageViewWidth = InstaMaterialApplication.instance.getScreenWidth();
                    mImageViewHeight = (bmHeight / bmWidth) * mImageViewWidth;

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) mImageViewWidth, (int) mImageViewHeight);
                    mMultiImageView.setLayoutParams(layoutParams);
                    // Because the view keeps the bitmap's aspect, both ratios come out nearly
                    // equal, about bitmap width over screen width. In the 2000x1500 example both
                    // are about 1.85; a 540x400 bitmap gives 0.5.
                    float w_ratio = resource.getWidth() / mImageViewWidth;
                    float h_ratio = resource.getHeight() / mImageViewHeight;

                    mImageRatio = 1;
                    // Takes the larger ratio when either exceeds 1 or both are below 1; otherwise
                    // it stays 1.
                    if ((h_ratio > 1) || (w_ratio > 1)) {
                        mImageRatio = h_ratio >= w_ratio ? h_ratio : w_ratio;
                    } else if ((h_ratio < 1) && (w_ratio < 1)) {
                        mImageRatio = h_ratio >= w_ratio ? h_ratio : w_ratio;
                    }

                    // Faces without a label get no overlay, though all faces still appear in the
                    // horizontal strip.
                    for (FaceData faceInfo : mDetailData.getFaceData()) {
                        if (TextUtils.isEmpty(faceInfo.getLabel())) {
                            continue;
                        }
                        // Maps bitmap coordinates to view coordinates: with ratio 1.85 a face at
                        // x=1000 lands at about 540; with ratio 0.5 a face at x=100 lands at 200.
                        float o_x = faceInfo.getX() / mImageRatio;
                        float o_y = faceInfo.getY() / mImageRatio;

                        LabelView label = new LabelView(PictureDetailActivityRecyclerViewHeader.this,faceInfo.getLabel());
                        label.setImageHeight((int) mImageViewHeight);
                        label.setImageWidth((int) mImageViewWidth);
                        OverlayUtils.addLabel(mDrawArea, label, (int) o_x, (int) o_y);
                    }
                }
            };

            Glide.with(mContext).asBitmap().load(mDetailData.getFacelink_img().getSrc()).into(target);


        }

    }

    /**
     * 设置喜欢和关注是否已经点击
     */
    private void initLikeCollectionFollow() {

        // Null flags count as not liked and not followed; only the value 1 shows the active
        // drawable.
        Integer isLike = mDetailData.getIs_like();
        Integer isFollow = mDetailData.getIs_follow();
        mLikeCount.setText(FaceCropper.integerToString(mDetailData.getLike_counter()));

        mLikeBtn.setImageResource(isLike!=null && isLike==1 ? R.drawable.thumbs_red : R.drawable.thumbs_grey);
        mBtnFollowTV.setBackgroundResource(isFollow != null && isFollow == 1 ? R.drawable.have_follow : R.drawable.follow);

        mLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeAction();
            }
        });

        mBtnFollowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followAction();
            }

        });
    }


    /**
     * Throttled to one request per 700 ms. The first argument is the list position, always 0 here
     * as there is a single picture; the response arrives in updateLikeView.
     */
    private void likeAction() {
        if (System.currentTimeMillis() - mLastLikeTime >= 700) {
            mLastLikeTime = System.currentTimeMillis();
            if (mPresenter != null) {
                mPresenter.commonPresenter.likeAction(0, mDetailData.getFacelink_id());
            }
        }
    }

    /**
     * Requests one page of comments for the current picture; the result arrives in
     * updateCommentView, which decides between reset and append from the adapter's PageBean.
     */
    private void loadData(final int pageOffset, final int pageSize) {

        if (commentAdapter.getPageBean().isRefresh()) {
        }
        int facelink_id = mDetailData.getFacelink_id();
        mPresenter.getCommentDynamicListDataRequest(pageOffset, pageSize, facelink_id);
    }


    /**
     * Same 700 ms throttle as likeAction with its own timestamp; the response arrives in
     * updateFollowView.
     */
    private void followAction() {
        if (System.currentTimeMillis() - mLastFollowTime >= 700) {
            mLastFollowTime = System.currentTimeMillis();
            if (mPresenter != null) {
                mPresenter.commonPresenter.followAction(0, mDetailData.getAuthor_uid());
            }
        }

    }

    private void initHorizontalRecyclerView() {
        mHorizontalAdapter = new HorizontalFacesAdapter(mContext, mPresenter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFaceHorizontalRecyclerView.setLayoutManager(layoutManager);
        mFaceHorizontalRecyclerView.setAdapter(mHorizontalAdapter);
        mFaceHorizontalRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(InstaMaterialApplication.instance, 5), SpaceItemDecoration.TYPE.HORIZONTAL));

        // Turns every face from the server into an unselected Image whose id is the face id and
        // whose path is a fixed image location built from that id.
        List<Image> mFacesList = new ArrayList<>();
        List<FaceData> mFacesFromServer = mDetailData.getFaceData();
        for (FaceData fData : mFacesFromServer) {
            Image image = new Image();
            image.isSelected = false;
            image.id = fData.getFace_id();
            image.path = "http://images.example/faceweb_new/sites/default/files/field/image/face/" + fData.getFace_id() + ".jpg";
            mFacesList.add(image);
        }

        mHorizontalAdapter.reset(mFacesList);
    }

    /**
     * True only when line is at least 2 and content is non-null.
     */
    private boolean isShowBody(String content, int line) {
        return (line >= 2 && content != null);
    }

    @Override
    public void showLoading(String message) {
        showDialogLoading(message);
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

    /**
     * Refresh replaces the list and stops the spinner; otherwise the page is appended. An empty
     * page marks the end, and lastCid keeps its previous value.
     */
    @Override
    public void updateCommentView(int pageOffset, DrupalResponse<List<Comment>> data, PageBean pageBean) {
        if (commentAdapter.getPageBean().isRefresh()) {
            commentAdapter.reset(data.data);
            mCommentsRecyclerView.setRefreshing(false);
        } else {
            commentAdapter.addAll(data.data);
        }

        // A page shorter than the requested 10 but not empty does not mark the end; only the
        // following empty page does.
        if (data.data.size() > 0)
            lastCid = data.data.get(data.data.size()-1).getComment_id()-1;
        if (data.data.size() == 0) {
            mCommentsRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    @Override
    public void updateNewCommentView(SendComment sendComment, int facelinkId, String comment) {
        // Counts comments posted during this visit, while the detail's own comment_count is also
        // raised so the returned entity and header stay in step.
        commentCount++;

        mDetailData.setComment_count(mDetailData.getComment_count()+1);
        mCommentCount.setText(mDetailData.getComment_count().toString());

        // Builds the new comment locally from the logged-in user, the current time and the
        // server's cid instead of reloading, and puts it at the top of the list.
        Comment comments = new Comment();
        Login login = LoginStore.loadLogin(mContext);
        login.getUser().getUid();
        comments.setAuthor_name(login.getUser().getName());
        comments.setAuthor_pic(login.getUser().getPicture());
        comments.setCreated_time(TimeUtil.formatData("yyyy/MM/dd HH:mm", new Date()));
        comments.setComment_id(sendComment.getCid());
        comments.setComment(comment);

        commentAdapter.add(0,comments);
    }

    @Override
    public void updatePictureDetail(FaceLinkPictureModel mDetailData) {
        this.mDetailData = mDetailData;
        initPictureDetailRelative();
    }

    @Override
    public void updateLikeView(int pos, LikeResponse response) {
        FaceLinkPictureModel fdm = mDetailData;
        Integer like_count = fdm.getLike_counter();
        // 1 means now liked and adds one; 0 means unliked and subtracts one, but never below 0, so
        // a count of 0 stays 0. Other values only log, and the count text is refreshed either way.
        if (response.getLike() == 1) {
            fdm.setLike_counter(like_count + 1);
            fdm.setIs_like(1);
            mLikeBtn.setImageResource(R.drawable.thumbs_red);
        } else if (response.getLike() == 0){
            fdm.setLike_counter(like_count > 0 ? (like_count - 1) : 0);
            fdm.setIs_like(0);
            mLikeBtn.setImageResource(R.drawable.thumbs_grey);
        } else {
            Log.e(TAG,"OnLikeClik error!");
        }

        mLikeCount.setText(fdm.getLike_counter().toString());
    }

    @Override
    public void updateFollowView(int pos, FollowResponse response) {
        FaceLinkPictureModel fdm = mDetailData;
        // Mirrors updateLikeView for the follow flag; there is no counter to adjust.
        if (response.getFollow() == 1) {
            fdm.setIs_follow(1);
            mBtnFollowTV.setBackgroundResource(R.drawable.have_follow);
        } else if (response.getFollow() == 0){
            fdm.setIs_follow(0);
            mBtnFollowTV.setBackgroundResource(R.drawable.follow);
        } else {
            Log.e(TAG,"OnFollowClik error!");
        }
    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    /**
     * Size of the image view in pixels and the bitmap-to-view scale used for face labels, all set
     * when the bitmap loads.
     */
    float mImageViewHeight;
    float mImageViewWidth;
    float mImageRatio = 1;

    public LinearLayout mDeviceContainer;

    @Override
    public void finish() {
        super.finish();
    }

    private void changeCamera(LatLng target) {

    }

    private void addMarkersToMap(LatLng latLng) {

    }
    @Override
    public void onMapLoaded() {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.bitmap_image, null);

        TextView mTextView = infoWindow.findViewById(R.id.bitmap_text);

        ImageView mapImage = infoWindow.findViewById(R.id.imageViewMap);
        Bitmap bMapf = mBitmap;
        Bitmap scaledBitMap = Bitmap.createScaledBitmap(mBitmap, 150, 150,true);
        mapImage.setImageBitmap(scaledBitMap);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Shows the info window by hand; returning false leaves the click unconsumed, so the map's
        // own marker handling also runs.
        marker.showInfoWindow();
        return false;
    }

    public ImageView mLocate;
}
