// Replacement of ChatKit (not served here): only the members this app calls.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

/**
 * Given by the caller to the list adapters: loads the picture at url into imageView (avatars).
 */
public interface ImageLoader {

    void loadImage(ImageView imageView, String url);
}
