/*
 * Replacement for irecyclerview (com.aspsine.irecyclerview), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.aspsine.irecyclerview.baseadapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.aspsine.irecyclerview.animation.BaseAnimation;
import com.aspsine.irecyclerview.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for irecyclerview's BaseReclyerViewAdapter (the library is not served): only the
 * members this app calls. It holds the list of items (each change notifies the RecyclerView), the
 * paging state, and an optional animation run on each item the first time its position is bound.
 * Subclasses create and fill the view holders.
 */
public abstract class BaseReclyerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ANIMATION_DURATION = 300;

    protected Context mContext;
    private final List<T> mData = new ArrayList<T>();
    private final PageBean mPageBean = new PageBean();
    private BaseAnimation mLoadAnimation;
    private int mLastAnimatedPosition = -1;

    public BaseReclyerViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Runs the load animation on positions not animated before. Subclasses call this first.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mLoadAnimation != null && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            for (Animator animator : mLoadAnimation.getAnimators(holder.itemView)) {
                animator.setDuration(ANIMATION_DURATION);
                animator.start();
            }
        }
    }

    public T get(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    public int size() {
        return mData.size();
    }

    public void clear() {
        mData.clear();
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Appends the items at the end of the list.
     */
    public void addAll(List<T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Replaces the whole list with the items.
     */
    public void reset(List<T> data) {
        mData.clear();
        mData.addAll(data);
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public PageBean getPageBean() {
        return mPageBean;
    }

    public void openLoadAnimation(BaseAnimation animation) {
        this.mLoadAnimation = animation;
    }
}
