/*
 * Shows a two-column staggered feed of picture items under a header strip of faces, and writes
 * like and follow results back into the loaded items. The presenter loads the first page in
 * initData and each later page after a delayed load-more trigger. showListData then replaces or
 * appends the items, depending on the refresh flag of the adapter's page bean. initPresenter
 * attaches a second CommonPresenter to this same view, so its callbacks land here too. A follow
 * change is copied to every loaded item by the same author, and a result from the detail screen
 * replaces the edited item at its position.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.aspsine.irecyclerview.bean.PageBean;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.FaceSwipingOrder;
import com.seltador.facelink.model.FollowResponse;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.model.LikeResponse;
import com.seltador.facelink.ui.square.activity.SwipingFaceActivity;
import com.seltador.facelink.ui.square.adapter.HorizontalFacesAdapter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;
import com.seltador.facelink.ui.square.adapter.SquareHotAdapter;
import com.seltador.facelink.ui.square.contract.CommonContract;
import com.seltador.facelink.ui.square.contract.SquareHotContract;
import com.seltador.facelink.ui.square.model.CommonModel;
import com.seltador.facelink.ui.square.model.SquareHotModel;
import com.seltador.facelink.ui.square.presenter.CommonPresenter;
import com.seltador.facelink.ui.square.presenter.SquareHotPresenter;
import com.seltador.facelink.ui.square.widget.LinerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门
 */
public class SquareHotFragment extends BaseFragment<SquareHotPresenter, SquareHotModel>

        implements OnLoadMoreListener, OnRefreshListener, CommonContract.View, SquareHotContract.View {


    private static final String TAG = SquareHotFragment.class.getSimpleName();
    @BindView(R.id.irc)
    IRecyclerView irc;
    @BindView(R.id.loadedTip)
    LoadingTip loadedTip;
    /**
     * Last keyboard height computed by the global layout listener in setViewTreeObserver; it is
     * overwritten only when a new layout pass yields a different value.
     */
    private int mCurrentKeyboardH;
    private LinearLayoutManager linearLayoutManager;
    private SquareHotAdapter squareHotAdapter;

    /**
     * Page index handed to the presenter; initData sends 0, and each load-more increments it
     * before its request, so the second request asks for page 1.
     */
    private int mStartPage = 0;
    /**
     * Page size used only by the first request in initData; load-more requests pass 10 instead.
     */
    private static int SIZE = 20;

    /**
     * List endpoint ending in the page query key; the page number and size travel to the presenter
     * as separate arguments.
     */
    final String url = "http://api.example/faceweb_new/api/hot/dynamic-list/page?page=";
    /**
     * Request code matched in onActivityResult; a result for it carries the item position and the
     * item as JSON.
     */
    public static final int DETAIL_REQUEST = 0x01;
    /**
     * Set in showListData to one less than the facelink id of the last received item, e.g. a last
     * id of 1050 gives 1049.
     */
    private int lastNid;


    /**
     * Taken from the inflated header view rather than bound by annotation, so it is null until
     * initIRecyclerViewHeader has run.
     */
    RecyclerView mFaceHorizontalRecyclerView;

    TextView mBtnMore;

    private HorizontalFacesAdapter mHorizontalAdapter;
    public LinerImageView facesContainer;
    protected Context mContext;
    /**
     * Cleared in initIrc; the displayed items live in squareHotAdapter.
     */
    private List<FaceLinkPictureModel> datas = new ArrayList<>();
    /**
     * Parses the item JSON returned by the detail screen in onActivityResult.
     */
    private Gson mGson = new Gson();


    /**
     * fragmentTitle is a field inherited from BaseFragment; it is set directly because the
     * instance is built with the no-argument constructor.
     */
    public static SquareHotFragment getInstance(String fragmentTitle) {
        SquareHotFragment fragment = new SquareHotFragment();
        fragment.fragmentTitle = fragmentTitle;
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_square_hot;
    }

    @Override
    public void initPresenter() {
        // Wires the main presenter first. Then it creates the shared CommonPresenter with its own
        // CommonModel, bound to this fragment as its view, and gives it the current context.
        mPresenter.setVM(this, mModel);
        mPresenter.commonPresenter = new CommonPresenter();
        mPresenter.commonPresenter.setVM(this, new CommonModel());
        mPresenter.commonPresenter.mContext = getContext();
    }

    @Override
    protected void initView() {
        // Order matters: the header must be inflated first, because the horizontal list setup and
        // the mBtnMore listener both use views found inside it.
        this.initIRecyclerViewHeader();
        this.initHorizontalRecyclerView();
        this.initIrc();

        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipingFaceActivity.openSwipingFaceActivity(getContext());
            }
        });
    }

    /**
     * Builds the main list as a two-column vertical staggered grid with scale-in item animation
     * and spacing decoration, then installs the load-more behaviour.
     */
    private void initIrc() {

        datas.clear();
        squareHotAdapter = new SquareHotAdapter(mContext, this, mPresenter);
        squareHotAdapter.openLoadAnimation(new ScaleInAnimation());
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setAutoMeasureEnabled(true);
        irc.setAdapter(squareHotAdapter);
        irc.addItemDecoration(new SpaceItemDecoration(10, SpaceItemDecoration.TYPE.VERTICAL, 2));
        irc.setLayoutManager(new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL));

        irc.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                // The page is incremented immediately, so it advances even though the request
                // itself waits 1000 ms on a Handler created on the calling thread.
                mStartPage++;
                irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the refresh flag is what makes showListData append the next
                        // page instead of resetting the list.
                        squareHotAdapter.getPageBean().setRefresh(false);
                        loadData(url, mStartPage, 10);

                    }
                }, 1000);
            }
        });
        irc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean isSignificantDelta = Math.abs(dy) > ViewConfiguration.getTouchSlop();
                if (isSignificantDelta) {
                    if (dy > 0) {
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

        mPresenter.getSquareHotDataRequest(url, mStartPage, SIZE);

    }

    /**
     * Inflated with no parent, so the header reaches the screen only through addHeaderView on irc.
     */
    private void initIRecyclerViewHeader() {

        View view = getActivity().getLayoutInflater().inflate(R.layout.item_swiping_face, null, false);
        mFaceHorizontalRecyclerView = view.findViewById(R.id.faceHorizontalRecyclerView);
        mBtnMore = view.findViewById(R.id.btnMore);
        irc.addHeaderView(view);
    }

    private void initHorizontalRecyclerView() {
        // The face order is requested before the adapter is built; showFaceSwipingOrder fills
        // mHorizontalAdapter when the response arrives.
        mPresenter.getFaceSwipingOrderRequest();

        mHorizontalAdapter = new HorizontalFacesAdapter(mContext, mPresenter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                mContext, LinearLayoutManager.HORIZONTAL, false);
        mFaceHorizontalRecyclerView.setLayoutManager(linearLayoutManager);
        mFaceHorizontalRecyclerView.setAdapter(mHorizontalAdapter);
        mFaceHorizontalRecyclerView.addItemDecoration(new SpaceItemDecoration(5, SpaceItemDecoration.TYPE.HORIZONTAL));
    }

    /**
     * Forwards a page request to the presenter, always with a page size of 10.
     */
    private void loadData(final String url, final int page, final int pageSize) {
        if (squareHotAdapter.getPageBean().isRefresh()) {

        }
        mPresenter.getSquareHotDataRequest(url, page, 10);
    }

    /**
     * Measures the keyboard on every global layout pass. For example, a root height of 1920 with
     * visible bottom 1200 and status bar 72 gives 1920 - (1200 - 72) = 792.
     */
    private void setViewTreeObserver() {
        ViewTreeObserver viewTreeObserver = irc.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                //获取状况栏高度
                Rect r = new Rect();
                irc.getWindowVisibleDisplayFrame(r);
                int statusBarHeight = getStatusBarHeight();
                //获取屏幕的高度
                int screenHeight = irc.getRootView().getHeight();
                // Pins the top to the status bar height, so the visible height is measured from
                // below the status bar even when the frame reports a different top, such as 0.
                if (r.top != statusBarHeight) {
                    r.top = statusBarHeight;
                }
                int keyboardHeight = screenHeight - (r.bottom - r.top);
                LogUtils.logd("screenH＝ " + screenHeight + " &keyboardH = " +
                        keyboardHeight + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarHeight);
                if (keyboardHeight == mCurrentKeyboardH) {//有变化时才处理
                    return;
                } else {
                    mCurrentKeyboardH = keyboardHeight;
                }
            }
        });
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform dimension by name; if the identifier is not found (id 0), the
        // method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void showLoading(String title) {
        // Shows the loading tip only while the adapter is empty, so a request on a filled list
        // does not cover its content.
        if (squareHotAdapter.size() <= 0) {

            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {

        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {

        loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
        loadedTip.setTips(msg);
    }

    @Override
    public void scrolltoTop() {

    }

    @Override
    public void showListData(List<FaceLinkPictureModel> data, PageBean pageBean) {
        if (squareHotAdapter.getPageBean().isRefresh()) {
            squareHotAdapter.reset(data);
        } else {
            squareHotAdapter.addAll(data);
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
        if (data.size() > 0) {
            lastNid = data.get(data.size() - 1).getFacelink_id().intValue() - 1;
        }
        if (data.size() == 0) {
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }

        if (squareHotAdapter.getData().size() > 0) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        } else {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public void onLoadMore(View loadMoreView) {

    }

    @Override
    public void showFaceSwipingOrder(DrupalResponse<List<FaceSwipingOrder>> result) {

        if (result.data != null) {
            List<Image> images = new ArrayList<>();
            for (FaceSwipingOrder item : result.data) {
                Image image = new Image();
                image.isSelected = false;
                image.id = item.getFace_id().intValue();
                image.name = String.valueOf(item.getNumber());
                //使用face id 进行处理。
                image.path = "http://api.example/faceweb_new/sites/default/files/field/image/face/" + item.getFace_id() + ".jpg";
                images.add(image);
            }
            mHorizontalAdapter.reset(images);
        } else {

            mFaceHorizontalRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLikeView(int postion, LikeResponse result) {
        FaceLinkPictureModel likeItem = squareHotAdapter.get(postion);
        Integer likeCount = likeItem.getLike_counter();
        if (result.getLike().intValue() == 1) {
            likeItem.setLike_counter(likeCount + 1);
            likeItem.setIs_like(1);
            squareHotAdapter.notifyItemChanged(postion, "action_like_button_button");
        } else if (result.getLike().intValue() == 0) {
            likeItem.setLike_counter(likeCount > 0 ? likeCount - 1 : 0);
            likeItem.setIs_like(0);
            squareHotAdapter.notifyItemChanged(postion, "action_like_button_button");
        } else {
            Log.e(TAG, "OnLikeClik error!");
        }
    }

    @Override
    public void updateFollowView(int postion, FollowResponse result) {
        FaceLinkPictureModel followItem = squareHotAdapter.get(postion);

        updateAllFollowItemAsyn(followItem, result.getFollow());
        if (result.getFollow().intValue() == 1) {
            followItem.setIs_follow(1);
            squareHotAdapter.notifyDataSetChanged();
        } else if (result.getFollow().intValue() == 0) {
            followItem.setIs_follow(0);
            squareHotAdapter.notifyDataSetChanged();
        } else {
            Log.e(TAG, "OnFollowClik error!");
        }
    }

    /**
     * Both subscribeOn and observeOn use the main thread, so the author loop runs on the UI
     * thread. The disposable goes to mRxManager. hasUpdated becomes true once any item shares the
     * author uid, and only then is the list redrawn.
     */
    private void updateAllFollowItemAsyn(FaceLinkPictureModel followItem, Integer follow_value) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                Boolean hasUpdated = false;
                for (FaceLinkPictureModel item : squareHotAdapter.getData()) {
                    if (item.getAuthor_uid().equals(followItem.getAuthor_uid())) {
                        if (!hasUpdated) {
                            hasUpdated = true;
                        }
                        item.setIs_follow(follow_value);
                    }
                }
                e.onNext(hasUpdated);
                e.onComplete();
            }

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRxManager.add(d);
                    }

                    @Override
                    public void onNext(Boolean hasUpdated) {
                        if (hasUpdated) {
                            squareHotAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "facesContainer :" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");
        switch (requestCode) {
            case DETAIL_REQUEST:
                Log.i(TAG, "onActivityResult");
                int position = data.getIntExtra("com.seltador.facelink.ui.square.activity.Position", -1);
                String entityStr = data.getStringExtra("com.seltador.facelink.ui.square.activity.Entity");
                FaceLinkPictureModel item = mGson.fromJson(entityStr, FaceLinkPictureModel.class);
                if (position > -1) {
                    squareHotAdapter.remove(position);
                    squareHotAdapter.add(position, item);
                }
                break;
            default:
                break;
        }
    }
}
