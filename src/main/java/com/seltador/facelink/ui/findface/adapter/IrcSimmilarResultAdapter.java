/*
 * Lists FindFaceResult.FacelinkInfo entries in a RecyclerView, one SimmilarResultIrcItemHolder per
 * row. The holder is built from the context alone. Each time it is bound it gets the
 * FindFaceResultPresenter, the entry at its position and the position, so the same presenter
 * serves every row.
 */
package com.seltador.facelink.ui.findface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.FindFaceResult;
import com.seltador.facelink.ui.findface.presenter.FindFaceResultPresenter;
import com.seltador.facelink.ui.findface.viewholder.SimmilarResultIrcItemHolder;

public class IrcSimmilarResultAdapter extends BaseReclyerViewAdapter<FindFaceResult.FacelinkInfo> {

    private Context mContext;
    private FindFaceResultPresenter mPresenter;

    public IrcSimmilarResultAdapter(Context context, FindFaceResultPresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SimmilarResultIrcItemHolder.create(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof SimmilarResultIrcItemHolder) {
            SimmilarResultIrcItemHolder viewHolder = (SimmilarResultIrcItemHolder)holder;
            // Holders of any other type are skipped after the base binding, so the cast above
            // cannot fail.
            viewHolder.setData(mPresenter, get(position), position);
        }
    }

}
