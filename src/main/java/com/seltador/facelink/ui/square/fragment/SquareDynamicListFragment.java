/*
 * Shows the square's paged feed of picture posts in a pull-to-refresh list and keeps each row's
 * like and follow state in step with server replies. Pull-to-refresh and load-more both call
 * loadData, and the list presenter answers through showListData or showErrorTip. A refresh flag
 * kept in the adapter's PageBean tells showListData whether to replace or append rows, and
 * mPageIndex tracks the next page to ask for. Like and follow results come back through
 * updateLikeView and updateFollowView. A detail screen returns an edited post through
 * onActivityResult, which swaps it in and copies its follow state to the same author's other rows.
 */
package com.seltador.facelink.ui.square.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.aspsine.irecyclerview.bean.PageBean;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.LikeResponse;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecorationSpan1List;
import com.seltador.facelink.ui.square.adapter.SquareListAdapter;
import com.seltador.facelink.ui.square.contract.CommonContract;
import com.seltador.facelink.ui.square.contract.SquareListContract;
import com.seltador.facelink.ui.square.model.CommonModel;
import com.seltador.facelink.ui.square.model.SquareListModel;
import com.seltador.facelink.ui.square.presenter.CommonPresenter;
import com.seltador.facelink.ui.square.presenter.SquareListPresenter;

import java.util.List;

/**
 * 广场的动态列表
 */
public class SquareDynamicListFragment extends BaseFragment<SquareListPresenter, SquareListModel>
        implements CommonContract.View, SquareListContract.View {
    /**
     * Request code for the detail screen; onActivityResult acts only on results sent back under
     * this code.
     */
    public static final int DETAIL_REQUEST = 1;
    private static final String TAG = SquareDynamicListFragment.class.getSimpleName();

    @BindView(R.id.irc)
    public IRecyclerView mIrc;
    @BindView(R.id.loadedTip)
    LoadingTip mLoadeTip;

    protected Context mContext;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Last keyboard height the layout listener measured, kept so that repeated layouts with an
     * unchanged height are skipped.
     */
    private int mCurrentKeyboardH;
    private SquareListAdapter mSquareListAdapter;
    /**
     * Endpoint handed to the presenter on every page request.
     */
    final String mUrl = "http://square.example/faceweb_new/api/article-list";
    /**
     * Next page to request: it starts at 0, is reset to 0 on refresh and goes up by one after each
     * non-empty result.
     */
    private int mPageIndex = 0;

    /**
     * Parses the JSON post that the detail screen sends back.
     */
    private com.google.gson.Gson mGson = new com.google.gson.Gson();


    public SquareDynamicListFragment() {
    }

    /**
     * @param fragmentTitle 标题
     */
    public static SquareDynamicListFragment getInstance(String fragmentTitle) {
        SquareDynamicListFragment fragment = new SquareDynamicListFragment();
        // fragmentTitle comes from BaseFragment and is set directly here, not through arguments.
        fragment.fragmentTitle = fragmentTitle;
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_square_list;
    }

    @Override
    public void initPresenter() {
        // Both presenters report back to this fragment. The CommonPresenter hangs off mPresenter,
        // and the adapter is given mPresenter, so the adapter can reach it through
        // commonPresenter.
        mPresenter.setVM(this, mModel);
        mPresenter.commonPresenter = new CommonPresenter();
        mPresenter.commonPresenter.setVM(this, new CommonModel());
        mPresenter.commonPresenter.mContext = this.getContext();
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {

        }
        // mContext was set in onAttach, which runs before the view is built.
        mSquareListAdapter = new SquareListAdapter(mContext, this, mPresenter);
        mSquareListAdapter.openLoadAnimation(new ScaleInAnimation());
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mIrc.setLayoutManager(mLinearLayoutManager);//设置布局管理器
        mIrc.setAdapter(mSquareListAdapter);
        mIrc.addItemDecoration(new SpaceItemDecorationSpan1List(0, 5, 0, 0, SpaceItemDecorationSpan1List.TYPE.VERTICAL));
        mIrc.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the next result as a refresh, so showListData replaces the rows instead of
                // appending them, and restarts paging at page 0.
                mSquareListAdapter.getPageBean().setRefresh(true);
                mPageIndex = 0;
                loadData(0, 10);
            }
        });

        mIrc.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                // Shows the footer spinner, then waits 100 ms on the main looper before
                // requesting. Clearing the refresh flag makes the result append to the list.
                mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSquareListAdapter.getPageBean().setRefresh(false);
                        loadData(mPageIndex, 10);//向后台请求
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void initData() {
        loadData(0, 10);//首先加载数据
    }

    /**
     * page is passed on as given, and every request asks for 10 items.
     */
    private void loadData(int page, int count) {
        if (mSquareListAdapter.getPageBean().isRefresh()) {
        }
        mPresenter.getSquareDynamicListDataRequest(mUrl, page, 10);
    }

    /**
     * 打开header并获取焦点
     */
    public void refreshHeaderRequstFocus() {
        // Sets the header to 5 dp converted to pixels for the screen density, then calls
        // requestLayout so the new height is applied before focus moves to the list.
        mIrc.getHeaderContainer().getLayoutParams().height = DisplayUtil.dip2px(InstaMaterialApplication.instance, 5);
        mIrc.getHeaderContainer().requestLayout();
        mIrc.requestFocus();
    }

    private void setViewTreeObserver() {
        mIrc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mIrc.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = mIrc.getRootView().getHeight();
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                // With the top pinned to the status bar, the hidden height is the screen height
                // minus the visible band. For a 1920 px screen, a 72 px status bar and r.bottom of
                // 1100, keyboardH = 1920 - (1100 - 72) = 892.
                int keyboardH = screenH - (r.bottom - r.top);
                LogUtils.logd("screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                if (keyboardH == mCurrentKeyboardH) {//有变化时才处理
                    return;
                }
                mCurrentKeyboardH = keyboardH;
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when no such id
     * exists.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void showLoading(String title) {
        // The loading tip appears only when the list is empty, so a refresh over existing rows
        // does not cover them.
        if (mSquareListAdapter.size() <= 0) {
            mLoadeTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        mLoadeTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        mSquareListAdapter.getPageBean().setRefresh(false);
        // The refresh row and the load-more footer stop too, so the list can be pulled or scrolled
        // again.
        mIrc.setRefreshing(false);
        mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        showDialogErrorTip(msg);
    }

    @Override
    public void showListData(List<FaceLinkPictureModel> faceLinkPictureModels, PageBean pageBean) {
        // Refresh branch: the new rows replace the old ones, the pull spinner stops and the flag
        // is cleared. The refresh time is the first row's created time, read as yyyy-MM-dd
        // HH:mm:ss and formatted by TimeUtil with yyyy/MM/dd HH:mm.
        if (mSquareListAdapter.getPageBean().isRefresh()) {
            mSquareListAdapter.reset(faceLinkPictureModels);
            mIrc.setRefreshing(false);
            mSquareListAdapter.getPageBean().setRefresh(false);
            String refreshTime;
            if (faceLinkPictureModels.size() > 0) {
                refreshTime = TimeUtil.formatDateStr2Desc(faceLinkPictureModels.get(0).getCreated_time(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
                mSquareListAdapter.getPageBean().setRefreshedTime(refreshTime);
            }
        } else {
            mSquareListAdapter.addAll(faceLinkPictureModels);
            mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }

        // Example: the first load of 10 posts moves mPageIndex from 0 to 1, so the next load-more
        // asks for page 1.
        if (faceLinkPictureModels.size() > 0) {
            mPageIndex++;
        }
        // An empty page shows the end footer and leaves mPageIndex unchanged, so a later load-more
        // asks for the same page again.
        if (faceLinkPictureModels.size() == 0) {
            mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }

        // The tip depends on the adapter's total rows, so an empty load-more page after earlier
        // pages still shows finish, not empty.
        if (mSquareListAdapter.getData().size() > 0) {
            mLoadeTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        } else {
            mLoadeTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    @Override
    public void scrolltoTop() {
        mIrc.scrollToPosition(0);
    }


    /***
     * 通知点赞View 做下变化
     */
    @Override
    public void updateLikeView(int position, LikeResponse likeResponse) {
        FaceLinkPictureModel pictureModel = mSquareListAdapter.get(position);
        Integer like_counter = pictureModel.getLike_counter();
        // like 1 adds one to the counter. like 0 takes one off but not below zero, so a counter of
        // 0 stays 0. The payload string goes to the adapter's partial bind for that row.
        if (likeResponse.getLike() == 1) {

            pictureModel.setLike_counter(like_counter + 1);
            pictureModel.setIs_like(1);
            mSquareListAdapter.notifyItemChanged(position, "action_like_button_button");
        } else if (likeResponse.getLike() == 0) {
            pictureModel.setLike_counter(like_counter > 0 ? like_counter - 1 : 0);
            pictureModel.setIs_like(0);
            mSquareListAdapter.notifyItemChanged(position, "action_like_button_button");
        } else {
            Log.e(TAG, "OnLikeClik error!");
        }
    }

    /**
     * 关注的回调
     */
    @Override
    public void updateFollowView(int position, FollowResponse followResponse) {
        // The same author's other rows are updated through updateAllFollowItemAsyn, while this row
        // is set right away. A follow value other than 0 or 1 only logs, for this row.
        FaceLinkPictureModel pictureModel = mSquareListAdapter.get(position);
        //同步修改同一作者的其他条目
        updateAllFollowItemAsyn(pictureModel, followResponse.getFollow());
        //修改自己
        if (followResponse.getFollow() == 1) {
            pictureModel.setIs_follow(1);
            mSquareListAdapter.notifyDataSetChanged();

        } else if (followResponse.getFollow() == 0) {
            pictureModel.setIs_follow(0);
            mSquareListAdapter.notifyDataSetChanged();
        } else {
            Log.e(TAG, "OnFollowClik error!");
        }
    }

    private void updateAllFollowItemAsyn(final FaceLinkPictureModel faceLinkPictureModel,
                                         final Integer is_follow) {
        // Emits whether any row matched, and onNext refreshes the list only in that case. An
        // exception thrown in the loop, such as one from a null author uid, reaches onError and is
        // only logged.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                Boolean hasFollowed = false;
                // This loop runs on the main thread, which alone changes the adapter's list, and it
                // reports true only if at least one item matched.
                for (FaceLinkPictureModel square : mSquareListAdapter.getData()) {
                    if (square.getAuthor_uid().equals(faceLinkPictureModel.getAuthor_uid())) {
                        if (!hasFollowed) {
                            hasFollowed = true;
                        }
                        square.setIs_follow(is_follow);
                    }
                }
                e.onNext(hasFollowed);
                e.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())// 在主线程中运行
                .subscribeOn(AndroidSchedulers.mainThread())// 在主线程中运行
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered with the base fragment's mRxManager.
                        mRxManager.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "facesContainer :" + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean hasFollowed) {
                        if (hasFollowed) {
                            mSquareListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");
        if (data != null) {
            int pos;
            String entityString;
            FaceLinkPictureModel faceLinkPictureModel;
            switch (requestCode) {
                case DETAIL_REQUEST: {
                    Log.i(TAG, "onActivityResult");
                    // Position defaults to -1 when the extra is missing, and that skips the swap.
                    // Otherwise the row at pos is replaced by the parsed post, and its follow
                    // state is copied to the same author's other rows.
                    pos = data.getIntExtra("com.seltador.facelink.ui.square.activity.Position", -1);
                    entityString = data.getStringExtra("com.seltador.facelink.ui.square.activity.Entity");
                    faceLinkPictureModel = mGson.fromJson(entityString, FaceLinkPictureModel.class);
                    if (pos > -1) {
                        mSquareListAdapter.remove(pos);
                        mSquareListAdapter.add(pos, faceLinkPictureModel);
                        updateAllFollowItemAsyn(faceLinkPictureModel, faceLinkPictureModel.getIs_follow());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the list to redraw when the fragment comes back to the foreground.
        mIrc.invalidate();
    }
}
