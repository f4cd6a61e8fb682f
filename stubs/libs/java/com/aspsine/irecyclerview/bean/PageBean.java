/*
 * Replacement for irecyclerview (com.aspsine.irecyclerview), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.aspsine.irecyclerview.bean;

/**
 * Replacement for irecyclerview's PageBean (the library is not served): whether the next page
 * replaces the list (a refresh, the default for the first page) or is appended, and when the
 * list was last refreshed.
 */
public class PageBean {
    private boolean refresh = true;
    private String refreshedTime;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRefreshedTime(String refreshedTime) {
        this.refreshedTime = refreshedTime;
    }
}
