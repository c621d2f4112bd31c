// Stands in for ImageSelector 2.x's ISNav (library not served).
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

/**
 * Entry point: holds the app's image loader and opens the picture list or the camera for a
 * result (paths under "result").
 */
public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        this.imageLoader = loader;
    }

    /** Shows the file with the app's loader; false when none was set. */
    public boolean displayImage(Context context, String path, ImageView imageView) {
        if (imageLoader == null) {
            return false;
        }
        imageLoader.displayImage(context, path, imageView);
        return true;
    }

    public void toListActivity(Object source, ISListConfig config, int reqCode) {
        start(source, ISListActivity.class, config, reqCode);
    }

    public void toCameraActivity(Object source, ISCameraConfig config, int reqCode) {
        start(source, ISCameraActivity.class, config, reqCode);
    }

    /** source is an Activity or a support or platform Fragment. */
    private static void start(Object source, Class<?> screen, java.io.Serializable config, int reqCode) {
        if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(new Intent(activity, screen).putExtra("config", config), reqCode);
        } else if (source instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) source;
            fragment.startActivityForResult(new Intent(fragment.getActivity(), screen).putExtra("config", config), reqCode);
        } else if (source instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) source;
            fragment.startActivityForResult(new Intent(fragment.getActivity(), screen).putExtra("config", config), reqCode);
        }
    }
}
