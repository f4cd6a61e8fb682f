/*
 * Replacement for irecyclerview (com.aspsine.irecyclerview), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.aspsine.irecyclerview;

import android.view.View;

/**
 * Replacement for irecyclerview's OnLoadMoreListener (the library is not served): called with the
 * load-more footer when the list has been scrolled to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
