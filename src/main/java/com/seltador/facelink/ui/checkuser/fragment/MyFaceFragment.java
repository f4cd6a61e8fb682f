/*
 * Shows one user's MyFace entries in a vertical recycler list. When the view is set up it builds
 * the adapter, reads the user id from the arguments and asks the presenter for the list. The
 * presenter answers through showMyFaceList, which replaces the rows. The toast, loading and error
 * callbacks have empty bodies, so none of them changes the screen.
 */
package com.seltador.facelink.ui.checkuser.fragment;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.animation.ScaleInAnimation;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.MyFace;
import com.seltador.facelink.ui.checkuser.adapter.MyFaceAdapter;
import com.seltador.facelink.ui.checkuser.contract.MyFaceContract;
import com.seltador.facelink.ui.checkuser.model.MyFaceModel;
import com.seltador.facelink.ui.checkuser.presenter.MyFacePresenter;
import com.seltador.facelink.ui.square.adapter.SpaceItemDecoration;

import java.util.List;

public class MyFaceFragment extends BaseFragment<MyFacePresenter, MyFaceModel> implements MyFaceContract.View{
    @BindView(R.id.irc)
    IRecyclerView irc;
    @BindView(R.id.loadedTip)
    LoadingTip mLoadingTip;

    private MyFaceAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;

    private int uid;

    /**
     * Only the title is set here; the caller must also supply an arguments bundle holding an int
     * "uid", which initView reads.
     */
    public static MyFaceFragment getInstance(String title) {
        MyFaceFragment fragment = new MyFaceFragment();
        fragment.fragmentTitle = title;
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_only_recyclerview;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    /**
     * The adapter is created before the request is sent, so a response always has a list to fill.
     * getArguments must not be null at this point, and a missing "uid" key yields 0.
     */
    @Override
    protected void initView() {
        initReclerView();
        uid = getArguments().getInt("uid");
        loadData();
    }

    @Override
    protected void initData() {

    }


    /**
     * The second setLayoutManager call replaces the first, so the list runs with the
     * auto-measuring manager.
     */
    private void initReclerView() {
        irc.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new MyFaceAdapter(getContext(),mPresenter);
        mAdapter.openLoadAnimation(new ScaleInAnimation());

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        irc.setLayoutManager(linearLayoutManager);

        irc.setAdapter(mAdapter);

        irc.addItemDecoration(new SpaceItemDecoration(10, SpaceItemDecoration.TYPE.VERTICAL,2));
    }

    private void loadData( ) {
        mPresenter.getMyFaceRequest(uid);

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Clearing first makes each response replace the whole list instead of adding to it.
     */
    @Override
    public void showMyFaceList(DrupalResponse<List<MyFace>> response) {
        mAdapter.clear();

        mAdapter.addAll(response.data);
    }

}
