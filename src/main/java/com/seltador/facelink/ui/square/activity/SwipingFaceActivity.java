/*
 * Shows a scrollable list of swiping faces with pull-to-refresh and load-more, under a toolbar
 * whose back arrow closes the screen. Every fetch is a presenter request. Results come back
 * through the contract methods showSwipingFaceList and stopLoading, which replace the adapter's
 * content and hide both loading indicators. The adapter's page bean carries a refresh flag, set to
 * true for a pull and to false for a load more before each request.
 */
package com.seltador.facelink.ui.square.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.seltador.facelink.model.SwipingFace;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;
import com.seltador.facelink.ui.square.adapter.SwipingFaceAdapter;
import com.seltador.facelink.ui.square.contract.SwipingFaceContract;
import com.seltador.facelink.ui.square.model.SwipingFaceModel;
import com.seltador.facelink.ui.square.presenter.SwipingFacePresenter;

import java.util.List;

public class SwipingFaceActivity extends BaseActivity<SwipingFacePresenter, SwipingFaceModel>
	implements SwipingFaceContract.View {

	@BindView(R.id.irc)
	IRecyclerView irc;
	@BindView(R.id.loadedTip)
	LoadingTip mLoadingTip;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	/**
	 * Holds the list data and is also given the presenter; its page bean carries the refresh flag.
	 */
	private SwipingFaceAdapter mAdapter;
	/**
	 * Starts at 0 and goes up by one on each load-more event.
	 */
	private int page = 0;
	private LinearLayoutManager linearLayoutManager;
	private ActionBar mActionBar;

	/**
	 * Starts the screen from the caller's context with no extras, since all data is fetched after
	 * creation.
	 */
	public static void openSwipingFaceActivity(Context context){
		context.startActivity(new Intent(context, SwipingFaceActivity.class));
	}

	@Override
	public int getLayoutId() {
		return R.layout.normal_toolbar_recycleview;
	}

	@Override
	public void initPresenter() {
		mPresenter.setVM(this, mModel);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// The order matters: initReclerView creates mAdapter and its listeners before loadData, so
		// a result has a list to go into.
		initReclerView();
		initToolBar();
		loadData();
	}

	private void initToolBar() {
		setSupportActionBar(mToolbar);
		mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			// Empties the default title so that only the custom toolbar_title text view shows the
			// screen name.
			mActionBar.setTitle("");
		}
		TextView mToolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
		mToolbarTitle.setText(R.string.hot_face);

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initReclerView() {
		irc.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new SwipingFaceAdapter(this, mPresenter);
		mAdapter.openLoadAnimation(new ScaleInAnimation());
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setAutoMeasureEnabled(true);
		irc.setLayoutManager(linearLayoutManager);
		irc.setAdapter(mAdapter);
		irc.addItemDecoration(new SpaceItemDecoration(10, SpaceItemDecoration.TYPE.VERTICAL, 2));

		// 下拉刷新
		irc.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Marks the next request as a refresh before loading.
				mAdapter.getPageBean().setRefresh(true);
				loadData();
			}
		});

		// 加載更多
		irc.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(View loadMoreView) {
				page +=1;
				// The footer shows loading at once, but the request starts only one second later,
				// posted to the looper of the thread handling this event.
				irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Set false here, just before loading, so this request counts as a load
						// more.
						mAdapter.getPageBean().setRefresh(false);
						loadData();
					}
				}, 1000);
			}
		});

		irc.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				boolean visibilityChange = (Math.abs(dy) > ViewConfiguration.getTouchSlop());
				if (visibilityChange && dy > 0) {
				}
			}
		});
	}

	private void loadData() {//加載數據
		// Initial load, refresh and load more all make this same call; the refresh flag and page
		// count live in fields and are not passed as arguments.
		mPresenter.getSwipingFaceRequest();
	}

	@Override
	public void showToast(String msg) {
		
	}

	@Override
	public void showLoading(String title) {
		
	}

	@Override
	public void stopLoading() {
		// The pull-to-refresh row and the load-more footer are this screen's loading indicators.
		irc.setRefreshing(false);
		irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
	}

	@Override
	public void showErrorTip(String msg) {
		
	}

	@Override
	public void showSwipingFaceList(DrupalResponse<List<SwipingFace>> swipingFaceDrupalResponse) {
		// Clearing first means each response replaces the whole list; an empty data list leaves
		// the list empty.
		mAdapter.clear();
		mAdapter.addAll(swipingFaceDrupalResponse.data);
	}
}
