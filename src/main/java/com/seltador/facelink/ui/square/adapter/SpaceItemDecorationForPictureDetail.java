/*
 * Pads each RecyclerView item by fixed amounts. In vertical mode it removes all padding from items
 * whose adapter view type is one of two reserved values.
 */
package com.seltador.facelink.ui.square.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecorationForPictureDetail extends RecyclerView.ItemDecoration {
    private int leftSpace;
    private int rightSpace;
    private int topSpace;
    private int bottomSpace;
    private int spanCount = 1;
    private TYPE type;

    public SpaceItemDecorationForPictureDetail(int leftSpace, int rightSpace, int topSpace, int bottomSpace, TYPE type) {
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.type = type;
    }

    public SpaceItemDecorationForPictureDetail(int halfSpace, TYPE type) {
        this.leftSpace = halfSpace;
        this.rightSpace = halfSpace;
        this.topSpace = halfSpace;
        this.bottomSpace = halfSpace;
        this.type = type;
    }

    public SpaceItemDecorationForPictureDetail(int halfSpace, TYPE type, int spanCount) {
        this.leftSpace = halfSpace;
        this.rightSpace = halfSpace;
        this.topSpace = halfSpace;
        this.bottomSpace = halfSpace;
        this.type = type;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // These starting values are what HORIZONTAL mode returns, since that mode has no branch of
        // its own.
        outRect.left = leftSpace;
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;
        outRect.top = topSpace;
        if (type.equals(TYPE.VERTICAL)) {
            // The view type is looked up by adapter position, so the rule follows what the adapter
            // reports for that item, not where the view sits on screen.
            int itemPosition = parent.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(itemPosition);
            // The two reserved special view types get no offsets
            if (viewType == -2147483647
                    || viewType == Integer.MIN_VALUE) {
                outRect.set(0, 0, 0, 0);
            } else {
                // This rewrites the same four values assigned above, so ordinary items keep their
                // full spacing.
                outRect.set(leftSpace, topSpace, rightSpace, bottomSpace);
            }

        }

    }

    /**
     * Each decoration class declares its own TYPE, so a constant from one class cannot be passed
     * to another class's constructor.
     */
    public enum TYPE {
        VERTICAL,
        HORIZONTAL
    }
}
