/*
 * Supplies rows of MyFace items to a recycler list. MyFaceViewHolder.create builds each holder
 * from the view type and the presenter. On each bind the holder gets the presenter, the item and
 * its position, so row actions can reach the presenter.
 */
package com.seltador.facelink.ui.checkuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.MyFace;
import com.seltador.facelink.ui.checkuser.presenter.MyFacePresenter;
import com.seltador.facelink.ui.checkuser.viewholder.MyFaceViewHolder;

public class MyFaceAdapter extends BaseReclyerViewAdapter<MyFace> {
    private Context mContext;
    private MyFacePresenter mPresenter;


    public MyFaceAdapter(Context context,MyFacePresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return MyFaceViewHolder.create(mContext, viewType,mPresenter);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only MyFaceViewHolder rows receive data; any other holder type gets just the binding
        // that super already did.
        if (holder instanceof MyFaceViewHolder) {
            ((MyFaceViewHolder) holder).setData(mPresenter, get(position), position);

        }
    }


}
