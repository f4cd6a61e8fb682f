/*
 * Replacement for irecyclerview (com.aspsine.irecyclerview), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.aspsine.irecyclerview;

/**
 * Replacement for irecyclerview's OnRefreshListener (the library is not served): called when the
 * list is pulled down far enough, or when setRefreshing(true) is called.
 */
public interface OnRefreshListener {
    void onRefresh();
}
