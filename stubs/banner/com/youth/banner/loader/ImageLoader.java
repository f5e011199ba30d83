/*
 * Stand-in for the banner library's image loader (the library is not served by the registry).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /**
     * Puts the image at path, one of the items given to Banner.setImages, into imageView.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
