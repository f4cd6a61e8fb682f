/*
 * Shows a user's profile page: name, round avatar, background image, follow, fan and common
 * counters, and two tabs of fragments for that user's photos and face content. Callers start it
 * through openCheckUserActivity, which stores the target uid and an is_self flag as extras.
 * initView reads those into fields and asks the presenter for the profile, whose answer arrives in
 * showUserData. The follow button goes through followAction to a second presenter created in
 * initPresenter, and the result returns through updateFollowView. The uid field drives every
 * own-profile check, each comparing it with the logged-in user loaded from LoginStore.
 */
package com.seltador.facelink.ui.checkuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.base.CrashHandler;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.LikeResponse;
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.model.User;
import com.seltador.facelink.tab.TabEntity;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.chat.activity.MessageActivity;
import com.seltador.facelink.ui.checkuser.contract.CheckUserContract;
import com.seltador.facelink.ui.checkuser.fragment.MyFaceFragment;
import com.seltador.facelink.ui.checkuser.fragment.MyPhotoFragment;
import com.seltador.facelink.ui.checkuser.model.CheckUserModel;
import com.seltador.facelink.ui.checkuser.presenter.CheckUserPresenter;
import com.seltador.facelink.ui.personal.contract.PersonalContract;
import com.seltador.facelink.ui.square.contract.CommonContract;
import com.seltador.facelink.util.LoginStore;
import com.seltador.facelink.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements both the check-user and the common view contracts, so the presenters can push profile
 * data, follow results and new background URLs back to this screen.
 */
public class CheckActivity extends BaseActivity<CheckUserPresenter, CheckUserModel> implements CheckUserContract.View, CommonContract.View {

    public static final String INTENT_DATA_UID = "com.seltador.facelink.ui.checkuser.activity.uid";
    public static final String INTENT_DATA_IS_SELF = "com.seltador.facelink.ui.checkuser.activity.is_self";
    private static final String TAG = CheckActivity.class.getSimpleName();
    @BindView(R.id.authorProfile)
    ImageView mAuthorProfile;
    @BindView(R.id.authorName)
    TextView mAuthorName;
    @BindView(R.id.background)
    ImageView mBackground;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.check_user_message)
    TextView mMessageTV;
    /**
     * Static reference to the most recently created screen, overwritten by each onCreate.
     */
    public static CheckActivity instance = null;
    private Personal mPersonal;
    public PersonalContract.Model personalModel;
    private Context mContext = this;
    @BindView(R.id.btnFollows)
    LinearLayout btnFollows;
    @BindView(R.id.btnFans)
    LinearLayout btnFans;
    @BindView(R.id.btnLikes)
    LinearLayout btnLikes;
    @BindView(R.id.followCounter)
    TextView mFollowCounter;
    @BindView(R.id.fansCounter)
    TextView mFansCounter;
    @BindView(R.id.tabCounter)
    TextView mTabCounter;
    @BindView(R.id.btnFollow)
    LinearLayout mBtnFollow;
    @BindView(R.id.btnFollowPic)
    TextView mBtnFollowPic;
    private int position;
    private int screenWidth;
    private List<Integer> mFragmentAttachedIds = new ArrayList<>();


    /**
     * Builds an intent carrying the target uid and is_self flag and starts it for a result, so the
     * calling fragment gets the result under requestCode.
     */
    static public void openCheckUserActivity(Fragment from, int uid, int is_self, int requestCode) {
        Intent intent = new Intent(from.getContext(), CheckActivity.class);
        intent.putExtra(INTENT_DATA_UID, uid);
        intent.putExtra(INTENT_DATA_IS_SELF, is_self);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the fragment overload, but launched from an activity.
     */
    static public void openCheckUserActivity(Activity from, int uid, int is_self, int requestCode) {
        Intent intent = new Intent(from, CheckActivity.class);
        intent.putExtra(INTENT_DATA_UID, uid);
        intent.putExtra(INTENT_DATA_IS_SELF, is_self);
        from.startActivityForResult(intent, requestCode);
    }

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles, in the same order as mFragments, because the pager adapter uses one position to
     * index both.
     */
    private String[] mTitles = {"照片", "刷脸"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout mTabLayout;
    private View mDecorView;
    private ViewPager mViewPager;
    private int uid;
    private int is_self;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }



    @Override
    public int getLayoutId() {

        return R.layout.activity_check_user;
    }

    @Override
    public void initPresenter() {
        // Wires the main presenter to this view and its model, then gives it a separate
        // CheckUserPresenter with its own new model and this context; followAction calls through
        // that nested presenter.
        mPresenter.setVM(this,mModel);

        mPresenter.checkUserPresenter = new CheckUserPresenter();
        mPresenter.checkUserPresenter.setVM(this, new CheckUserModel());
        mPresenter.checkUserPresenter.mContext = this;

    }

    public void getData() {
        mPresenter.getUserFollowInfomation();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Follow info is requested before the extras are read, and the call takes no uid argument.
        getData();
        // Missing extras fall back to uid 1 and is_self 0.
        uid = getIntent().getIntExtra(INTENT_DATA_UID, 1);
        is_self = getIntent().getIntExtra(INTENT_DATA_IS_SELF, 0);
        MyPhotoFragment photoFragment = new MyPhotoFragment();
        // One bundle is shared by both fragments, so each receives the same uid argument.
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        photoFragment.setArguments(bundle);
        MyFaceFragment faceFragment = new MyFaceFragment();
        faceFragment.setArguments(bundle);
        // Must run after uid and is_self are assigned above, because loadData passes those fields
        // to the presenter.
        loadData();
        // Installs a process-wide handler for uncaught exceptions on any thread that has no
        // handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        mFragments.add(photoFragment);
        mFragments.add(faceFragment);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followAction();
            }
        });

        mDecorView = getWindow().getDecorView();
        mViewPager = ViewUtils.findView(mDecorView, R.id.vp_2);
        // With a limit equal to the two titles, both pages stay created while either one is shown.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTabLayout = ViewUtils.findView(mDecorView, R.id.tl_2);
        initTabLayout();


        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnFollows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btnFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btnLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        final User user;

        user = LoginStore.loadLogin(mContext).getUser();

        // Background and avatar taps act only on the user's own profile. They open the album with
        // a tag string that tells it which picture is being changed.
        mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(user.getUid().equals(CheckActivity.this.uid))
                {
                    AlbumActivity.openAlbumActivity(CheckActivity.this, "CheckActivity");
                }

            }
        });


        mAuthorProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user.getUid().equals(CheckActivity.this.uid)) {
                    AlbumActivity.openAlbumActivity(CheckActivity.this, "ChangeHeadPicFromCheckActivity");
                }

            }
        });

        // Hides the message entry on the own profile and shows it otherwise; showUserData repeats
        // this check and also attaches the click handler.
        if(user.getUid().equals(uid)) {
            mMessageTV.setVisibility(View.GONE);
        } else {
            mMessageTV.setVisibility(View.VISIBLE);
        }
    }


    private long mLastFollowTime = 0;

    /**
     * Throttles follow taps. With 1000 ms stored, a tap at 1500 ms (500 apart, under 700) is
     * ignored, while one at 1800 ms goes through. The timestamp is recorded before the presenter
     * check, so a tap that stops on a null presenter still starts a new 700 ms window.
     */
    private void followAction() {
        if(System.currentTimeMillis() - mLastFollowTime < 700) return; //点击过快，直接返回
        mLastFollowTime = System.currentTimeMillis();
        if(mPresenter == null)
            return;

        // The position argument is 0; updateFollowView receives a position too but does not read
        // it.
        mPresenter.checkUserPresenter.followAction(0,uid);

    }

    private void initTabLayout() {
        // Tab clicks move the pager and pager swipes move the tab, so the two listeners together
        // keep both views in step.
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                if (position == 0) {
                    // nextInt(100) gives 0 to 99, so the badge shown when the first tab is
                    // reselected ranges from 1 to 100.
                    mTabLayout.showMsg(0, mRandom.nextInt(100) + 1);
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the first page, the photo fragment.
        mViewPager.setCurrentItem(0);
    }

    Random mRandom = new Random();

    private void loadData() {
        mPresenter.getUserInfomation(uid, is_self);

    }

    private Gson mGson = new Gson();




    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Serves pages straight from mFragments and titles from mTitles. getCount limits valid
     * positions to 0 and 1, which both lists cover.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    private String mUserName;

    @Override
    public void showUserData(DrupalResponse<Personal> userInfo) {
        // An is_flag of 1 shows the already-followed image; null or any other value shows the
        // plain follow image.
        Integer is_flag = userInfo.data.getIs_flag();
        User user = LoginStore.loadLogin(CheckActivity.this).getUser();

        // When the viewed uid is the logged-in user's, the follow picture is hidden rather than
        // given a state.
        if(uid!=LoginStore.loadLogin(mContext).getUser().getUid())
        {
            mBtnFollowPic.setBackgroundResource(
                    (is_flag != null && is_flag == 1) ? R.drawable.have_follow : R.drawable.follow);
        }

        else
        {
            mBtnFollowPic.setVisibility(View.GONE);
        }



        mUserName = userInfo.data.getUsername();
        mAuthorName.setText(mUserName);

        // Only for other users does the message view open a chat, passing this uid and the name
        // saved in mUserName.
        if(!user.getUid().equals(uid)) {
            mMessageTV.setVisibility(View.VISIBLE);
            mMessageTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageActivity.openMessageActivity(CheckActivity.this, uid, mUserName);
                }
            });
        }

        String authorProfile = userInfo.data.getHead_pic();
        ImageLoaderUtils.displayRound(mContext, mAuthorProfile, userInfo.data.getHead_pic());
        mFollowCounter.setText(userInfo.data.getFollow_num().toString());
        // Fan and common counts show "0" when the response leaves them null.
        mFansCounter.setText(userInfo.data.getFollow_me_num() == null ? "0" : userInfo.data.getFollow_me_num().toString());
        mTabCounter.setText(userInfo.data.getCommon_num() == null ? "0" : userInfo.data.getCommon_num().toString());

        String backgroundPic = userInfo.data.getBackground_pic().toString();

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mBackground.setImageBitmap(resource);
            }
        };

        GlideResourceReadyCallback callback = new GlideResourceReadyCallback() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {

            }

            @Override
            public void onResourceReady(Bitmap bitmap)
            {
                mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mBackground.setImageBitmap(bitmap);
            }
        };


        // The background is set in the bitmap callback once the image loads, cropped to fill the
        // view. The drawable overload is empty, so only bitmap delivery changes the screen.
        ImageLoaderUtils.displayWithCallback(mContext,backgroundPic,callback);

    }

    @Override
    public void updateLikeView(int pos, LikeResponse likeResponse) {


    }

    @Override
    public void updateFollowView(int pos, FollowResponse followResponse) {
        Personal personal = mPersonal;

        // A follow value of 1 shows the followed image and 0 the unfollowed one. Any other value
        // is only logged and leaves the button as it was.
        if (followResponse.getFollow().intValue() == 1) {
            mBtnFollowPic.setBackgroundResource(R.drawable.have_follow);
        } else if (followResponse.getFollow().intValue() == 0) {
            mBtnFollowPic.setBackgroundResource(R.drawable.follow);
        } else {
            Log.e(TAG, "OnFollowClik error!");
        }
    }

    @Override
    public void updateBackground(String url) {

        // Uses the same bitmap callback as showUserData, so a new background URL replaces the
        // header image with center-crop scaling.
        GlideResourceReadyCallback callback = new GlideResourceReadyCallback() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {

            }

            @Override
            public void onResourceReady(Bitmap bitmap)
            {
                mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mBackground.setImageBitmap(bitmap);
            }
        };

        ImageLoaderUtils.displayWithCallback(mContext, url, callback);
    }
}
