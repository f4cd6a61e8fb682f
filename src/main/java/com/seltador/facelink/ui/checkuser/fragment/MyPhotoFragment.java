/*
 * Shows one user's photos in a two-column staggered grid with pull-to-refresh and paged load-more.
 * Requests go through the presenter, which answers with showListData or showErrorTip. Both check
 * the adapter page bean's refresh flag, which a refresh sets true and a load-more sets false, to
 * decide whether to replace or append rows and which indicator to stop. Returning from a detail
 * screen with DETAIL_REQUEST copies an updated like count into the matching row.
 */
package com.seltador.facelink.ui.checkuser.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.checkuser.adapter.MyPhotoAdapter;
import com.seltador.facelink.ui.checkuser.contract.MyPhotoContract;
import com.seltador.facelink.ui.checkuser.model.MyPhotoModel;
import com.seltador.facelink.ui.checkuser.presenter.MyPhotoPresenter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecorationSpan2List;

import java.util.ArrayList;
import java.util.List;

public class MyPhotoFragment extends BaseFragment<MyPhotoPresenter, MyPhotoModel> implements
        OnLoadMoreListener,
        OnRefreshListener,
        MyPhotoContract.View {
    private static final String TAG = MyPhotoFragment.class.getSimpleName();

    @BindView(R.id.irc)
    IRecyclerView irc;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;

    /**
     * Read from the "uid" argument in initView and used for every page request.
     */
    public int uid;

    private int mCurrentKeyboardH;
    private int lastNid;
    private MyPhotoAdapter myPhotoAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set in onAttach, which runs before the view is created, so the adapter built in initView
     * receives a context.
     */
    protected Context mContext;
    private static int SIZE = 20;
    /**
     * Page index last asked for by load-more. The first request uses 0, a refreshed list starts
     * again from 0, and a failed load-more steps back.
     */
    private int mStartPage = 0;

    public static final int MYPHOTO_SPACE_DECORATION = 10;

    public static final int DETAIL_REQUEST = 1;
    // url
    final String url = "http://photos.example/faceweb_new/api/user-article-list/";
    private List<MyPhoto> datas = new ArrayList<MyPhoto>();

    private Gson mGson = new Gson();

    public static MyPhotoFragment getInstance(String title) {
        MyPhotoFragment fragment = new MyPhotoFragment();
        fragment.fragmentTitle = title;
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_user_my_photo;
    }

    /**
     * The presenter receives the fragment itself as well as the view and model pair.
     */
    @Override
    public void initPresenter() {
        mPresenter.setFragment(this);
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
        }

        irc.setLayoutManager(new LinearLayoutManager(getContext()));

        datas.clear();
        myPhotoAdapter = new MyPhotoAdapter(mContext, this,mPresenter);
        myPhotoAdapter.openLoadAnimation(new ScaleInAnimation());
        irc.setAdapter(myPhotoAdapter);
        irc.addItemDecoration(new SpaceItemDecorationSpan2List(MYPHOTO_SPACE_DECORATION, SpaceItemDecorationSpan2List.TYPE.VERTICAL));
        // This grid manager replaces the linear one set earlier, so the list shows two columns.
        irc.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // Needs arguments that hold "uid". The first request uses mStartPage, which is 0 on a new
        // fragment.
        uid = getArguments().getInt("uid");
        mPresenter.getMyPhotoDataRequest(uid, mStartPage);

        //刷新
        irc.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before loading so that showListData resets the rows and
                // showErrorTip stops the spinner. mStartPage returns to 0 only once the refresh
                // succeeds.
                myPhotoAdapter.getPageBean().setRefresh(true);
                loadData(uid, 0);
            }
        });

        //加载
        irc.setOnLoadMoreListener(new OnLoadMoreListener() {


            @Override
            public void onLoadMore(View loadMoreView) {
                // The page is raised before the request. After page 0, the first load-more asks
                // for page 1; if that fails, showErrorTip lowers it back to 0.
                mStartPage++;
                irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                //ps:加载下一页数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag just before the request makes the reply get appended,
                        // and makes a failure roll the page back.
                        myPhotoAdapter.getPageBean().setRefresh(false);
                        loadData(uid, mStartPage);
                    }
                }, 1000);
            }


        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Forwards the page request to the presenter, which replies through showListData or
     * showErrorTip.
     */
    private void loadData(final int uid, final int page) {
        if (myPhotoAdapter.getPageBean().isRefresh()) {
        }
        mPresenter.getMyPhotoDataRequest(uid, page);
    }

    @Override
    public void showLoading(String title) {
        if (myPhotoAdapter.size() <= 0) {
        }
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {
        // A failed refresh stops the spinner; a failed load-more hides the footer and steps the
        // page back, so the next load-more asks for it again.
        if (myPhotoAdapter.getPageBean().isRefresh()) {
            irc.setRefreshing(false);
        } else {
            mStartPage--;
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
    }


    @Override
    public void showListData( final DrupalResponse<List<MyPhoto>> listData ,int page) {
        // On refresh the rows are replaced by page 0 and the spinner stops. Otherwise they are
        // appended and the footer is hidden.
        if (myPhotoAdapter.getPageBean().isRefresh()) {
            myPhotoAdapter.reset(listData.data);
            // Resetting the page after a refresh makes the next load-more ask for page 1.
            mStartPage = 0;
            irc.setRefreshing(false);
        } else {
            myPhotoAdapter.addAll(listData.data);
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);

        }

        if (listData.data.size()>0){

        }

        // An empty page marks the footer as the end; this also happens after a refresh that
        // returns no rows.
        if (listData.data.size() == 0){
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }

        // Checks the adapter's total rows, not this page's: a load-more that returns 0 rows after
        // 20 earlier rows still shows finish.
        if (myPhotoAdapter.getData().size()>0){
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }else{
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * The list's refresh and load-more events go to the anonymous listeners set in initView, not
     * to these two methods.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore(View loadMoreView) {

    }

    /**
     * For DETAIL_REQUEST (1), the result Intent carries a row position and the entity as JSON. The
     * position defaults to -1 when it is absent, and that skips the update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");
        switch (requestCode) {
            case DETAIL_REQUEST:
                Log.i(TAG, "onActivityResult");
                int position = data.getIntExtra("com.seltador.facelink.ui.square.activity.Position", -1);
                String entityJson = data.getStringExtra("com.seltador.facelink.ui.square.activity.Entity");
                FaceLinkPictureModel entity = mGson.fromJson(entityJson, FaceLinkPictureModel.class);
                if (position > -1) {
                    MyPhoto model = myPhotoAdapter.get(position);
                    // The counters are compared with equals, so the row is redrawn only when the
                    // like count really changed.
                    if (!model.getLike_counter().equals(entity.getLike_counter())){
                        model.setLike_counter(entity.getLike_counter());
                        myPhotoAdapter.notifyItemChanged(position);
                    }

                }


                break;
        }
    }

}
