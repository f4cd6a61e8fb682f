/*
 * Shows the user's fans in a vertical list whose rows can follow or unfollow. The activity is the
 * view for two presenters. MyFansPresenter fetches the list into showMyFansList. A
 * CommonPresenter, created in initPresenter and stored on mPresenter.commonPresenter, reports
 * follow results to updateFollowView. initView sets up the toolbar and list, then requests the
 * fans once. showMyFansList replaces or appends rows according to the adapter's page-bean refresh
 * flag.
 */
package com.seltador.facelink.ui.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.LikeResponse;
import com.seltador.facelink.model.MyFollowAndFans;
import com.seltador.facelink.ui.personal.adapter.MyFansAdapter;
import com.seltador.facelink.ui.personal.contract.MyFansContract;
import com.seltador.facelink.ui.personal.model.MyFansModel;
import com.seltador.facelink.ui.personal.presenter.MyFansPresenter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;
import com.seltador.facelink.ui.square.contract.CommonContract;
import com.seltador.facelink.ui.square.model.CommonModel;
import com.seltador.facelink.ui.square.presenter.CommonPresenter;

import java.util.List;

/**
 * 我的粉丝
 */

public class MyFansActivity extends BaseActivity<MyFansPresenter, MyFansModel> implements MyFansContract.View, CommonContract.View{

    @BindView(R.id.recyclerview)
    IRecyclerView irc;
    @BindView(R.id.loadedTip)
    LoadingTip mLoadingTip;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private LinearLayoutManager linearLayoutManager;
    private MyFansAdapter mAdapter;
    private android.support.v7.app.ActionBar mActionBar;
    private android.support.v7.view.ActionMode mActionMode;

    public static void openMyFansActivity(Context context) {
        context.startActivity(new Intent(context, MyFansActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initToolbar();
        initReclerView();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
        // Gives the CommonPresenter this activity as view and context and a new CommonModel, so
        // its follow results call back into updateFollowView here.
        mPresenter.commonPresenter = new CommonPresenter();
        mPresenter.commonPresenter.setVM(this,new CommonModel());
        mPresenter.commonPresenter.mContext = this;
    }

    @Override
    public void showToast(String msg) {
    }

    private void initReclerView(){
        irc.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives both the presenter and this activity, so row actions can reach the
        // presenters.
        mAdapter = new MyFansAdapter(mContext,mPresenter,this);
        mAdapter.openLoadAnimation(new ScaleInAnimation());
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setAutoMeasureEnabled(true);
        irc.setLayoutManager(linearLayoutManager);
        irc.setAdapter(mAdapter);
        irc.addItemDecoration(new SpaceItemDecoration(10, SpaceItemDecoration.TYPE.VERTICAL,2));
    }


    /**
     * 初始化菜单栏
     */
    private void initToolbar(){
        //toobar代替actionbar
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }
        TextView toolbar_title = mToolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.my_fans);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadData(){
        mPresenter.getMyFansRequest();
    }

    @Override
    public void showMyFansList(DrupalResponse<List<MyFollowAndFans>> myFollowAndFans) {
        // With the refresh flag set, the response replaces the rows and stops the refresh spinner.
        // Otherwise the rows are appended and the footer is hidden.
        if (mAdapter.getPageBean().isRefresh()) {
            mAdapter.reset(myFollowAndFans.data);
            irc.setRefreshing(false);
        } else {
            mAdapter.addAll(myFollowAndFans.data);
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }

        if (myFollowAndFans.data.size() > 0) {
        }

        if (myFollowAndFans.data.size() == 0) {
            // An empty response shows the end footer, overriding the GONE set on the append path.
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    @Override
    public void showLoading(String title) {
        // Unlike MyFaceActivity, the dialog shows the presenter's title.
        showDialogLoading(title);
    }

    @Override
    public void stopLoading() {
        stopDialogLoading();
    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void updateLikeView(int id, LikeResponse likeResponse) {

    }

    @Override
    public void updateFollowView(int position, FollowResponse result) {
        // position indexes the adapter's current data, so it must still match the row that started
        // the follow request.
        MyFollowAndFans item =mAdapter.get(position);

        // Follow value 1 marks the row as followed and 0 as not followed. Any other value leaves
        // the item unchanged and skips the redraw. notifyDataSetChanged redraws every visible row,
        // not just this one.
        if (result.getFollow()==1){
            item.setIs_flag(1);
            mAdapter.notifyDataSetChanged();
        }
        else if (result.getFollow()==0){
            item.setIs_flag(0);
            mAdapter.notifyDataSetChanged();
        }

    }
}
