/*
 * Feeds Integer items to a horizontal RecyclerView, with each row a
 * SimmilarFaceHorizontalRecyclerViewItemHolder. Holders are created with only the context and
 * activity. The FindFaceResultPresenter is handed to each holder when it is bound, together with
 * the Integer at that position and the position.
 */
package com.seltador.facelink.ui.findface.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.ui.findface.presenter.FindFaceResultPresenter;
import com.seltador.facelink.ui.findface.viewholder.SimmilarFaceHorizontalRecyclerViewItemHolder;

public class HorizontalSimmilarFaceAdapter extends BaseReclyerViewAdapter<Integer> {

    /**
     * A simple holder that pairs a face count, kept as a String, with a face Bitmap; both fields
     * are public and stay unset until assigned.
     */
    public static class HorizontalSimmilarFaceModel {
        public String faceCount;
        public Bitmap faceBitmap;
    }

    private Context mContext;
    private FindFaceResultPresenter mPresenter;
    private Activity mActivity;

    public HorizontalSimmilarFaceAdapter(Context context, FindFaceResultPresenter presenter, Activity activity) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mActivity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type is reported, so one holder class serves every row.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SimmilarFaceHorizontalRecyclerViewItemHolder.create(mContext, mActivity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof SimmilarFaceHorizontalRecyclerViewItemHolder) {
            SimmilarFaceHorizontalRecyclerViewItemHolder viewHolder = (SimmilarFaceHorizontalRecyclerViewItemHolder)holder;
            viewHolder.setData(mPresenter, get(position), position);
        }
    }

}
