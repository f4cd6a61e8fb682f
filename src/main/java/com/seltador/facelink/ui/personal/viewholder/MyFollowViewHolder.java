/*
 * Binds one entry in the list of followed users: avatar, nickname, follower count, and a follow
 * button whose icon reflects the user's follow flag. create puts the presenter into a static field
 * that all holders of this class share, then inflates the row. setData fills the views and
 * installs fresh click listeners each time a row is bound. A follow tap passes a 700 ms throttle
 * and goes to the shared presenter with the bound position and uid. A tap on the tab area opens
 * the user's page through CheckActivity.
 */
package com.seltador.facelink.ui.personal.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.MyFollowAndFans;
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.personal.presenter.MyFollowPresenter;

/**
 * 个人中心我的关注    ViewHolder
 */
public class MyFollowViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = MyFollowViewHolder.class.getSimpleName();

    private int position;//位置
    private Context mContext;
    private Activity mActivity;

    private LinearLayout mBtnFollowLay;
    private ImageView mButtonFollow;
    private TextView mAuthorName;
    private TextView mFansCount;
    private ImageView mAuthorProfile;
    private MyFollowAndFans myFollowAndFans;
    private LinearLayout mLinearLayoutTab;
    /**
     * Shared by every instance, so the most recent create decides which presenter all existing
     * rows send follow taps to.
     */
    private static MyFollowPresenter mPresenter;
    /**
     * Last accepted follow tap time in milliseconds; the initial 0 lets the first tap pass.
     */
    private long mLastFollowTime = 0;

    private View itemView;

    public static MyFollowViewHolder create(Context context, Activity mActivity, int viewType, MyFollowPresenter mPresenter) {
        MyFollowViewHolder.mPresenter = mPresenter;
        return new MyFollowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_follow, null), context, mActivity, viewType);
    }

    public MyFollowViewHolder(View itemView, Context mContext, Activity mActivity, int viewType) {
        super(itemView);
        this.itemView = itemView;
        this.mActivity = mActivity;
        this.mContext = mContext;

        initView();
    }

    private void initView() {
        mAuthorName = itemView.findViewById(R.id.authorName);
        mAuthorProfile = itemView.findViewById(R.id.authorProfile);
        mFansCount = itemView.findViewById(R.id.fans_count);
        mButtonFollow = itemView.findViewById(R.id.button_follow);
        mBtnFollowLay = itemView.findViewById(R.id.btnFollowLay);
        mLinearLayoutTab = itemView.findViewById(R.id.linearLayoutTab);
    }

    /**
     * The presenter argument is ignored, and follow taps use the static presenter from
     * create instead. Listeners are replaced on each bind and capture this call's item.
     */
    public void setData(final MyFollowPresenter presenter, final MyFollowAndFans myFollowAndFans, int position) {
        this.position = position;
        this.myFollowAndFans = myFollowAndFans;
        ImageLoaderUtils.displayRound(mContext, mAuthorProfile, myFollowAndFans.getHead_pic());
        mAuthorName.setText(myFollowAndFans.getNick_name());
        // The number is followed by a fixed suffix, so 5 is shown as "5 粉丝".
        mFansCount.setText(myFollowAndFans.getFollow_user_num() + " 粉丝");
        // Only an is_flag of 1 picks the already-followed icon; 0 or any other value picks the
        // follow icon.
        mButtonFollow.setImageResource(myFollowAndFans.getIs_flag() == 1 ? R.drawable.have_follow : R.drawable.follow);

        mBtnFollowLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followAction();
            }
        });
        mLinearLayoutTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user page for the item captured by this bind, using the activity
                // passed at construction.
                CheckActivity.openCheckUserActivity(mActivity, myFollowAndFans.getUid(), 0, 124);
            }
        });
    }

    private void followAction() {
        // Ignores taps within 700 ms of the last accepted tap. If a tap is accepted at 2000 ms,
        // one at 2600 ms is dropped and one at 2700 ms is accepted.
        if (System.currentTimeMillis() - mLastFollowTime < 700)
            return;
        // Recorded before the presenter check, so even a tap that finds no presenter restarts the
        // throttle window.
        mLastFollowTime = System.currentTimeMillis();
        if (mPresenter != null) {
            // Uses the position and uid from the latest setData; nothing is sent while the static
            // presenter is null.
            mPresenter.commonPresenter.followAction(position, myFollowAndFans.getUid());
        }
    }

}
