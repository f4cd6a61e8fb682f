/*
 * Binds SwipingFace items to SwipingFaceViewHolder rows. Each holder gets the SwipingFacePresenter
 * when it is created, and again with the item and position when it is bound.
 */
package com.seltador.facelink.ui.square.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.SwipingFace;
import com.seltador.facelink.ui.square.presenter.SwipingFacePresenter;
import com.seltador.facelink.ui.square.viewholder.SwipingFaceViewHolder;

public class SwipingFaceAdapter extends BaseReclyerViewAdapter<SwipingFace> {


    private SwipingFacePresenter mPresenter;

    private Context mContext;

    public SwipingFaceAdapter(Context context, SwipingFacePresenter presenter) {
        super(context);
        this.mContext = context;
        this.mPresenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No getItemViewType override exists here, so the viewType passed through comes from the
        // base adapter.
        return SwipingFaceViewHolder.create(mContext, viewType, mPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Holders of any other class get only the base binding and receive no item data.
        if (holder instanceof SwipingFaceViewHolder) {
            ((SwipingFaceViewHolder) holder).setData(mPresenter, get(position), position);
        }
    }

}
