/*
 * Shows the details of one searched face as the header of a two-column list of similar-face
 * results. The static open methods pack the launch data into intent extras, and initView reads
 * them back and builds the header. initView then asks the presenter either to publish a photo and
 * search, or only to fetch a face by id. The presenter answers through showData, which fills the
 * header views and hands the results to the list adapter. The header must be inflated and the
 * adapter created before showData runs, because showData writes into both.
 */
package com.seltador.facelink.ui.findface.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.db.PublishedDao;
import com.seltador.facelink.model.DbPublishedPhoto;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.model.FindFaceResult;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.model.User;
import com.seltador.facelink.ui.chat.activity.MessageActivity;
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.findface.adapter.HorizontalSimmilarFaceAdapter;
import com.seltador.facelink.ui.findface.adapter.IrcSimmilarResultAdapter;
import com.seltador.facelink.ui.findface.contract.FindFaceResultContract;
import com.seltador.facelink.ui.findface.model.FaceFindResultModel;
import com.seltador.facelink.ui.findface.presenter.FindFaceResultPresenter;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;
import com.seltador.facelink.ui.square.widget.MultiImageView;
import com.seltador.facelink.util.JsonUtils;
import com.seltador.facelink.util.LoginStore;
import com.sunfusheng.glideimageview.ShapeImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 相似脸列表展示页
 */

public class FindFaceResultActivity extends BaseActivity<FindFaceResultPresenter, FaceFindResultModel>
        implements FindFaceResultContract.View {

    public static final String INTENT_DATA_UID = "com.seltador.facelink.ui.findfaceresult.activity.face_id";
    public static final String INTENT_DATA_ENTITY = "com.seltador.facelink.ui.findfaceresult.activity.Entity";
    /**
     * Extra key under which the publish variant of openFindFaceResultActivity stores a second JSON
     * copy of the publish parameters; initView parses the parameters from the
     * findFaceResult.facedata extra.
     */
    public static final String INTENT_DATA_ITEM = "com.seltador.facelink.ui.labelface.activity.item";

    @BindView(R.id.irc)
    IRecyclerView irc;
    /**
     * Spacing passed to SpaceItemDecoration for the horizontal face list; the vertical result grid
     * in initIrc passes the literal 5.
     */
    public static final int ITEM_DECORATION = 5;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.find_face_result_message)
    TextView mMessageTV;

    private ActionBar mActionBar;

    //findFaceResult view
    ShapeImageView mAuthorProfileIV;
    TextView mLabel;
    TextView mTags;
    MultiImageView mMultiImageView;
    TextView mPublishedAuthorTV;
    TextView mLocation;
    ImageView mLocationIcon;
    TextView mNumberTV;
    TextView mPublishedTimeTV;

    RecyclerView mFaceHorizontalRecyclerView;

    private HorizontalSimmilarFaceAdapter mHorizontalAdapter;
    private IrcSimmilarResultAdapter mIrcSimmilarResultAdapter;

    /**
     * Read from the FACE_ID extra with a default of 0, so a launch without that extra searches for
     * id 0.
     */
    private Long mFace_id;
    private FindFaceResult mFindFaceResult;
    /**
     * Parsed from the labelFace.response extra; savePublishedPhotoToLocal reads its facephoto
     * array, so it must be set before that callback runs.
     */
    private DrupalImageUploadResponse mResponse;
    private PublishPhotoParam mParam;
    private List<String> selectedNames;
    private Gson mGson = new Gson();

    private String mImageUri;
    private LatLng mLatLng;
    private AMap aMap;
    private Boolean mHasMap;
    private TextureMapView mMapView = null;

    /**
     * True when the screen was opened with only a face id; it picks getFaceInfomation over
     * publish-and-search and picks how showData finds the header image.
     */
    private Boolean onlyFaceId;

    /**
     * The int id is widened to long because initView reads FACE_ID with getLongExtra; starting the
     * screen through the fragment sends the result back to that fragment.
     */
    public static void openFindFaceResultActivity(Fragment fragment, int fid, int requestcode) {
        Intent intent = new Intent(fragment.getContext(), FindFaceResultActivity.class);
        intent.putExtra("FACE_ID", (long) fid);
        intent.putExtra("ONLY_FACE_ID", true);
        fragment.startActivityForResult(intent, requestcode);
    }

    public static void openFindFaceResultActivity(Context context, long fid) {
        Intent intent = new Intent(context, FindFaceResultActivity.class);
        intent.putExtra("FACE_ID", fid);
        intent.putExtra("ONLY_FACE_ID", true);
        context.startActivity(intent);
    }

    /**
     * The parameters and upload response travel as Gson JSON strings that initView parses back.
     * ONLY_FACE_ID is not set, so initView reads false and takes the publish path. selectedNames
     * must be an ArrayList or null, because the cast throws for any other List.
     */
    public static void openFindFaceResultActivity(Activity activity, PublishPhotoParam param, DrupalImageUploadResponse response, String image, List<String> selectedNames, Long faceId, String imageUri) {
        Gson gson = new Gson();
        Intent intent = new Intent(activity, FindFaceResultActivity.class);

        intent.putExtra("findFaceResult.facedata", gson.toJson(param));

        intent.putExtra("labelFace.response", gson.toJson(response));
        intent.putExtra("labelFace.uri", imageUri);
        intent.putExtra(INTENT_DATA_ITEM, gson.toJson(param));

        intent.putExtra("FACE_IMG", image);
        intent.putExtra("FACE_ID", faceId);
        intent.putStringArrayListExtra("TAG_NAMES", (ArrayList<String>) selectedNames);

        activity.startActivity(intent);
    }

    public static void openFindFaceResultActivity(Activity activity, Long fid, Boolean onlyFaceIdFlag, Boolean finish) {
        Intent intent = new Intent(activity, FindFaceResultActivity.class);
        intent.putExtra("FACE_ID", fid);
        intent.putExtra("ONLY_FACE_ID", onlyFaceIdFlag);
        activity.startActivity(intent);
        // When finish is true, the calling activity is closed right after the new screen starts,
        // so Back does not return to it.
        if (finish)
            activity.finish();
    }

    public static void openFindFaceResultActivity(Context context, Long face_id, Boolean onlyFaceIdFlag) {
        Intent intent = new Intent(context, FindFaceResultActivity.class);
        intent.putExtra("FACE_ID", face_id);
        intent.putExtra("ONLY_FACE_ID", onlyFaceIdFlag);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_face_result;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // With no launch intent there is nothing to show, so the screen closes at once.
        if (intent == null) {
            finish();
        } else {

            //设置FindFaceResultActivity中IRecyclerView的头部（显示的内容）
            this.initIRecyclerViewHeader();
            mResponse = mGson.fromJson(intent.getStringExtra("labelFace.response"), DrupalImageUploadResponse.class);
            mImageUri = intent.getStringExtra("labelFace.uri");

            mParam = mGson.fromJson(intent.getStringExtra("findFaceResult.facedata"), PublishPhotoParam.class);

            mFace_id = intent.getLongExtra("FACE_ID", 0);
            onlyFaceId = intent.getBooleanExtra("ONLY_FACE_ID", false);
            selectedNames = intent.getStringArrayListExtra("TAG_NAMES");

            mPresenter.setOnlyFaceId(onlyFaceId);

            // The publish path sends mParam with the face id. The id-only path just fetches the
            // stored face information.
            if (!onlyFaceId)
                mPresenter.publishAndFindFaceRequest(mParam, mFace_id);
            else
                mPresenter.getFaceInfomation(mFace_id);

            // Creates the result adapter that showData later fills with reset.
            initIrc();
            initToolBar();
        }
    }

    private void initIRecyclerViewHeader() {
        //初始化IRecyclerView的头部
        View header = getLayoutInflater().inflate(R.layout.item_find_face_result, null, false);
        //设置header中的各控件
        mAuthorProfileIV = header.findViewById(R.id.authorProfile);
        mLabel = header.findViewById(R.id.label);
        mNumberTV = header.findViewById(R.id.item_find_face_number);
        mLocation = header.findViewById(R.id.item_find_face_result_location);
        mPublishedAuthorTV = header.findViewById(R.id.item_find_face_publisherName);
        mPublishedTimeTV = header.findViewById(R.id.item_find_face_publishTime);
        mLocationIcon = header.findViewById(R.id.item_find_face_result_locationIcon);

        irc.addHeaderView(header);
    }

    private void initHorizontalRecyclerView() {
        //水平的RecyclerView
        mHorizontalAdapter = new HorizontalSimmilarFaceAdapter(mContext, mPresenter, this);
        mHorizontalAdapter.openLoadAnimation(new ScaleInAnimation());
        // Horizontal, non-reversed layout, so the faces scroll sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFaceHorizontalRecyclerView.setLayoutManager(linearLayoutManager);
        mFaceHorizontalRecyclerView.setAdapter(mHorizontalAdapter);
        mFaceHorizontalRecyclerView.addItemDecoration(new SpaceItemDecoration(ITEM_DECORATION, SpaceItemDecoration.TYPE.HORIZONTAL));
        mFaceHorizontalRecyclerView.setHasFixedSize(true);

        /**to do 为mHorizontalAdapter提供数据*/
        List<FindFaceResult.FacelinkInfo> searchResults = new ArrayList<FindFaceResult.FacelinkInfo>();
        List<String> labels = new ArrayList<>();
    }

    private void initToolBar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // Clearing the action bar title leaves the custom toolbar_title TextView as the only
            // visible title.
            mActionBar.setTitle("");
        }
        TextView mTitleTV = mToolbar.findViewById(R.id.toolbar_title);
        mTitleTV.setText(R.string.face_detail);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The navigation icon closes this screen instead of going to a parent activity.
                finish();
            }
        });
    }

    @Override
    public void showToast(String s) {

    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String s) {

    }

    @Override
    public void showFaceData(DrupalResponse<FindFaceResult> response) {

    }

    @Override
    public void savePublishedPhotoToLocal(PublishPhotoParam param, FindFaceResult findFaceResult) {
        // Builds a local record of the photo that was just published. Fields come from the publish
        // parameters, the image uri comes from the intent, and the face data comes from the upload
        // response. The record is inserted through the PublishedDao singleton.
        DbPublishedPhoto photo = new DbPublishedPhoto<>();
        photo.title = param.title;
        photo.file_id = param.file_id;
        photo.uri = mImageUri;
        photo.tag_ids = param.tag_ids;
        photo.position = param.position;
        photo.device = param.device;
        // Stores the save time in milliseconds since the epoch.
        photo.date = new Date().getTime();
        // Arrays.asList gives a fixed-size view, and copying it into an ArrayList makes the stored
        // list resizable.
        photo.face_data = new ArrayList<>(Arrays.asList(mResponse.facephoto));
        photo.labels = param.labels;
        photo.latitude = param.latitude;
        photo.longitude = param.longitude;
        PublishedDao.getInstance().insert(photo);
    }

    private void loadData() {

    }

    /**
     * Not assigned anywhere in this class, so it stays 0 when passed to CheckActivity.
     */
    private int position;

    @Override
    public void showData(final DrupalResponse<FindFaceResult> response) {

        // A response without data means there are no similar faces. The screen closes and a long
        // toast reports it.
        if (response.data == null) {
            this.finish();
            Toast.makeText(mContext, "暂无相似脸", Toast.LENGTH_LONG).show();
            return;
        }
        User user = LoginStore.loadLogin(this).getUser();
        mFindFaceResult = response.data;

        // When the logged-in user wrote the searched face, the message button is hidden. Otherwise
        // a click opens a chat with that author, by uid and name.
        if (user.getUid().equals(mFindFaceResult.getSearch_face_info().author_uid)) {
            mMessageTV.setVisibility(View.GONE);
        } else {
            mMessageTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageActivity.openMessageActivity(FindFaceResultActivity.this,
                            mFindFaceResult.getSearch_face_info().author_uid,
                            mFindFaceResult.getSearch_face_info().author_name);
                }
            });
        }

        if (mFindFaceResult != null) {
            // The title and label line appear only if the face has a label or tags. If both are
            // empty, the label view is hidden.
            if (!TextUtils.isEmpty(mFindFaceResult.getSearch_face_info().getLabel())
                    || !TextUtils.isEmpty(mFindFaceResult.getSearch_face_info().getTag())) {
                TextView mTitleTV = mToolbar.findViewById(R.id.toolbar_title);
                mTitleTV.setText(mFindFaceResult.getSearch_face_info().getLabel());

                //标签的显示
                String tags = mFindFaceResult.search_face_info.getTag();
                StringBuilder sBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(tags)) {
                    // Tags arrive comma-separated. For example, "a, b" is trimmed into " #a# #b#",
                    // each tag wrapped in # and preceded by a space.
                    String[] tagsArray = tags.split(",");
                    for (String tag : tagsArray) {
                        sBuilder.append(" ");
                        sBuilder.append("#" + tag.trim() + "#");
                    }
                }

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                //头像标签的显示
                SpannableString authorNameSpannable = new SpannableString(TextUtils.isEmpty(mFindFaceResult.getSearch_face_info().getLabel()) ? " " : mFindFaceResult.getSearch_face_info().getLabel() + " ");
                authorNameSpannable.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_text_color_black_3))
                        , 0
                        , authorNameSpannable.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.append(authorNameSpannable);

                if (!TextUtils.isEmpty(tags)) {
                    //头像后tags的显示
                    String tagsStr = sBuilder.toString();
                    SpannableString tagSpannable = new SpannableString(tagsStr);
                    tagSpannable.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_text_color_pink))
                            , 0
                            , tagsStr.length()
                            , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableStringBuilder.append(tagSpannable);
                }
                mLabel.setText(spannableStringBuilder);
            } else {
                mLabel.setVisibility(View.GONE);
            }

            // Location views start hidden. They become visible only if the extra JSON parses to an
            // address whose formatted text is not empty.
            mLocationIcon.setVisibility(View.GONE);
            mLocation.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mFindFaceResult.getSearch_face_info().extra)) {

                FacelinkExtra extra = JsonUtils.fromJson(mFindFaceResult.getSearch_face_info().extra, FacelinkExtra.class);

                if (extra.address != null) {
                    String addressInfo = FacelinkExtra.Address.getAddressInfo(extra.address);
                    if (!TextUtils.isEmpty(addressInfo)) {
                        mLocationIcon.setVisibility(View.VISIBLE);
                        mLocation.setVisibility(View.VISIBLE);
                        mLocation.setText(addressInfo);
                    }
                }
            }

            String face_img;

            // On the publish path the image comes from the FACE_IMG extra. On the id-only path it
            // is a fixed server path built from the face id plus ".jpg".
            if (!onlyFaceId) {
                face_img = getIntent().getStringExtra("FACE_IMG");
            } else {
                face_img = "http://images.example/faceweb_new/sites/default/files/field/image/face/" + mFace_id + ".jpg";
            }
            // A null author name is shown as the anonymous-user text.
            mPublishedAuthorTV.setText(mFindFaceResult.getSearch_face_info().getAuthor_name() == null ? "匿名用户" : mFindFaceResult.getSearch_face_info().getAuthor_name());
            //点击“某人”文字实现跳转个人信息页面
            mPublishedAuthorTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = LoginStore.loadLogin(mContext).getUser();
                    // mine is 1 when the logged-in user is the author and 0 otherwise, so
                    // CheckActivity can tell whether it shows the user's own profile.
                    int mine = user.getUid().equals(response.data.getSearch_face_info().author_uid) ? 1 : 0;
                    CheckActivity.openCheckUserActivity(FindFaceResultActivity.this,
                            response.data.getSearch_face_info().author_uid,
                            mine,
                            position);
                }
            });

            mPublishedTimeTV.setText(mFindFaceResult.getSearch_face_info().create_time);
            ImageLoaderUtils.display(mContext, mAuthorProfileIV, face_img);

            // The number field is written only when the face info carries a number; otherwise the
            // layout's default text stays.
            if (mFindFaceResult.getSearch_face_info() != null && mFindFaceResult.getSearch_face_info().number != null) {
                mNumberTV.setText(mFindFaceResult.getSearch_face_info().number.toString());
            }
            if (mFindFaceResult != null && mFindFaceResult.getSearch_result() != null) {
                // reset replaces whatever the adapter held with the new result array, so a
                // repeated callback does not duplicate items.
                mIrcSimmilarResultAdapter.reset(Arrays.asList(mFindFaceResult.getSearch_result()));
            }
        } else {
            Toast.makeText(mContext, "暂无数据！", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public void openPictureDetail(long facelinkId) {

        //FindFaceResultActivity中recyclerView's item被点击时的动作
        PictureDetailActivity.openPictureDetailActivity(this, facelinkId);
    }

    private void initIrc() {
        mIrcSimmilarResultAdapter = new IrcSimmilarResultAdapter(mContext, mPresenter);
        mIrcSimmilarResultAdapter.openLoadAnimation(new ScaleInAnimation());

        irc.setAdapter(mIrcSimmilarResultAdapter);
        // Vertical spacing of 5 for a 2-column grid, to match the staggered layout set next.
        irc.addItemDecoration(new SpaceItemDecoration(5, SpaceItemDecoration.TYPE.VERTICAL, 2));
        irc.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // The load-more callback is empty, so reaching the end of the list loads nothing further.
        irc.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
            }
        });

        //设置RecyclerView数据
        if (mFindFaceResult != null && mFindFaceResult.getSearch_result() != null) {
            mIrcSimmilarResultAdapter.reset(Arrays.asList(mFindFaceResult.getSearch_result()));
        }
    }

    /**
     * Turns app bar offset changes into three states and reports only transitions. Offset 0 is
     * EXPANDED. An absolute offset at or beyond the total scroll range (for example -300 with
     * range 300) is COLLAPSED. Anything between is IDLE.
     */
    abstract static class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        public enum State {
            EXPANDED, COLLAPSED, IDLE
        }

        /**
         * Starting as IDLE means a first mid-scroll offset fires no callback, while a first offset
         * of 0 fires EXPANDED.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (verticalOffset == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }
}
