// Replacement of Luban (not served here): only the members this app calls.
package top.zibin.luban;

import java.io.File;

/**
 * Told on the main thread, for each image: onStart before it is compressed, then onSuccess with
 * the compressed file or onError.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
