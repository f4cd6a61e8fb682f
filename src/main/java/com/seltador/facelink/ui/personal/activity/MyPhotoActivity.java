/*
 * Shows a user's photos in a two-column staggered grid with pull-to-refresh and paged load-more,
 * and opens a photo's detail screen on request. The uid from the launching intent and the
 * mStartPage counter are sent with each presenter request, and the replies come back through
 * showListData or showErrorTip. Before each request, the refresh and load-more listeners set the
 * adapter's page bean refresh flag. That flag then decides whether a page replaces or extends the
 * grid, and which indicator is reset. mStartPage returns to 0 on refresh and advances only after a
 * non-empty page.
 */
package com.seltador.facelink.ui.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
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
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.personal.adapter.MyPhotoAdapter;
import com.seltador.facelink.ui.personal.contract.MyPhotoContract;
import com.seltador.facelink.ui.personal.model.MyPhotoModel;
import com.seltador.facelink.ui.personal.presenter.MyPhotoPresenter;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecorationSpan2List;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册
 */
public class MyPhotoActivity extends BaseActivity<MyPhotoPresenter, MyPhotoModel> implements MyPhotoContract.View{

    private static final String TAG = MyPhotoActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.irc)
    IRecyclerView irc;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;


    private ActionBar mActionBar;
    private MyPhotoAdapter myPhotoAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * This activity is used as the context handed to the adapter.
     */
    protected Context mContext=this;

    private List<MyCollection> datas = new ArrayList<>();

    /**
     * Zero-based index of the next page to request.
     */
    private int mStartPage = 0;
    /**
     * Id of the user whose photos are listed, read from the "UID" extra.
     */
    private int uid ;
    /**
     *  activity  跳转调用
     * @param context
     */
    public static void openMyPhotoActivity(Activity context,int uid){
        // Both launchers store the uid under the "UID" key, which initView reads back.
        Intent intent =new Intent(context, MyPhotoActivity.class);
        intent.putExtra("UID",uid);
        context.startActivity(intent);
    }
    /**
     *  fragment  跳转调用
     * @param fragment
     */
    public static void openMyPhotoActivity(Fragment fragment, int uid){
        Intent intent =new Intent(fragment.getContext(), MyPhotoActivity.class);
        intent.putExtra("UID",uid);
        fragment.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_my_photo;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }
        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.my_photo);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initToolbar();
        datas.clear();
        // If the "UID" extra is missing, the uid falls back to 1.
        uid = getIntent().getIntExtra("UID", 1);
        myPhotoAdapter=new MyPhotoAdapter(mContext,this,mPresenter);
        myPhotoAdapter.openLoadAnimation(new ScaleInAnimation());
        irc.setAdapter(myPhotoAdapter);
        irc.addItemDecoration(new SpaceItemDecorationSpan2List(10, SpaceItemDecorationSpan2List.TYPE.VERTICAL));
        // The grid has two columns and scrolls vertically.
        irc.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        // The first request uses page 0 and is sent before any listener is attached.
        loadData(uid,mStartPage);
        irc.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the request so that showListData replaces the grid
                // instead of appending, and paging restarts at 0.
                myPhotoAdapter.getPageBean().setRefresh(true);
                mStartPage = 0;
                loadData(uid,mStartPage);
            }
        });

        irc.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                // The footer shows loading at once, and the request is posted 1000 ms later on the
                // main thread, with the flag false so that the reply is appended at the current
                // mStartPage.
                irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myPhotoAdapter.getPageBean().setRefresh(false);
                        loadData(uid,mStartPage);
                    }
                }, 1000);
            }
        });

        irc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean isSignificantDelta = Math.abs(dy) > ViewConfiguration.getTouchSlop();
                if (isSignificantDelta && dy > 0) {
                }
            }
        });

    }
    /**
     * 加载数据
     *
     *  @param uid
     * @param startPage
     */
    private void loadData(int uid,int startPage) {
        if (myPhotoAdapter.getPageBean().isRefresh()) {
        }
        // Sends the uid and the page index; the presenter's reply arrives through the view methods
        // below.
        mPresenter.getMyPhotoDataRequest(uid,startPage);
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
        // A failed refresh stops the spinner and a failed load-more hides the footer, so either
        // can be tried again.
        if (myPhotoAdapter.getPageBean().isRefresh()) {
            irc.setRefreshing(false);
        } else {
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
        // The tip switches to its error state with the message, even when earlier pages are still
        // listed.
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
        loadedTip.setTips(msg);
    }

    @Override
    public void showListData(DrupalResponse<List<MyPhoto>> data) {
        if (myPhotoAdapter.getPageBean().isRefresh()) {
            myPhotoAdapter.reset(data.data);
            irc.setRefreshing(false);
        } else {
            myPhotoAdapter.addAll(data.data);
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }

        // Only a non-empty page moves the index on: if pages 0 and 1 return items, mStartPage
        // becomes 2, and an empty page 2 keeps it at 2 while marking the footer as the end.
        if (data.data.size() > 0) {
            mStartPage++;
        }
        if (data.data.size() == 0) {
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
        // The tip depends on the adapter's total size, not on this page, so an empty append after
        // earlier items still shows finish.
        if (myPhotoAdapter.getData().size() > 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    @Override
    public void openPictureDetail(long pictureId) {
        // Opens the detail screen for the given picture id, with this activity as the launching
        // context.
        PictureDetailActivity.openPictureDetailActivity(this,pictureId);
    }
}
