// Replacement of FlowLayout (not served here): only the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.Set;
import java.util.TreeSet;

/**
 * A FlowLayout of the adapter's tags. A tap selects or unselects the tag (its container is
 * checked, so state_checked selectors on the tag view apply), then goes to the OnTagClickListener.
 * The tag at position 0 can only be selected after setFirstCanSelected(true). The layout
 * attribute max_select limits how many tags can be selected (-1, the default, for no limit); a
 * tap past the limit selects nothing and calls OnCustomCallback.onMaxNumSelected.
 */
public class TagFlowLayout extends FlowLayout {

    private final Set<Integer> selected = new TreeSet<>();
    private int maxSelect = -1;
    private boolean firstCanSelected;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;
    private OnCustomCallback mCustomCallback;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("max_select".equals(attrs.getAttributeName(i))) {
                maxSelect = attrs.getAttributeIntValue(i, -1);
            }
        }
    }

    /** Shows one tag per adapter item; the selection starts empty. */
    public void setAdapter(TagAdapter adapter) {
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView container = new TagView(getContext());
            if (tagView.getLayoutParams() != null) {
                container.setLayoutParams(tagView.getLayoutParams());
            }
            tagView.setDuplicateParentStateEnabled(true);
            container.addView(tagView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(container, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(container, position, TagFlowLayout.this);
                    }
                }
            });
            addView(container);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setmCustomCallback(OnCustomCallback customCallback) {
        mCustomCallback = customCallback;
    }

    public void setFirstCanSelected(boolean firstCanSelected) {
        this.firstCanSelected = firstCanSelected;
    }

    /** The selected positions, in ascending order. */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(selected);
    }

    private void onTagTapped(TagView container, int position) {
        if (position == 0 && !firstCanSelected) {
            return;
        }
        if (selected.contains(position)) {
            selected.remove(position);
            container.setChecked(false);
        } else if (maxSelect > 0 && selected.size() >= maxSelect) {
            if (mCustomCallback != null) {
                mCustomCallback.onMaxNumSelected(maxSelect);
            }
            return;
        } else {
            selected.add(position);
            container.setChecked(true);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList());
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    /** Told when a tap would select more tags than max_select allows. */
    public interface OnCustomCallback {
        void onMaxNumSelected(int maxNum);
    }

    /** Holds one tag view and carries its checked state. */
    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
