/*
 * Feeds FaceLinkPictureModel items into HotViewHolder rows. The fragment and SquareHotPresenter go
 * into each holder when it is created, and the presenter is passed again with the item at bind
 * time.
 */
package com.seltador.facelink.ui.square.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.ui.square.presenter.SquareHotPresenter;
import com.seltador.facelink.ui.square.viewholder.HotViewHolder;

public class SquareHotAdapter extends BaseReclyerViewAdapter<FaceLinkPictureModel> {

    /**
     * These strings match SquareListAdapter's constants exactly, so comparing the action string
     * alone does not tell the two adapters apart.
     */
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";
    public static final String ACTION_COLLECTION_BUTTON_CLICKED = "action_collection_button_button";

    private Fragment mFragment;
    private SquareHotPresenter mPresenter;

    private Context mContext;

    public SquareHotAdapter(Context context , Fragment fragment , SquareHotPresenter presenter) {
        super(context);
        this.mContext = context;
        this.mPresenter = presenter;
        this.mFragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports type 0, so HotViewHolder.create always receives viewType 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return HotViewHolder.create(mContext, mFragment, viewType, mPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first. setData then fills the holder with the item at this
        // position.
        super.onBindViewHolder(holder, position);
        if (holder instanceof HotViewHolder) {
            ((HotViewHolder) holder).setData(mPresenter,get(position), position);
        }
    }

}
