/*
 * A RecyclerView adapter for a photo's comments: onCreateViewHolder always builds a
 * CommentRecyclerViewItemHolder from the adapter's context, and binding hands that row the
 * presenter, the comment at its position and the position itself.
 */
package com.seltador.facelink.ui.square.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.Comment;
import com.seltador.facelink.ui.square.presenter.PictureDetailPresenter;
import com.seltador.facelink.ui.square.viewholder.CommentRecyclerViewItemHolder;

/**
 * Binds the comments of a photo into CommentRecyclerViewItemHolder rows.
 */
public class CommentAdapter extends BaseReclyerViewAdapter<Comment> {

    /**
     * Held only to pass unchanged to every row on bind; the adapter never calls it itself.
     */
    private PictureDetailPresenter mPresenter;

    public CommentAdapter(Context context, PictureDetailPresenter presenter) {
        super(context);
        this.mPresenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommentRecyclerViewItemHolder.create(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base bind runs for every holder first; the check then lets only comment rows receive
        // data.
        if (holder instanceof CommentRecyclerViewItemHolder) {
            ((CommentRecyclerViewItemHolder) holder).setData(mPresenter, get(position), position);
        }
    }
}
