/*
 * Turns local images into server links and moves files between device and server as RxJava
 * streams. cacheImages numbers the images, compresses local files on one dedicated thread, then
 * uploads each through getImageUrl, which Base64-encodes the file and posts it via
 * requestImageUrl. downloadToFile copies a response body into a local file with writeStreamToFile.
 * queryDetail and queryWithParams each send one CommonApi request and return the transformed
 * reply.
 */
package com.dalretix.android.modellib.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalretix.android.modellib.data.model.ImageUrl;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.api.CommonApi;
import com.dalretix.android.modellib.net.req.BankChangeReq;
import com.dalretix.android.modellib.net.req.ContractReq;
import com.dalretix.android.modellib.net.req.ImageUploadReq;
import com.dalretix.android.modellib.net.resp.ImgUrlResp;
import com.dalretix.android.modellib.net.resp.ResponseTransformer;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.modellib.util.FileBase64Encoder;
import com.dalretix.baselibs.util.FileUtils;
import com.dalretix.baselibs.util.ImageCompressor;
import com.dalretix.baselibs.util.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.ResponseBody;

public class ImageRepository {

    /**
     * 单独的线程,用于执行图片压缩等操作
     */
    static final Scheduler subscribeScheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "subscribeOnThread");
        }
    }));

    /**
     * 本地缓存图片(上传到服务器获取链接)
     *
     * 1.重新排序
     * 2.压缩本地路径的图片
     * 3.使用服务器返回的附件作为是/缩略图
     */
    public static Single<List<ImageUrl>> cacheImages(final List<ImageUrl> list, final int what, final Context context) {
        // Each item gets its list position as a string, "0", "1", "2" for three images; flatMap
        // below may emit items out of order, so sort is what records the original order. These are
        // the caller's own objects being changed.
        int sort = 0;
        for (ImageUrl item : list) {
            item.sort = String.valueOf(sort++);
        }
        return Flowable.fromIterable(list)
                .flatMap(new Function<ImageUrl, Publisher<ImageUrl>>() {
                    @Override
                    public Publisher<ImageUrl> apply(@NonNull final ImageUrl item) throws Exception {

                        // Only non-empty paths starting with neither "http" nor "temp" are
                        // compressed, capped at 1500 by 1500 pixels at JPEG quality 50; the output
                        // name joins the current milliseconds and sort, such as
                        // temp_<millis>_2.jpg for the third item.
                        if (!StringUtils.isEmpty(item.url) && !item.url.startsWith("http") && !item.url.startsWith("temp")) {
                            File f = FileUtils.toFile(item.url);
                            // 加入到耗时处理，压缩处理
                            return new ImageCompressor(context)
                                    .setMaxSize(Integer.MAX_VALUE)
                                    .setMaxWidth(1500)
                                    .setMaxHeight(1500)
                                    .setQuality(50)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .compressToFlowable(f, String.format("temp_%s_%s.jpg", System.currentTimeMillis(), item.sort))
                                    .subscribeOn(subscribeScheduler)
                                    .observeOn(Schedulers.io())
                                    .flatMap(new Function<File, Publisher<ImageUrl>>() {
                                        @Override
                                        public Publisher<ImageUrl> apply(@NonNull File file) throws Exception {
                                            // Both fields now point to the compressed file, which
                                            // is what the upload step reads; a compression error
                                            // is not caught, so it fails the whole returned list.
                                            item.thumUrl = file.getAbsolutePath();
                                            item.url = file.getAbsolutePath();
                                            return Single.just(item).toFlowable();
                                        }
                                    });
                        }

                        return Single.just(item).toFlowable();
                    }
                })
                .subscribeOn(subscribeScheduler)
                .observeOn(Schedulers.io())
                .flatMap(new Function<ImageUrl, Publisher<ImageUrl>>() {
                    @Override
                    public Publisher<ImageUrl> apply(@NonNull final ImageUrl item) throws Exception {
                        // Empty urls and http links need no upload and are emitted as they are.
                        if (StringUtils.isEmpty(item.url) || item.url.startsWith("http"))
                            return Single.just(item).toFlowable();
                        // If the upload fails, the item falls back to its current thumUrl, the
                        // compressed path when compression ran, so one failed upload does not fail
                        // the list; on success both fields take the returned link.
                        return getImageUrl(item.url, what)
                                .onErrorResumeNext(Single.just(item.thumUrl))
                                .toFlowable()
                                .flatMap(new Function<String, Publisher<ImageUrl>>() {
                                    @Override
                                    public Publisher<ImageUrl> apply(@NonNull String url) throws Exception {
                                        item.url = url;
                                        item.thumUrl = url;
                                        return Single.just(item).toFlowable();
                                    }
                                });
                    }
                })
                .toList();
    }

    /**
     * Encoding happens at call time on the calling thread, not on subscription; inside cacheImages
     * that is an io thread because of the preceding observeOn(Schedulers.io()).
     */
    public static Single<String> getImageUrl(String path, int what) {
        String base64 = FileBase64Encoder.encodePathToBase64(path);
        return requestImageUrl(base64, what);
    }

    private static Single<String> requestImageUrl(String base64, int what) {
        return RetrofitClient.createService(CommonApi.class)
                .uploadImgCommon(new ImageUploadReq(base64, what))
                .compose(ResponseTransformer.newInstance(ImgUrlResp.class))
                .flatMap(new Function<ImgUrlResp, Single<String>>() {
                    @Override
                    public Single<String> apply(@NonNull ImgUrlResp resp) throws Exception {
                        return Single.just(resp.imgUrl);
                    }
                });
    }

    /**
     * The file is written in doOnNext on an io thread before the body is delivered on the main
     * thread, so the subscriber gets it only after the copy, with its stream already read to the
     * end; a write failure arrives as onError.
     */
    public static Flowable<ResponseBody> downloadToFile(String url, final String path) {
        final String localFilePath = path;
        return RetrofitClient.createService(CommonApi.class)
                .downloadFile(url)
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody body) throws Exception {
                        writeStreamToFile(body.byteStream(), localFilePath);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void writeStreamToFile(InputStream is, String path) {
        File file = new File(path);
        // Any existing file at the path is removed first so old content never mixes with the
        // download.
        if (file.exists()) file.delete();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] data = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                fos.write(data, 0, count);
            }
            is.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is deleted and the error rethrown unchecked, so the
            // surrounding doOnNext turns it into an error signal.
            file.delete();
            throw new RuntimeException(e);
        } finally {
            // Closing again here covers the failure path, where the closes inside try were
            // skipped; exceptions from these closes are ignored.
            try { is.close(); } catch (Exception ignored) { }
            if (fos != null) {
                try { fos.close(); } catch (Exception ignored) { }
            }
        }
    }


    /**
     * Sends the id as a ContractReq to canApplyChangeBankNo and returns the whole transformed
     * reply.
     */
    public static Single<SingletonInstance> queryDetail(String id) {
        return RetrofitClient.createService(CommonApi.class)
                .canApplyChangeBankNo(new ContractReq(id))
                .compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }


    /**
     *  变更银行卡
     */
    public static Single<SingletonInstance> queryWithParams(String port,String orderId,String outTradeNo) {
        // The three strings go into BankChangeReq in the order received, for the applyChangeBankNo
        // request.
        return RetrofitClient.createService(CommonApi.class)
                .applyChangeBankNo(new BankChangeReq(port,orderId,outTradeNo))
                .compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }
}
