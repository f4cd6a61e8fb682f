/*
 * Shows a paged list of posts near the device, loaded only once a location fix with a non-zero
 * longitude exists. LocationHelper callbacks store mLocation and request the first page once.
 * Pull-to-refresh restarts at page 0 and load-more asks for mPageIndex; both build a URL from
 * latitude and longitude and hand it to the presenter. The presenter answers through showListData,
 * which replaces or appends rows according to the adapter's PageBean refresh flag, so that flag
 * must be set before each request. Like, follow and detail-page results patch loaded rows in
 * place, and a follow change is copied to every row by the same author.
 */
package com.seltador.facelink.ui.square.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.aspsine.irecyclerview.bean.PageBean;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.Gson;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.dialog.GpsDialog;
import com.seltador.facelink.dialog.LocationHelper;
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
 * Serves as the view for both the list presenter and the CommonPresenter attached in
 * initPresenter, and listens for reverse-geocode results.
 */
public class SquareNearbyListFragment extends BaseFragment<SquareListPresenter, SquareListModel>
        implements GeocodeSearch.OnGeocodeSearchListener,
        CommonContract.View, SquareListContract.View{

    private static final String TAG = SquareNearbyListFragment.class.getSimpleName();

    private static final int REQUEST_PERMISSION_LOCATION = 1001;
    public static final int DETAIL_REQUEST = 0x1;

    GeocodeSearch geocoderSearch;
    /**
     * Fine and coarse location are always requested together; checkLocationPermission asks for
     * them only when neither one is granted.
     */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    protected Context mContext;
    @BindView(R.id.irc) public IRecyclerView mIrc;
    LocationHelper.LocationCallback mOnLocationChangeListener;
    private LinearLayoutManager mLinearLayoutManager;
    private SquareListAdapter mSquareListAdapter;
    @BindView(R.id.loadedTip) LoadingTip mLoadeTip;
    String mUrl = "http://api.example/faceweb_new/api/nearby-article-list";
    /**
     * Next page to request: refresh resets it to 0, and showListData advances it only when a page
     * comes back non-empty.
     */
    private int mPageIndex = 0;
    private LocationManager mLocationManager;
    /**
     * Set once the first page has been requested from a fix, so later location callbacks do not
     * load page 0 again.
     */
    private boolean dataLoaded = false;
    public Location mLocation;
    public static SquareNearbyListFragment instance = null;
    /**
     * Each call builds a new fragment and overwrites the static instance, so instance always holds
     * the most recent one.
     */
    public static SquareNearbyListFragment getInstance(String fragmentTitle) {
        SquareNearbyListFragment fragment = new SquareNearbyListFragment();
        fragment.fragmentTitle = fragmentTitle;
        instance = fragment;
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_square_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
        mPresenter.commonPresenter = new CommonPresenter();
        mPresenter.commonPresenter.setVM(this, new CommonModel());
        mPresenter.commonPresenter.mContext = getContext();
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
        }
        // mContext is the context stored in onAttach; the final true and the presenter are handed
        // to the adapter unchanged.
        mSquareListAdapter = new SquareListAdapter(mContext, this, mPresenter, true);
        mSquareListAdapter.openLoadAnimation(new ScaleInAnimation());
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mIrc.setLayoutManager(mLinearLayoutManager);

        mIrc.setAdapter(mSquareListAdapter);
        SpaceItemDecorationSpan1List decoration = new SpaceItemDecorationSpan1List(
                0,
                5,
                0,
                0,
                SpaceItemDecorationSpan1List.TYPE.VERTICAL);

        mIrc.addItemDecoration(decoration);

        // A fix that is null or has a longitude of exactly 0 counts as unusable: the pull then
        // ends at once and the footer is set to THE_END. With a usable fix, the next result is
        // flagged to replace the list and loading restarts at page 0.
        mIrc.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(mLocation == null || mLocation.getLongitude() == 0){
                    mIrc.setRefreshing(false);
                    mSquareListAdapter.getPageBean().setRefresh(false);
                    mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                    mIrc.invalidate();
                }
                else {
                    mSquareListAdapter.getPageBean().setRefresh(true);//下拉刷新
                    mPageIndex = 0;
                    loadData(mPageIndex, 10);
                }
            }
        });

        mIrc.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                if(mLocation == null || mLocation.getLongitude() == 0)
                    mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                else {
                    mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);

                    // After 100 ms, on the handler's looper, the refresh flag is cleared so
                    // showListData appends the result, and then page mPageIndex is requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSquareListAdapter.getPageBean().setRefresh(false);//上拉加载
                            loadData(mPageIndex, 10);
                        }
                    }, 100);
                }
            }
        });
        // Only builds the location callback. Updates are started by registerLocation, onResume and
        // onVisible.
        initLocation();
    }

    @Override
    protected void initData() {
        registerLocation();
        testGpsToAddr();
    }

    /**
     * Called from every location callback. The first call with a usable fix sets dataLoaded and
     * requests page 0. Every other call, including all calls after that first load, only sets the
     * footer to THE_END.
     */
    private void firstLoadData(){
        if(!dataLoaded && mLocation != null && mLocation.getLongitude() != 0){
            dataLoaded = true;
            loadData(0, 10);
        }else{
            mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    /**
     * The URL is the base path plus "/latitude,longitude"; for example, a fix at 31.2, 121.5
     * appends "/31.2,121.5". The presenter always receives a page size of 10 whatever pageSize is,
     * and nothing is sent without a usable fix.
     */
    private void loadData(int pageIndex, int pageSize){
        if(mSquareListAdapter.getPageBean().isRefresh()){

        }
        if(mLocation != null && mLocation.getLongitude() != 0) {
            String url = mUrl + "/" + mLocation.getLatitude() + "," + mLocation.getLongitude();
            mPresenter.getSquareDynamicListDataRequest(url, pageIndex, 10);
        }
    }

    @Override
    public void showLoading(String title) {
        // The full-screen loading tip appears only while the adapter holds no rows, so paging over
        // rows already shown leaves them visible.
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
        // The refresh row and the load-more footer stop, so the list can be pulled or scrolled again.
        mIrc.setRefreshing(false);
        mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        showDialogErrorTip(msg);
    }

    /**
     * A refresh result replaces the rows, while any other result is appended. For example, a
     * refresh returning 10 rows resets the list and moves mPageIndex from 0 to 1. A later
     * load-more returning 0 rows leaves the index at 1 and sets the footer to THE_END.
     */
    @Override
    public void showListData(List<FaceLinkPictureModel> listEntity, PageBean pageBean) {
        if(mSquareListAdapter.getPageBean().isRefresh()) {
            mSquareListAdapter.reset(listEntity);
            mIrc.setRefreshing(false);
            // Clearing the flag here makes the next result append unless a new pull sets it again.
            mSquareListAdapter.getPageBean().setRefresh(false);//上拉加载
            if(listEntity.size() > 0) {
                String timeStr = listEntity.get(0).getCreated_time();
                // The refreshed time comes from the first row's created_time, reformatted from
                // "yyyy-MM-dd HH:mm:ss" to "yyyy/MM/dd HH:mm".
                timeStr = TimeUtil.formatDateStr2Desc(timeStr, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
                mSquareListAdapter.getPageBean().setRefreshedTime(timeStr);
            }
        } else {
            mSquareListAdapter.addAll(listEntity);
            mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
        if(listEntity.size() > 0)mPageIndex++;
        if(listEntity.size() == 0){
            mIrc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
        // The empty state depends on all rows held by the adapter, not on the size of this page.
        if (mSquareListAdapter.getData().size() > 0) {
            mLoadeTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        } else {
            mLoadeTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    @Override
    public void scrolltoTop() {
        mIrc.scrollToPosition(0);
        initData();
    }

    @Override
    public void updateLikeView(int position, LikeResponse likeResponse) {
        // A like value of 1 adds one to the counter and marks the row liked. A value of 0 removes
        // one but never goes below zero, so a counter of 0 stays 0. The payload string lets the
        // adapter rebind the row partially.
        FaceLinkPictureModel faceLinkPictureModel = mSquareListAdapter.get(position);
        Integer newLikeCounter = faceLinkPictureModel.getLike_counter();
        if (likeResponse.getLike() == 1) {
            //点赞
            faceLinkPictureModel.setLike_counter(newLikeCounter + 1);
            faceLinkPictureModel.setIs_like(1);
            mSquareListAdapter.notifyItemChanged(position, "action_like_button_button");
        } else if (likeResponse.getLike() == 0) {
            //取消点赞
            newLikeCounter = newLikeCounter>0?(newLikeCounter-1):0;
            faceLinkPictureModel.setLike_counter(newLikeCounter);
            faceLinkPictureModel.setIs_like(0);
            mSquareListAdapter.notifyItemChanged(position, "action_like_button_button");
        } else {
            Log.e(TAG, "OnLikeClik error!");
        }
    }

    @Override
    public void updateFollowView(int position, FollowResponse followResponse) {
        FaceLinkPictureModel faceLinkPictureModel = mSquareListAdapter.get(position);
        // Same-author rows receive the new follow value before this row's own flag is set; both
        // cases then rebind the whole list.
        updateAllFollowItemAsyn(faceLinkPictureModel, followResponse.getFollow());
        if (followResponse.getFollow() == 1) {
            //关注
            faceLinkPictureModel.setIs_follow(1);
            mSquareListAdapter.notifyDataSetChanged();
        } else if (followResponse.getFollow() == 0) {
            //取消关注
            faceLinkPictureModel.setIs_follow(0);
            mSquareListAdapter.notifyDataSetChanged();
        } else {
            Log.e(TAG, "OnFollowClik error!");
        }
    }

    /**
     * 更新所有关注项目，异步更新
     */
    private void updateAllFollowItemAsyn(FaceLinkPictureModel faceLinkModel, Integer is_follow){
        // Every loaded row by the same author gets the new follow state, not just the tapped one.
        // The scan runs on the main thread, which alone changes the adapter's list, and so does
        // the result.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Turns true on the first row whose author_uid equals the given row's. The tapped
                // row itself counts when it is in the adapter. A null author_uid on a row throws,
                // and the exception reaches onError.
                Boolean hasMatch = false;
                for(FaceLinkPictureModel faceLinkPictureModelItem : mSquareListAdapter.getData()) {
                    if(faceLinkPictureModelItem.getAuthor_uid().equals(faceLinkModel.getAuthor_uid())) {
                        if (hasMatch == false)
                            hasMatch = true;
                        faceLinkPictureModelItem.setIs_follow(is_follow);
                    }
                }
                e.onNext(hasMatch);
                e.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is given to the base class's mRxManager.
                        mRxManager.add(d);
                    }

                    @Override
                    public void onNext(Boolean hasMatch) {
                        if(hasMatch)
                            mSquareListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "facesContainer :"+e.getMessage());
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

    private Gson mGson = new Gson();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");
        // A user page opened from a row returns no data, with the row's position as request code.
        if (data == null) return;
        switch (requestCode){
            case DETAIL_REQUEST:
                Log.i(TAG, "onActivityResult");
                int position = data.getIntExtra("com.seltador.facelink.ui.square.activity.Position", -1);
                String strData = data.getStringExtra("com.seltador.facelink.ui.square.activity.Entity");
                FaceLinkPictureModel faceLinkPictureModel = mGson.fromJson(strData, FaceLinkPictureModel.class);
                if(position > -1) {
                    mSquareListAdapter.remove(position);
                    mSquareListAdapter.add(position, faceLinkPictureModel );
                    updateAllFollowItemAsyn(faceLinkPictureModel, faceLinkPictureModel.getIs_follow());
                }
                break;
        }
    }

    /**
     * Returns true when either permission is held. Otherwise it asks for both, and the answer
     * comes back in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSIONS_LOCATION, REQUEST_PERMISSION_LOCATION);
            return false;
        }

        return true;
    }
    /**
     * A first known location and a later change are handled the same way: each stores the location
     * and tries the first load.
     */
    public void initLocation() {
        mOnLocationChangeListener = new LocationHelper.LocationCallback() {
            @Override
            public void getLastKnownLocation(Location location) {
                mLocation = location;
                firstLoadData();
            }

            @Override
            public void onLocationChanged(Location location) {
                mLocation = location;
                firstLoadData();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                //位置状态发生改变
                Log.i(TAG, "location onStatusChanged:" + provider);
            }
        };
    }
    /**
     * When location is enabled, updates start with the values 10000 and 500 passed on to
     * LocationHelper unchanged. Otherwise a dialog asks the user to turn on GPS, and no updates
     * start.
     */
    private void registerLocation() {
        if (LocationHelper.isLocationEnabled(getContext())) {
            LocationHelper.requestLocation(getContext(), 10000, 500, mOnLocationChangeListener);
        } else {
            GpsDialog gpsDialog = new GpsDialog(getContext());
            gpsDialog.setMessage("您需要在系统设置中打开GPS");
            gpsDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts as granted only when at least two results arrive and the first two are both
        // granted. It then rebuilds the callback but does not start updates.
        if(requestCode == REQUEST_PERMISSION_LOCATION) {
            if (grantResults.length > 1 &&
                    (
                            grantResults[0] == PackageManager.PERMISSION_GRANTED
                                    &&
                                    grantResults[1] == PackageManager.PERMISSION_GRANTED
                    )
            ) {
                // 用户已经同意该权限
                initLocation();
            } else {
                // 用户拒绝了访问位置的请求
                Toast.makeText(getContext(), "没有访问权限！",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Unlike checkLocationPermission, this requires both permissions. Running updates are stopped
     * before a new request is made.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIrc.invalidate();
        // 开启监听
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            if(LocationHelper.isLocationEnabled(getContext())) {
                LocationHelper.stopLocationUpdates();
                LocationHelper.requestLocation(getContext(), 10000, 500, mOnLocationChangeListener);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LocationHelper.stopLocationUpdates();
    }
    @Override
    protected void onVisible() {
        super.onVisible();
        LocationHelper.stopLocationUpdates();
        LocationHelper.requestLocation(getContext(), 10000, 500, mOnLocationChangeListener);

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        LocationHelper.stopLocationUpdates();
    }

    /**
     * The reverse-geocode result is only logged.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        Log.i(TAG, "onRegeocodeSearched");

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * Sends a reverse-geocode query for a fixed point with GPS coordinates and a search radius of
     * 200, not for the device's location. The answer reaches onRegeocodeSearched.
     */
    private void testGpsToAddr(){
        geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 使用gps定位
        LatLonPoint point = new LatLonPoint(40,116);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 200,
                GeocodeSearch.GPS);
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }
}
