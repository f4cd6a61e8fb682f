/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Replacement for jaydenxiao common's LoadingTip (the library is not served): a view that shows
 * the state of a list's loading. loading shows a spinner and a text, error and empty show a text,
 * finish hides the view. It starts hidden. Built in code.
 */
public class LoadingTip extends LinearLayout {

    public enum LoadStatus {
        loading, finish, error, empty
    }

    private final ProgressBar mProgressBar;
    private final TextView mTipView;

    public LoadingTip(Context context) {
        this(context, null);
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTipView = new TextView(context);
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    public void setLoadingTip(LoadStatus status) {
        switch (status) {
            case loading:
                setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mTipView.setText("加载中...");
                break;
            case error:
                setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mTipView.setText("加载失败");
                break;
            case empty:
                setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mTipView.setText("暂无数据");
                break;
            case finish:
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Replaces the text under the current state.
     */
    public void setTips(String tips) {
        mTipView.setText(tips);
    }
}
