/*
 * Adds fixed spacing around every RecyclerView item. When spanCount is 1, the item at position 1
 * gets one side zeroed, and which side depends on the list direction.
 */
package com.seltador.facelink.ui.square.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpace;
    private int rightSpace;
    private int topSpace;
    private int bottomSpace;
    /**
     * This stays 1 unless the three-argument constructor sets it. Any other value turns off the
     * position-1 adjustment.
     */
    private int spanCount = 1;
    private TYPE type;

    public SpaceItemDecoration(int leftSpace, int rightSpace, int topSpace, int bottomSpace, TYPE type) {
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.type = type;
    }

    public SpaceItemDecoration(int halfSpace, TYPE type) {
        this.leftSpace = halfSpace;
        this.rightSpace = halfSpace;
        this.topSpace = halfSpace;
        this.bottomSpace = halfSpace;
        this.type = type;
    }

    public SpaceItemDecoration(int halfSpace, TYPE type, int spanCount) {
        this.leftSpace = halfSpace;
        this.rightSpace = halfSpace;
        this.topSpace = halfSpace;
        this.bottomSpace = halfSpace;
        this.type = type;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // All four sides start from the configured values. type must be non-null because it is
        // dereferenced below.
        outRect.left = leftSpace;
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;
        outRect.top = topSpace;
        if (type.equals(TYPE.VERTICAL)) {
            // In single-span lists the item at position 1 gets no top offset
            if (parent.getChildPosition(view) == 1 && spanCount == 1) {
                outRect.top = 0;
            }
        } else {
            // This is the horizontal counterpart: position 1 loses its left offset. Example with 8
            // on all sides: position 1 gets left 0 and 8 on the other sides, while every other
            // position gets 8 on all four.
            if (parent.getChildPosition(view) == 1 && spanCount == 1) {
                outRect.left = 0;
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
