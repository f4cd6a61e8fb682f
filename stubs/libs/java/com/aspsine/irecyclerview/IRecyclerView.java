/*
 * Replacement for irecyclerview (com.aspsine.irecyclerview), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aspsine.irecyclerview.widget.LoadMoreFooterView;

import java.util.List;

/**
 * Replacement for irecyclerview's IRecyclerView (the library is not served): only the members this
 * app calls. A RecyclerView whose adapter is wrapped so that it shows, in this order:
 * a pull-to-refresh row (view type Integer.MIN_VALUE), a header container row
 * (Integer.MIN_VALUE + 1), the app's items, and a load-more footer row (Integer.MAX_VALUE).
 * The three extra rows span the full width in a StaggeredGridLayoutManager.
 * Pull-to-refresh and load-more need no XML attributes: both work once their listener is set.
 */
public class IRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MAX_VALUE;
    /** Rows before the app's first item: the refresh row and the header container. */
    private static final int LEADING_ROWS = 2;

    private final FrameLayout mRefreshHeaderView;
    private final LinearLayout mHeaderContainer;
    private final LoadMoreFooterView mLoadMoreFooterView;
    private final int mRefreshHeight;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mRefreshing;
    private float mLastY;
    private WrapperAdapter mWrapperAdapter;

    /**
     * Calls the load-more listener when the list stops at its end while the footer is GONE and
     * there is at least one item.
     */
    private final OnScrollListener mOnLoadMoreScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == SCROLL_STATE_IDLE
                    && mOnLoadMoreListener != null
                    && mLoadMoreFooterView.getStatus() == LoadMoreFooterView.Status.GONE
                    && mWrapperAdapter != null
                    && mWrapperAdapter.mAdapter.getItemCount() > 0
                    && isAtEnd()) {
                mOnLoadMoreListener.onLoadMore(mLoadMoreFooterView);
            }
        }
    };

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);

        mRefreshHeaderView = new FrameLayout(context);
        mRefreshHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshHeaderView.addView(new ProgressBar(context),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLoadMoreFooterView = new LoadMoreFooterView(context);
        mLoadMoreFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addOnScrollListener(mOnLoadMoreScrollListener);
    }

    /**
     * Shows the adapter's items between the header container and the load-more footer.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapperAdapter != null) {
            mWrapperAdapter.mAdapter.unregisterAdapterDataObserver(mWrapperAdapter.mObserver);
        }
        mWrapperAdapter = new WrapperAdapter(adapter);
        super.setAdapter(mWrapperAdapter);
    }

    public void addHeaderView(View view) {
        mHeaderContainer.addView(view);
    }

    public LinearLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public OnScrollListener getmOnLoadMoreScrollListener() {
        return mOnLoadMoreScrollListener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        mLoadMoreFooterView.setStatus(status);
    }

    /**
     * true opens the refresh row and calls the refresh listener; false closes the row.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            setRefreshHeaderHeight(mRefreshHeight);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        } else {
            setRefreshHeaderHeight(0);
        }
    }

    /**
     * An open refresh row is kept at the top of the list, where the layout starts from it.
     */
    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeaderView.getLayoutParams();
        lp.height = height;
        mRefreshHeaderView.setLayoutParams(lp);
        if (height > 0) {
            scrollToPosition(0);
        }
    }

    /**
     * true when a row before the first item, or the first item, is shown and nothing is above the
     * top edge. (canScrollVertically is not used: the extra rows may have no height.)
     */
    private boolean isAtTop() {
        int firstPosition = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            firstPosition = Math.min(firstPosition, getChildAdapterPosition(child));
            top = Math.min(top, getLayoutManager().getDecoratedTop(child));
        }
        return firstPosition <= LEADING_ROWS && top >= getPaddingTop();
    }

    /**
     * true when the last item, or the footer after it, is shown and nothing is below the bottom
     * edge.
     */
    private boolean isAtEnd() {
        int lastPosition = -1;
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            lastPosition = Math.max(lastPosition, getChildAdapterPosition(child));
            bottom = Math.max(bottom, getLayoutManager().getDecoratedBottom(child));
        }
        return lastPosition >= mWrapperAdapter.getItemCount() - 2 && bottom <= getHeight() - getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Pulling down at the top of the list opens the refresh row by half the finger's travel;
     * letting go with the row at least its full height starts a refresh, otherwise it closes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mOnRefreshListener != null && !mRefreshing) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = e.getY() - mLastY;
                    mLastY = e.getY();
                    int height = mRefreshHeaderView.getLayoutParams().height;
                    if (height > 0 || (dy > 0 && isAtTop())) {
                        setRefreshHeaderHeight(Math.max(0, height + (int) (dy / 2)));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mRefreshHeaderView.getLayoutParams().height >= mRefreshHeight) {
                        setRefreshing(true);
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Puts the refresh row, the header container and the footer around the app's adapter and
     * passes the app adapter's changes on with its positions moved past the leading rows.
     */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        final Adapter mAdapter;
        final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + LEADING_ROWS, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + LEADING_ROWS, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + LEADING_ROWS, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + LEADING_ROWS, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + LEADING_ROWS, toPosition + LEADING_ROWS);
            }
        };

        WrapperAdapter(Adapter adapter) {
            this.mAdapter = adapter;
            adapter.registerAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + LEADING_ROWS + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == 1) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return mAdapter.getItemViewType(position - LEADING_ROWS);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new ViewHolder(mRefreshHeaderView) {
                };
            }
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(mHeaderContainer) {
                };
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new ViewHolder(mLoadMoreFooterView) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isItem(position)) {
                mAdapter.onBindViewHolder(holder, position - LEADING_ROWS);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isItem(position)) {
                mAdapter.onBindViewHolder(holder, position - LEADING_ROWS, payloads);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            int type = holder.getItemViewType();
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if ((type == TYPE_REFRESH_HEADER || type == TYPE_HEADER || type == TYPE_LOAD_MORE_FOOTER)
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }

        private boolean isItem(int position) {
            return position >= LEADING_ROWS && position < getItemCount() - 1;
        }
    }
}
