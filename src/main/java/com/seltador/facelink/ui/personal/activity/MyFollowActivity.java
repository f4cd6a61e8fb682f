/*
 * Shows the list of accounts the user follows and updates a row's follow flag when a follow or
 * unfollow call returns. initView sets up the toolbar and the list, then asks the presenter for
 * the list, which comes back through showMyFollowList. A second CommonPresenter, wired in
 * initPresenter, reports follow changes through updateFollowView. The adapter's page bean refresh
 * flag decides whether a response replaces the rows or is appended to them.
 */
package com.seltador.facelink.ui.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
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
import com.seltador.facelink.ui.personal.adapter.MyFollowAdapter;
import com.seltador.facelink.ui.personal.contract.MyFollowContract;
import com.seltador.facelink.ui.personal.model.MyFollowModel;
import com.seltador.facelink.ui.personal.presenter.MyFollowPresenter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;
import com.seltador.facelink.ui.square.contract.CommonContract;
import com.seltador.facelink.ui.square.model.CommonModel;
import com.seltador.facelink.ui.square.presenter.CommonPresenter;

import java.util.List;

/**
 * 我关注的
 */
public class MyFollowActivity extends BaseActivity<MyFollowPresenter, MyFollowModel> implements MyFollowContract.View, CommonContract.View {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    IRecyclerView irc;
    @BindView(R.id.loadedTip)
    LoadingTip mLoadingTip;

    private LinearLayoutManager linearLayoutManager;
    private ActionMode mActionMode;
    private MyFollowAdapter mAdapter;
    private ActionBar mActionBar;

    /**
     * Starts this screen from any context with no extras, since the list request takes no
     * parameters.
     */
    public static void openMyFollowActivity(Context context) {
        Intent intent = new Intent(context, MyFollowActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The toolbar and the list must exist before loadData runs, because the response writes
        // straight into mAdapter and irc.
        initToolbar();
        initReclerView();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);

        // The follow presenter carries a second CommonPresenter that is bound to this same
        // activity as its CommonContract view, with a fresh CommonModel, so follow results reach
        // updateFollowView here; its context is set by hand.
        mPresenter.commonPresenter=new CommonPresenter();
        mPresenter.commonPresenter.setVM(this, new CommonModel());
        mPresenter.commonPresenter.mContext=this;
    }
    @Override
    public void showLoading(String title) {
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
    public void updateLikeView(int position, LikeResponse response) {

    }

    @Override
    public void updateFollowView(int position, FollowResponse response) {
        // The position indexes the adapter's list, and the item is changed in place before the
        // whole list is redrawn; for example, a follow value of 0 at position 3 sets item 3's
        // is_flag to 0, and any value other than 0 or 1 leaves the row unchanged.
        MyFollowAndFans item = mAdapter.get(position);
        if (response.getFollow() == 1) {
            item.setIs_flag(1);
            mAdapter.notifyDataSetChanged();
        } else if (response.getFollow() == 0) {
            item.setIs_flag(0);
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void showMyFollowList(DrupalResponse<List<MyFollowAndFans>> response) {
        // When the refresh flag is true, the adapter content is replaced and the pull spinner
        // stops; otherwise the page is appended and the load-more footer is hidden.
        if (mAdapter.getPageBean().isRefresh()) {
            mAdapter.reset(response.data);
            irc.setRefreshing(false);
        } else {
            mAdapter.addAll(response.data);
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }

        if (response.data.size() > 0) {
        }
        // An empty response marks the footer as the end of the list, which overrides the GONE
        // status set just above for an append.
        if (response.data.size() == 0) {
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    private void initReclerView() {
        irc.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given the presenter and this activity, so its rows work with the same
        // presenter pair set up in initPresenter.
        mAdapter=new MyFollowAdapter(mContext,mPresenter,this);
        mAdapter.openLoadAnimation(new ScaleInAnimation());
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setAutoMeasureEnabled(true);
        irc.setLayoutManager(linearLayoutManager);
        irc.setAdapter(mAdapter);
        irc.addItemDecoration(new SpaceItemDecoration(10, SpaceItemDecoration.TYPE.VERTICAL,2));

    }

    /**
     * The action bar's own title is cleared so that only the custom toolbar_title text shows, and
     * the navigation icon closes the screen.
     */
    private void initToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }
        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.my_follow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        // The result arrives later in showMyFollowList; nothing is returned here.
        mPresenter.getMyFollowRequest();
    }

}
