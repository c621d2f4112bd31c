/*
 * ImageSpan for one face bitmap; order is its position when composeFaces tiles the faces.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public class FaceSpan extends ImageSpan {
    public int order;

    public FaceSpan(Context context, Bitmap b) {
        super(context, b);
    }

}
