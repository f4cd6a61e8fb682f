/*
 * Shows the user's collection as a two-column staggered grid with pull-to-refresh and load-more,
 * fed by a presenter that fetches one page per request and reports back through the contract view
 * methods. initView wires the adapter and listeners and requests page 0. The refresh and load-more
 * listeners set the adapter's page-bean refresh flag before loading. showCollectionListData and
 * showErrorTip read that flag to decide whether to replace or append rows, which spinner to stop,
 * and how to move the page field that the load-more listener shares with them.
 */
package com.seltador.facelink.ui.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyCollection;
import com.seltador.facelink.ui.personal.adapter.MyCollectionAdapter;
import com.seltador.facelink.ui.personal.contract.MyCollectionContract;
import com.seltador.facelink.ui.personal.model.MyCollectionModel;
import com.seltador.facelink.ui.personal.presenter.MyCollectionPresenter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecorationSpan2List;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity<MyCollectionPresenter, MyCollectionModel> implements OnLoadMoreListener, OnRefreshListener, MyCollectionContract.View{

    private static final String TAG = MyCollectionActivity.class.getSimpleName();
    @BindView(R.id.irc)
    IRecyclerView irc;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;

    /**
     * Set when the activity is constructed, so the adapter and layout manager built in initView
     * receive the activity itself as their context.
     */
    protected Context mContext = this;
    private MyCollectionAdapter myCollectionAdapter;
    private android.support.v7.app.ActionBar mActionBar;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Page index for load-more. It starts at 0, the page that initView requests, each load-more
     * adds one before its request and steps back when that request fails, and a refreshed list
     * starts again from 0.
     */
    private int page = 0;
    /**
     * 数据源
     */
    private List<MyCollection> datas = new ArrayList<>();
    /**
     * 收藏
     */
    public static void openMyCollectionActivity(Activity aty){
        aty.startActivity(new Intent(aty, MyCollectionActivity.class));
    }
    /**
     * 收藏
     */
    public static void openMyCollectionActivity(Fragment fragment){
        fragment.startActivity(new Intent(fragment.getContext(), MyCollectionActivity.class));
    }

    @Override
    public void onLoadMore(View loadMoreView) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal;
    }

    @Override
    public void initPresenter() {
        // Links the presenter to this view and the model, and gives it the activity. Every
        // loadData call goes through mPresenter.
        mPresenter.setVM(this,mModel);
        mPresenter.setActivity(this);
    }


    /**
     * 初始化菜单栏
     */
    private void initToolbar() {
        //toobar代替actionbar
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // The built-in title is blanked so that only the custom toolbar_title text set below
            // is shown.
            mActionBar.setTitle("");
        }
        TextView toolbar_title = mToolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.my_collection);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }//返回键
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initToolbar();
        datas.clear();
        myCollectionAdapter = new MyCollectionAdapter(mContext,this,mPresenter);
        myCollectionAdapter.openLoadAnimation(new ScaleInAnimation());
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setAutoMeasureEnabled(true);
        irc.setAdapter(myCollectionAdapter);
        irc.addItemDecoration(new SpaceItemDecorationSpan2List(10, SpaceItemDecorationSpan2List.TYPE.VERTICAL));
        irc.setOnLoadMoreListener(this);
        irc.setOnRefreshListener(this);
        // Two columns that scroll vertically; items of different heights pack into whichever
        // column is shorter.
        irc.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The first request asks for page 0, which matches the initial value of page.
        loadData(0);

        //下拉刷新
        irc.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With the flag set, the response replaces the adapter contents and resets page to
                // 0 instead of appending.
                myCollectionAdapter.getPageBean().setRefresh(true);
                loadData(0);
            }
        });


        //上拉加载更多
        irc.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                // The page number goes up before the request. Example: after the first load, page
                // is 0, so the first load-more asks for page 1. If that fails, showErrorTip steps
                // page back to 0, so the next load-more asks for page 1 again.
                page = page + 1;
                irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                // The Handler is created on the UI thread, so the request starts there one second
                // later. Meanwhile the footer shows LOADING.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag inside the delayed task makes the response append
                        // rather than replace, even if the flag was left true by an earlier
                        // refresh.
                        myCollectionAdapter.getPageBean().setRefresh(false);
                        loadData(page);
                    }
                }, 1 * 1000);
            }
        });

        irc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A scroll counts as significant only when its vertical distance exceeds the
                // system touch slop, so small jitters are ignored.
                boolean isSignificantDelta = Math.abs(dy) > ViewConfiguration.getTouchSlop();
                if (isSignificantDelta) {
                    if (dy > 0) {

                    } else {
                    }
                }

            }
        });

    }

    /**
     * 请求服务器接口，获取数据
     */
    private void loadData(int pageIndex) {
        if (myCollectionAdapter.getPageBean().isRefresh()) {

        }
        // The page index goes to the presenter unchanged. The refresh flag, not the index, decides
        // how the response is applied.
        mPresenter.getCollectionDataRequest(pageIndex);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showCollectionListData(DrupalResponse<List<MyCollection>> myCollection) {
        // A refresh replaces the adapter contents with page 0 and stops the spinner. Otherwise
        // rows are appended and the footer is hidden. myCollection.data must not be null.
        if (myCollectionAdapter.getPageBean().isRefresh()) {
            myCollectionAdapter.reset(myCollection.data);
            // After a refresh, page 0 is what the list holds, so the next load-more will request
            // page 1.
            page = 0;
            irc.setRefreshing(false);
        } else {
            myCollectionAdapter.addAll(myCollection.data);
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
        if (myCollection.data.size() > 0) {
        }
        if (myCollection.data.size() == 0) {
            // An empty page shows the end footer. This overrides the GONE set just above on the
            // append path. Example: a load-more that returns 0 rows appends nothing, hides the
            // footer, then shows THE_END.
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
        // The tip depends on the whole adapter, not on this response. An empty later page after
        // earlier rows still shows finish, and only a list with no rows at all shows empty.
        if (myCollectionAdapter.getData().size() > 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    @Override
    public void showLoading(String title) {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        if (myCollectionAdapter.size() <= 0) {


        } else {

        }
    }

    @Override
    public void stopLoading() {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        // A failed refresh stops the spinner; a failed load-more hides the footer and steps the
        // page back, so the next load-more asks for it again.
        if (myCollectionAdapter.getPageBean().isRefresh()) {
            irc.setRefreshing(false);
        } else {
            page = page - 1;
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
        // The error tip and message appear on both paths, even when the adapter already holds rows
        // from earlier pages.
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
        loadedTip.setTips(msg);
    }
}
