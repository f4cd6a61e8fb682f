/*
 * Binds Image items to FindFaceAnimationViewHolder rows for a RecyclerView. Unlike the other
 * adapters here it carries no presenter, so each holder receives only the Image at its position
 * and the position.
 */
package com.seltador.facelink.ui.findface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.findface.viewholder.FindFaceAnimationViewHolder;

public class PhotoAnimationAdapter extends BaseReclyerViewAdapter<Image> {

    public static final int MAX_FACE_ID = 1000;
    public static final int ROW = 12;
    public static final int COLUMN = 10;

    public PhotoAnimationAdapter(Context context) {
        super(context);
        // mContext is not declared in this class, so this assigns the field inherited from
        // BaseReclyerViewAdapter, which onCreateViewHolder then reads.
        mContext = context;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, so one holder class covers the whole list.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FindFaceAnimationViewHolder.create(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof FindFaceAnimationViewHolder) {
            FindFaceAnimationViewHolder viewHolder = (FindFaceAnimationViewHolder)holder;
            viewHolder.setData(get(position), position);
        }
    }
}
