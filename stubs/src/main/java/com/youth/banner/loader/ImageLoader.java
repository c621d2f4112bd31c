// Stands in for Banner 1.4's loader.ImageLoader (library not served).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's hook that shows one banner item in the page view the banner creates.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
