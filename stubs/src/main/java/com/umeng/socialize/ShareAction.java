// Stands in for Umeng share (com.umeng.socialize.ShareAction). No share platform (WeChat app, Umeng
// service) is reachable here: open() reports on the main thread that the share did not complete.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction
{
    private UMWeb media;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity)
    {
    }

    public ShareAction withMedia(UMWeb media)
    {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms)
    {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener)
    {
        this.listener = listener;
        return this;
    }

    /** Tries the first platform offered; it fails, as no share service is present. */
    public void open()
    {
        if (listener == null || platforms.length == 0)
        {
            return;
        }
        final SHARE_MEDIA platform = platforms[0];
        final UMShareListener callback = listener;
        final String what = String.valueOf(media);
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onStart(platform);
                callback.onError(platform, new Throwable("分享服务不可用: " + platform + " " + what));
            }
        });
    }
}
