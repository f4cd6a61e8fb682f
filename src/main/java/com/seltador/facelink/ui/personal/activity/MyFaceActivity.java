/*
 * Lists the logged-in user's faces in a vertical list with pull-to-refresh. initView builds the
 * list and toolbar, reads the uid from the stored login, then asks the presenter for data. Results
 * arrive in showMyFaceList, which replaces or appends rows depending on the adapter's page-bean
 * refresh flag, and failures arrive in showErrorTip. Loading is shown as a dialog from the base
 * activity.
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
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyFace;
import com.seltador.facelink.ui.checkuser.adapter.MyFaceAdapter;
import com.seltador.facelink.ui.checkuser.contract.MyFaceContract;
import com.seltador.facelink.ui.checkuser.model.MyFaceModel;
import com.seltador.facelink.ui.checkuser.presenter.MyFacePresenter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;
import com.seltador.facelink.util.LoginStore;

import java.util.List;

/**
 * 我的脸型
 */
public class MyFaceActivity extends BaseActivity<MyFacePresenter, MyFaceModel> implements MyFaceContract.View{

    @BindView(R.id.irc)
    IRecyclerView irc;
    @BindView(R.id.loadedTip)
    LoadingTip mLoadingTip;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private android.support.v7.app.ActionBar mActionBar;
    /**
     * Read once in initView from the stored login and reused by every refresh, so a stored login
     * must exist before this screen opens.
     */
    private int uid;
    private MyFaceAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private int page = 0;
    /**
     * Counts responses that carried at least one row. Example: two non-empty loads leave it at 2,
     * and an empty load leaves it unchanged.
     */
    private int mPageIndex = 0;

    /**
     * 我的脸型
     */
    public static void openMyFaceActivity(Context context) {
        context.startActivity(new Intent(context, MyFaceActivity.class));
    }
    /**
     * 我的脸型
     */
    public static void openMyFaceActivity(Context context, String type, String uid) {
        context.startActivity(new Intent(context, MyFaceActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.normal_toolbar_recycleview;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initReclerView();
        initToolBar();
        // Must run before loadData, because the request is keyed by this uid.
        uid = LoginStore.loadLogin(mContext).getUser().getUid();
        loadData();
    }

    /**
     * 初始化菜单栏
     */
    private void initToolBar(){
        //toobar代替actionbar
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }
        TextView toolbar_title = mToolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.face);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initReclerView(){
        irc.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyFaceAdapter(this,mPresenter);
        mAdapter.openLoadAnimation(new ScaleInAnimation());
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        irc.setLayoutManager(linearLayoutManager);
        irc.setAdapter(mAdapter);
        // Adds 10 units of vertical spacing between rows of the list.
        irc.addItemDecoration(new SpaceItemDecoration(10, SpaceItemDecoration.TYPE.VERTICAL,2));
        //下拉刷新
        irc.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the next response as a refresh, so showMyFaceList replaces the rows
                // instead of appending them.
                mAdapter.getPageBean().setRefresh(true);
                loadData();
            }
        });
    }


    /**
     * 请求服务器接口，获取数据
     */
    private void loadData() {
        // The request carries only the uid, with no page number, so the first load and every
        // refresh ask for the same data.
        mPresenter.getMyFaceRequest(uid);
    }



    @Override
    public void showLoading(String title) {
        // Loading is shown as a blocking dialog, not through mLoadingTip. The title argument is
        // not passed on.
        showDialogLoading();
    }

    @Override
    public void stopLoading() {
        stopDialogLoading();
    }

    @Override
    public void showErrorTip(String msg) {
        // A failed refresh stops the spinner, and the tip shows the presenter's message.
        irc.setRefreshing(false);
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        mLoadingTip.setTips(msg);
    }

    @Override
    public void showMyFaceList(DrupalResponse<List<MyFace>> response) {
        if (mAdapter.getPageBean().isRefresh()) {
            mAdapter.reset(response.data);
            irc.setRefreshing(false);
            // The flag is cleared once the rows are replaced, so any later response appends unless
            // another pull-to-refresh sets the flag again.
            mAdapter.getPageBean().setRefresh(false);
            if (response.data.size()>0){
            }

        } else {
            mAdapter.addAll(response.data);
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
        if (response.data.size() > 0) {
            mPageIndex++;
        }

        if (response.data.size() == 0) {
            // An empty response shows the end footer, whichever path handled it.
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
    }
}
