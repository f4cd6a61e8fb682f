/*
 * Shows the logged-in user's personal center: name, round avatar, follow, fan, photo and face
 * counts, plus entries that open related screens. On data init and again on each resume, it reads
 * the uid from LoginStore and asks PersonalPresenter for that user's info. The presenter calls
 * back showUserData, which caches the response and fills the views. Entry click handlers are set
 * in initView, while the profile-edit handler is set in showUserData because it needs the cached
 * response.
 */
package com.seltador.facelink.ui.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.ui.chat.activity.DialogActivity;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.personal.activity.MyCollectionActivity;
import com.seltador.facelink.ui.personal.activity.MyFaceActivity;
import com.seltador.facelink.ui.personal.activity.MyFansActivity;
import com.seltador.facelink.ui.personal.activity.MyFollowActivity;
import com.seltador.facelink.ui.personal.activity.MyPhotoActivity;
import com.seltador.facelink.ui.personal.activity.MyProfileActivity;
import com.seltador.facelink.ui.personal.activity.PersonalFeedbackActivity;
import com.seltador.facelink.ui.personal.activity.PersonalSettingActivity;
import com.seltador.facelink.ui.personal.contract.PersonalContract;
import com.seltador.facelink.ui.personal.model.PersonalModel;
import com.seltador.facelink.ui.personal.presenter.PersonalPresenter;
import com.seltador.facelink.ui.square.adapter.CommentAdapter;
import com.seltador.facelink.util.LoginStore;

/**
 * BaseFragment is parameterized with the presenter and model types, and initPresenter joins them
 * to this fragment as PersonalContract.View.
 */
public class PersonalFragment extends BaseFragment<PersonalPresenter, PersonalModel> implements PersonalContract.View {

	@BindView(R.id.authorProfile)
	ImageView mAuthorProfile;
	@BindView(R.id.authorName)
	TextView mAuthorName;
	@BindView(R.id.followCounter)
	TextView mFollowCounter;
	@BindView(R.id.fansCounter)
	TextView mFansCounter;
	@BindView(R.id.photoCounter)
	TextView mPhotoCounter;
	@BindView(R.id.personal_center_btnFollow)
    LinearLayout mBtnFollow;
	@BindView(R.id.btnFans)
    LinearLayout mBtnFans;
	@BindView(R.id.btnPhoto)
    LinearLayout mBtnPhoto;
	@BindView(R.id.btnFace)
    LinearLayout mBtnFace;
	@BindView(R.id.btnFeedback)
    LinearLayout mBtnFeedback;
	@BindView(R.id.btnCollection)
    LinearLayout mBtnCollection;
	@BindView(R.id.btnMydata)
    LinearLayout mBtnMydata;
	@BindView(R.id.btnSetting)
    LinearLayout mBtnSetting;
	@BindView(R.id.btnMessage)
    TextView mBtnMessage;
	@BindView(R.id.faceCount)
    TextView mFaceCount;

	public static final String INTENT_DATA_ENTITY = "com.seltador.facelink.ui.square.activity.Entity";
	public static final String INTENT_DATA_POSITION = "com.seltador.facelink.ui.square.activity.Position";

	private Personal mDetailData;

	private View view;

	private android.support.v7.app.ActionBar mActionBar;
	private Gson mGson = new Gson();
	private CommentAdapter commentAdapter;
	/**
	 * Latest response from showUserData. The profile-edit click reads this field when tapped, so
	 * it sends the most recent response rather than the one current when the listener was set.
	 */
	private DrupalResponse<Personal> personalData;
	Personal myInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_personal_center;
	}

	@Override
	public void initPresenter() {

		// Joins this view and the model to the presenter, whose results come back through
		// showUserData.
		mPresenter.setVM(this, mModel);

	}

	@Override
	protected void initData() {
		loadData();
	}

    /**
     * Opens MainActivity on its personal tab for a result, so the calling fragment receives
     * requestCode back.
     */
    public static void openPersonalActivity(Fragment fragment,int requestCode){
        Intent intent = new Intent(fragment.getContext(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_PERSONAL);
        fragment.startActivityForResult(intent, requestCode);
    }

	@Override
	public void initView() {

		initToolBar();

		// 我关注的
        mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFollowActivity.openMyFollowActivity(PersonalFragment.this.getContext());
            }
        });

		// 关注我的
        mBtnFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFansActivity.openMyFansActivity(PersonalFragment.this.getContext());
            }
        });

		// 我的照片
        mBtnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid comes from LoginStore at click time, not from the loaded profile, so
                // this entry does not wait for showUserData.
                MyPhotoActivity.openMyPhotoActivity(
                        PersonalFragment.this,
                        LoginStore.loadLogin(PersonalFragment.this.getContext()).getUser().getUid());
            }
        });

		// 我的脸
        mBtnFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFaceActivity.openMyFaceActivity(PersonalFragment.this.getContext());
            }
        });

		// 我的收藏
        mBtnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionActivity.openMyCollectionActivity(PersonalFragment.this);
            }
        });

		// 设置
        mBtnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 118 is the request code for the settings screen; the avatar and profile-edit
                // entries use 115 and 121.
                PersonalSettingActivity.openPersonalSettingActivity(PersonalFragment.this, 118);
            }
        });

		// 私信
        mBtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.openDialogActivity(getActivity());
            }
        });

		// 头像，点击跳转自己的主页
        mAuthorProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored uid, 0 and request code 115 to CheckActivity, again reading
                // the uid from LoginStore at click time.
                CheckActivity.openCheckUserActivity(PersonalFragment.this, LoginStore.loadLogin(PersonalFragment.this.getContext()).getUser().getUid(), 0, 115);
            }
        });

		mBtnFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonalFeedbackActivity.openFeedbackActivity(PersonalFragment.this.getActivity());
			}
		});
	}

	private void initToolBar() {

	}

	private void loadData() {
		// The uid is reloaded from the stored login on every call, and is_self is sent as 0.
		int uid = LoginStore.loadLogin(this.getContext()).getUser().getUid();
		mPresenter.getMyInfomation(uid, 0);

	}

	@Override
	public void showToast(String message) {

	}

	@Override
	public void showLoading(String message) {

	}

	@Override
	public void stopLoading() {

	}

	@Override
	public void showErrorTip(String message) {

	}

	@Override
	public void showUserData(DrupalResponse<Personal> personalData) {

        // The listener is attached only after data arrives, so tapping this entry before the first
        // response does nothing. Each later response replaces the listener.
        mBtnMydata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProfileActivity.openMyProfileActivity(PersonalFragment.this,121,PersonalFragment.this.personalData);
            }
        });

		this.personalData = personalData;
		// Every line below reads personalData.data without a check, so it must be non-null.
		mAuthorName.setText(personalData.data.getUsername());
		ImageLoaderUtils.displayRound(getContext(), mAuthorProfile, personalData.data.getHead_pic());
		// A null count shows as 0, otherwise as its string form; for example, a follow_num of 12
		// becomes "12".
		mFollowCounter.setText(personalData.data.getFollow_num() == null ? "0" : "" + personalData.data.getFollow_num());
		mFansCounter.setText(personalData.data.getFollow_me_num() == null ? "0" : "" + personalData.data.getFollow_me_num());
		mPhotoCounter.setText(personalData.data.getCommon_num() == null ? "0" : "" + personalData.data.getCommon_num());
		mFaceCount.setText(personalData.data.getFace_swiping_number() == null ? "0" : "" + personalData.data.getFace_swiping_number());
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume refreshes the name and counts after returning from any screen
		// opened here, such as profile editing or the follow list.
		loadData();
	}

}
