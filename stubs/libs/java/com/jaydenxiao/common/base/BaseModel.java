/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.base;

/**
 * Replacement for jaydenxiao common's BaseModel (the library is not served): a marker interface
 * that the app's contract models extend.
 */
public interface BaseModel {
}
