// Stands in for ImageSelector 2.x's common.ImageLoader (library not served).
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's hook that shows a picture file in the picker's grid.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
