/*
 * Pads each item by fixed amounts in vertical mode, except items whose adapter view type is one of
 * two reserved values. In horizontal mode it adds no spacing at all.
 */
package com.seltador.facelink.ui.square.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecorationSpan1List extends RecyclerView.ItemDecoration {
    private int leftSpace;
    private int rightSpace;
    private int topSpace;
    private int bottomSpace;
    private int spanCount = 1;
    private TYPE type;

    public SpaceItemDecorationSpan1List(int leftSpace, int rightSpace, int topSpace, int bottomSpace, TYPE type) {
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.type = type;
    }

    public SpaceItemDecorationSpan1List(int halfSpace, TYPE type) {
        this.leftSpace = halfSpace;
        this.rightSpace = halfSpace;
        this.topSpace = halfSpace;
        this.bottomSpace = halfSpace;
        this.type = type;
    }

    public SpaceItemDecorationSpan1List(int halfSpace, TYPE type, int spanCount) {
        this.leftSpace = halfSpace;
        this.rightSpace = halfSpace;
        this.topSpace = halfSpace;
        this.bottomSpace = halfSpace;
        this.type = type;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftSpace;
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;
        outRect.top = topSpace;
        if (type.equals(TYPE.VERTICAL)) {
            // Example with 8 on all sides: an ordinary item gets left 8, top 8, right 8, bottom 8,
            // while an item of a reserved type gets all zeros.
            int itemPosition = parent.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(itemPosition);
            // The two reserved special view types get no offsets
            if (viewType == -2147483647
                    || viewType == Integer.MIN_VALUE) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(leftSpace, topSpace, rightSpace, bottomSpace);
            }
        } else {
            // HORIZONTAL discards the values assigned at the top, so every item is laid out with
            // zero offsets.
            outRect.setEmpty();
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
