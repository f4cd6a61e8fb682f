/*
 * Replacement for OkGo 3's Progress (the library is not served): only the fields this app uses.
 * Upload progress fills currentSize and totalSize (bytes); the app itself uses tag and extra1
 * to pass a finished upload's result.
 */
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress {

    public String tag;
    public long currentSize;
    public long totalSize;
    public Serializable extra1;
}
