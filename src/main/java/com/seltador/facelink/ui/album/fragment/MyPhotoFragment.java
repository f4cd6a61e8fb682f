/*
 * Shows the logged-in user's photos as a paged two-column staggered grid with pull-to-refresh and
 * load-more. initIrc reads the user id from the stored login and requests the first page. Refresh
 * resets the page counter and sets the adapter's refresh flag, while load-more clears the flag and
 * requests the current counter. The presenter answers through showListData, which replaces or
 * appends by that flag, advances the counter only for non-empty pages and marks the end on an
 * empty page. The toolbar's publish text opens the album screen.
 */
package com.seltador.facelink.ui.album.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyCollection;
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.personal.adapter.MyPhotoAdapter;
import com.seltador.facelink.ui.personal.contract.MyPhotoContract;
import com.seltador.facelink.ui.personal.model.MyPhotoModel;
import com.seltador.facelink.ui.personal.presenter.MyPhotoPresenter;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;
import com.seltador.facelink.util.LoginStore;

import java.util.ArrayList;
import java.util.List;

public class MyPhotoFragment extends BaseFragment<MyPhotoPresenter, MyPhotoModel> implements MyPhotoContract.View {

    private static final String TAG = MyPhotoFragment.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private ActionBar mActionBar;
    private MyPhotoAdapter myPhotoAdapter;
    private LinearLayoutManager linearLayoutManager;
    private int page = 0;
    private List<MyCollection> datas = new ArrayList<>();

    private TextView mPublishTV;
    protected Context mContext;

    @BindView(R.id.irc)
    IRecyclerView irc;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;

    private int uid;

    /**
     * Index of the next page to request. It starts at 0, refresh sets it back to 0, and
     * showListData increments it after each non-empty page, so two non-empty pages leave it at 2.
     */
    private  int mStartPage = 0;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_my_photo;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // mContext is taken from the activity here, before initIrc uses it to build the adapter.
        mContext = getActivity();
        initToolbar();
    }

    @Override
    protected void initData() {
        // The list setup, including the first request, happens here rather than in initView.
        initIrc();
    }

    private void initToolbar() {
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);

        mActionBar = activity.getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }

        TextView mTitleTextView = mToolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(R.string.my_photo);

        mPublishTV = mToolbar.findViewById(R.id.toolbar_commit);
        mPublishTV.setText("+发布 ");
        mPublishTV.setVisibility(View.VISIBLE);
        mPublishTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the album screen with a string that names this fragment as the caller.
                AlbumActivity.openAlbumActivity(getActivity(), "MyPhotoFragment");
            }
        });
    }

    public void initIrc() {
        // The user id is read once here and reused by every refresh and load-more.
        uid = LoginStore.loadLogin(getActivity()).getUser().getUid();

        myPhotoAdapter = new MyPhotoAdapter(mContext, getActivity(), mPresenter);
        myPhotoAdapter.openLoadAnimation(new ScaleInAnimation());
        irc.setAdapter(myPhotoAdapter);
        irc.addItemDecoration(new SpaceItemDecoration(10, SpaceItemDecoration.TYPE.VERTICAL, 2));
        irc.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // The first request asks for page 0.
        loadData(uid, mStartPage);

        irc.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the refresh flag makes showListData replace the list instead of
                // appending to it.
                myPhotoAdapter.getPageBean().setRefresh(true);
                mStartPage = 0;
                loadData(uid, mStartPage);
            }
        });

        irc.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                // The footer shows LOADING, and the flag is set to false so results are appended
                // to the current list. The page counter was advanced by the last non-empty page.
                irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                myPhotoAdapter.getPageBean().setRefresh(false);
                loadData(uid, mStartPage);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1000);
            }
        });
    }

    private void loadData(int uid, int pageIndex) {
        if (myPhotoAdapter.getPageBean().isRefresh()) {

        } else {

        }

        // The presenter answers through showListData or showErrorTip.
        mPresenter.getMyPhotoDataRequest(uid, pageIndex);
    }

    @Override
    public void showLoading(String message) {
        // The tip is set to finish rather than loading, so it never shows a loading state during a
        // request.
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        if (myPhotoAdapter.size() <= 0) {
        }
    }

    @Override
    public void stopLoading() {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String message) {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
        loadedTip.setTips(message);
        // An error ends whichever indicator is active: the refresh header after a refresh, the
        // load-more footer otherwise.
        if (myPhotoAdapter.getPageBean().isRefresh()) {
            irc.setRefreshing(false);
        } else {
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    public void showListData(DrupalResponse<List<MyPhoto>> data) {
        if (myPhotoAdapter.getPageBean().isRefresh()) {
            // reset replaces the adapter's contents with the new page.
            myPhotoAdapter.reset(data.data);
            irc.setRefreshing(false);
        } else {
            myPhotoAdapter.addAll(data.data);
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }

        // Example: refresh returns 5 photos, so the counter goes from 0 to 1 and the next
        // load-more asks for page 1; an empty page leaves the counter as it is and shows THE_END.
        if (data.data.size() > 0) {
            mStartPage++;
        }

        if (data.data.size() == 0) {
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }

        // The tip follows the whole list, not the last page, so an empty later page still shows
        // finish while earlier photos remain.
        if (myPhotoAdapter.getData().size() > 0) {

            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    @Override
    public void openPictureDetail(long pictureId) {
        // Opens the detail screen for the picture id the adapter passes in.
        PictureDetailActivity.openPictureDetailActivity(getActivity(), pictureId);
    }

}
