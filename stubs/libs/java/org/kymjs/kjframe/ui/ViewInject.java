/*
 * Replacement for KJFrame (org.kymjs.kjframe), which is not served:
 * written from this app's callers, only the members they use.
 */
package org.kymjs.kjframe.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Replacement for KJFrame's ViewInject (org.kymjs.kjframe, not served): only toast(String). The
 * callers pass no Context, so the toast uses the running application, read from the platform's
 * android.app.ActivityThread.currentApplication() (not in the public SDK, hence reflection).
 */
public class ViewInject {

    public static void toast(String msg) {
        Toast.makeText(currentApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
