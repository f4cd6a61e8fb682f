/*
 * Feeds FaceLinkPictureModel items into SquareListViewHolder rows. Each holder gets the fragment,
 * the SquareListPresenter and a distance flag when it is created, then the presenter, item and
 * position when it is bound.
 */
package com.seltador.facelink.ui.square.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.ui.square.presenter.SquareListPresenter;
import com.seltador.facelink.ui.square.viewholder.SquareListViewHolder;

public class SquareListAdapter extends BaseReclyerViewAdapter<FaceLinkPictureModel> {

    public static final String TAG = SquareListAdapter.class.getSimpleName();

    //item type
    public static final int ITEM_VIEW_TYPE_IMAGE = 1;
    public static final int ITEM_VIEW_TYPE_URL = 2;
    public static final int ITEM_VIEW_TYPE_DEFAULT = 0;

    /**
     * These strings match SquareHotAdapter's constants exactly.
     */
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";
    public static final String ACTION_COLLECTION_BUTTON_CLICKED = "action_collection_button_button";

    private Fragment mFragment;
    private SquareListPresenter mPresenter;

    private Context mContext;

    /**
     * This stays false unless the four-argument constructor sets it. The value is only forwarded
     * to SquareListViewHolder.create.
     */
    private boolean mDistance = false;

    public SquareListAdapter(Context context, Fragment mFragment, SquareListPresenter mPresenter) {
        super(context);
        this.mContext = context;
        this.mPresenter = mPresenter;
        this.mFragment = mFragment;
    }

    public SquareListAdapter(Context context, Fragment mFragment, SquareListPresenter mPresenter, boolean Distance) {
        super(context);
        this.mContext = context;
        this.mPresenter = mPresenter;
        this.mFragment = mFragment;
        this.mDistance = Distance;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 equals ITEM_VIEW_TYPE_DEFAULT, so every holder is created with the default type and
        // any holder can be rebound to any item.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SquareListViewHolder.create(mContext, mFragment, viewType, mPresenter, mDistance);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof SquareListViewHolder) {
            ((SquareListViewHolder) holder).setData(mPresenter, get(position), position);

            // This logs every bind at info level, including each rebind of a recycled holder while
            // the list scrolls.
            Log.i(TAG, "SquareListAdapter  onBindViewHolder position:" + position);
        }
    }


}
