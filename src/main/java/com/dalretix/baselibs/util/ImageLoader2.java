/*
 * Wraps Picasso as a process-wide image loader. init builds one Picasso instance on an OkHttp
 * client with a disk cache, and the display methods load URLs or local files into ImageViews with
 * grey or caller-given placeholders. init must run before any display call, because those methods
 * use the static picasso field directly. The first init also installs the instance as Picasso's
 * singleton, so Picasso's own singleton accessor returns this same configured instance.
 */
package com.dalretix.baselibs.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elvishew.xlog.XLog;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.dalretix.baselibs.AppContext;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class ImageLoader2 {

    private static final String TAG = ImageLoader2.class.getSimpleName();

    /**
     * Application context, so the loader does not keep a reference to an activity.
     */
    private static Context mContext;
    private static Picasso picasso;
    /**
     * Default placeholder and error image for the display overloads that take no resource ID;
     * every init call overwrites it, while picasso is built only once.
     */
    private static int placeholder;

    /**
     * RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory but
     * dropping alpha.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public static void init(Context context, int placeholder){
        mContext = context.getApplicationContext();
        ImageLoader2.placeholder = placeholder;
        // Only the first call builds Picasso, because setSingletonInstance throws if a singleton
        // already exists; later calls only update the context and placeholder.
        if (picasso == null){

            String cacheDir = null;
            // The external cache is chosen only when storage is mounted and both read and write
            // permissions are granted; otherwise the internal cache directory below is used.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (AppContext.getApplication().getExternalCacheDir() != null) {
                    cacheDir = AppContext.getApplication().getExternalCacheDir().getAbsolutePath() + File.separator + "image";
                }
            }
            if (cacheDir == null && AppContext.getApplication().getCacheDir() != null) {
                cacheDir = AppContext.getApplication().getCacheDir().getAbsolutePath() + File.separator + "image";
            }

            // The builder comes from HttpClientFactory; the disk cache and the Stetho interceptor
            // are added on top of whatever that builder already sets.
            OkHttpClient.Builder okHttpClientBuilder = HttpClientFactory.newBuilder();
            if (cacheDir != null){
                //设置自己的图片本地磁盘缓存的目录
                File file = new File(cacheDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // 100 * 1024 * 1024 = 104,857,600 bytes; OkHttp evicts entries beyond this size
                // and only caches responses whose HTTP headers allow it.
                Cache cache = new Cache(file, 100 * 1024 * 1024);// 100MB
                okHttpClientBuilder.cache(cache);
            }
            // The network interceptor is added only when the Stetho class is found by reflection
            // in hasStetho.
            if (hasStetho()){
                okHttpClientBuilder.addNetworkInterceptor(new StethoInterceptor());
            }

            picasso = new Picasso.Builder(mContext)
                    .defaultBitmapConfig(bitmapConfig)
                    .downloader(new OkHttp3Downloader(okHttpClientBuilder.build()))
                    .indicatorsEnabled(false)
                    //设置错误处理器，用来处理捕捉到的错误信息
                    .listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                            // Logs each failed load with its URI; the error drawable set on the
                            // request is still shown.
                            XLog.e("PicassoUtils", uri.toString(), e);
                        }
                    })
                    .build();

            Picasso.setSingletonInstance(picasso);
        }
    }

    /**
     * Probes the classpath with Class.forName; when the class is missing, it prints the exception,
     * logs that Stetho is absent and returns false.
     */
    private static boolean hasStetho() {
        try {
            Class.forName("com.facebook.stetho.Stetho");
            XLog.d("Stetho is present...");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            XLog.d("Stetho is not present...");
            return false;
        }
    }
    //-------------------------------------------- display url list -----------------------------------------------//

    public static void display(String imageUrl, ImageView imageView) {
        // Uses the placeholder from init and roundImage true, which selects the fitted, no-fade
        // load.
        display(imageUrl, placeholder, imageView, true);
    }

    public static void display(String imageUrl, ImageView imageView, boolean roundImage) {
        display(imageUrl, placeholder, imageView, roundImage);
    }

    public static void display(String imageUrl, int errorLinkResId, ImageView imageView, boolean roundImage) {
        // Returns before any work for a null view.
        if (imageView == null) return;

        // An empty or null URL shows errorLinkResId directly, before the <= 0 replacement below is
        // applied.
        if (TextUtils.isEmpty(imageUrl)) { // 如果链接为空，直接显示 errorLinkResId 对应的图片
            imageView.setImageResource(errorLinkResId);
        } else {

            // For real URLs, an ID of 0 or less falls back to the framework's darker_gray, used as
            // both placeholder and error image.
            if (errorLinkResId <= 0) errorLinkResId = android.R.color.darker_gray;
            // roundImage selects noFade() and fit(): fit scales to the view's measured size and
            // waits for layout, and noFade skips the fade-in from the placeholder.
            if (roundImage){
                picasso.load(imageUrl)
                        .placeholder(errorLinkResId)
                        .error(errorLinkResId)
                        .noFade()
                        .fit()
                        .into(imageView);
            }else {

                picasso.load(imageUrl)
                        .placeholder(errorLinkResId)
                        .error(errorLinkResId)
                        .into(imageView);
            }

        }
    }

    /**
     * Loads a local file fitted to the view; an empty path shows darker_gray without calling
     * Picasso.
     */
    public static void displayFile(String filePath, ImageView imageView) {
        if (imageView == null) return;

        if (TextUtils.isEmpty(filePath)) {
            imageView.setImageResource(android.R.color.darker_gray);
        } else {
            picasso.load(new File(filePath))
                    .placeholder(android.R.color.darker_gray)
                    .error(android.R.color.darker_gray)
                    .fit()
                    .into(imageView);
        }

    }
    /**
     * Like displayFile, but centerCrop after fit fills the view and trims the overflow instead of
     * fitting the whole image inside; Picasso needs fit or resize before centerCrop.
     */
    public static void displayFileCropped(String filePath, ImageView imageView) {
        if (imageView == null) return;

        if (TextUtils.isEmpty(filePath)) {
            imageView.setImageResource(android.R.color.darker_gray);
        } else {
            picasso.load(new File(filePath))
                    .placeholder(android.R.color.darker_gray)
                    .error(android.R.color.darker_gray)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }

    }

    public static void displayFile(String filePath, ImageView imageView, boolean roundImage) {
        if (imageView == null) return;

        if (TextUtils.isEmpty(filePath)) {
            imageView.setImageResource(android.R.color.darker_gray);
        } else {
            // Here roundImage only decides whether fit() is applied; unlike the URL version, the
            // fade stays on in both branches.
            if (roundImage){
                picasso.load(new File(filePath))
                        .placeholder(android.R.color.darker_gray)
                        .error(android.R.color.darker_gray)
                        .fit()
                        .into(imageView);
            }else {
                picasso.load(new File(filePath))
                        .placeholder(android.R.color.darker_gray)
                        .error(android.R.color.darker_gray)
                        .into(imageView);
            }
        }

    }
}
