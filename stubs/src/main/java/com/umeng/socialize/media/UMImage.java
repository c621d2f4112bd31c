// Stands in for Umeng share's image (com.umeng.socialize.media.UMImage): a drawable resource of the app.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage
{
    final int resId;

    public UMImage(Context context, int resId)
    {
        this.resId = resId;
    }
}
