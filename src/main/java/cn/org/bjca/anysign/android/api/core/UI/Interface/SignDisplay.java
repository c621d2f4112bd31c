package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;
import android.view.View;

import cn.org.bjca.anysign.android.api.callback.SignCallback;

/**
 * A signing screen: SignManager builds it with layoutContent, shows getView, and on finish asks
 * for the image of the normal pad (renderSignView) or of the stitched pads (renderSignBitmap),
 * scaled by the given factor.
 */
public interface SignDisplay {

    void setListener(SignCallback callback);

    Bitmap renderSignBitmap(float dpi) throws Throwable;

    Bitmap renderSignView(float dpi) throws Throwable;

    void layoutContent() throws Throwable;

    View getView();
}
