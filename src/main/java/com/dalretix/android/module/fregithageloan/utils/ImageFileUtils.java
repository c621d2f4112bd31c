/*
 * Writes images to external storage, mostly under a FREIGHT directory: decoded base64 text to a
 * caller-given path, a bitmap as a recompressed temporary JPEG, and a QR bitmap flattened onto
 * white as a PNG. Whitening runs whitenBitmap, then blendPixelWithWhite, then blendChannel for
 * each pixel. Every save method catches its failures and prints them. The base64 save still
 * returns its File; the JPEG and PNG saves return null. The temp outputs use fixed names, so each
 * call overwrites the last.
 */
package com.dalretix.android.module.fregithageloan.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;

import com.dalretix.baselibs.util.ImageCompressor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {
    /**
     * The same directory in two forms: with a trailing slash for appending a file name, and
     * without one for use with an explicit "/".
     */
    public static final String FREIGHT_DIR_PATH = Environment.getExternalStorageDirectory() + "/FREIGHT/";
    public static final String FREIGHT_DIR = Environment.getExternalStorageDirectory() + "/FREIGHT";


    public static File saveBase64ToFile(String imageBase64, String path) {

        // Any existing file is deleted first. The whole string is then decoded in memory and
        // copied out in 1024-byte chunks. The same File object is returned whether or not the
        // write succeeded.
        File imageFile = new File(path);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            com.yuyh.library.imgsel.utils.FileUtils.createFile(imageFile);
            // Android's Base64.decode throws IllegalArgumentException on malformed input, and the
            // catch below absorbs it.
            byte[] buffer = Base64.decode(imageBase64, Base64.DEFAULT);
            bis = new BufferedInputStream(new ByteArrayInputStream(buffer));
            fos = new FileOutputStream(imageFile);
            bos = new BufferedOutputStream(fos);

            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bos != null) {
                    bos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageFile;

    }

    /**
     * Encodes at JPEG quality 50 in memory and overwrites FREIGHT/temp.jpg. It then recompresses
     * that file at quality 40 and returns the result, creating the FREIGHT directory if needed.
     */
    public static File saveTempJpeg(Activity activity, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        File file = new File(FREIGHT_DIR_PATH + "temp.jpg");
        FileOutputStream fos = null;
        try {
            com.yuyh.library.imgsel.utils.FileUtils.createFile(file);
            fos = new FileOutputStream(file);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
            byte[] buff = new byte[100 * 1024];
            int len = 0;
            while ((len = inputStream.read(buff)) != -1) {
                fos.write(buff, 0, len);

            }
            // Closed before compressing so the compressor reads the complete file; closeQuietly in
            // finally then closes it again, which FileOutputStream treats as a no-op.
            fos.close();
            File fileResult = new ImageCompressor(activity).setQuality(40).compress(file);

            return fileResult;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return null;
    }

    /*
     存储二维码
     */
    public static File saveQrPng(Bitmap bitmap) {
        // Flattening first makes transparent background pixels white in the saved PNG; the quality
        // value 100 is ignored for PNG, which is lossless.
        Bitmap whiteBackGroundBm = whitenBitmap(bitmap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        whiteBackGroundBm.compress(Bitmap.CompressFormat.PNG, 100, baos);

        File dir = new File(FREIGHT_DIR);
        FileOutputStream fos = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            dir.createNewFile();
            fos = new FileOutputStream(new File(FREIGHT_DIR + "/qrtemp.png"));
            ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
            byte[] buff = new byte[100 * 1024];
            int len = 0;
            while ((len = inputStream.read(buff)) != -1) {
                fos.write(buff, 0, len);

            }
            fos.close();
            return new File(FREIGHT_DIR + "/qrtemp.png");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return null;

    }

    /**
     * Copies pixels one by one into a row-major w*h array and builds a new ARGB_8888 bitmap,
     * leaving the input untouched; a null input returns null.
     */
    public static Bitmap whitenBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int pix;
        int index = 0;
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                pix = bitmap.getPixel(x, y);
                pixels[index++] = blendPixelWithWhite(pix);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Prints and swallows close failures so the finally blocks that call it never throw.
     */
    private static void closeQuietly(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static int blendPixelWithWhite(int pix) {
        int a = Color.alpha(pix);
        int r = Color.red(pix);
        int g = Color.green(pix);
        int b = Color.blue(pix);
        // Color.rgb sets alpha to 255, so every output pixel is opaque once its alpha has been
        // used in the blend.
        return Color.rgb(blendChannel(r, a), blendChannel(g, a), blendChannel(b, a));
    }

    private static int blendChannel(int channel, int alpha) {
        int bgCh = 255;
        // Composites one channel over white with integer math: channel*alpha/255 plus
        // 255*(255-alpha)/255. Example: channel 0 at alpha 128 gives 0 + 127 = 127; channel 200 at
        // alpha 255 gives 200 + 0 = 200. The second term is exactly 255-alpha and the first is at
        // most alpha, so the sum stays at or below 255.
        int fgCh = channel * alpha / 255;
        int bgA = 255 - alpha;
        int bgCh2 = bgCh * bgA / 255;
        int newCh = fgCh + bgCh2;
        if (newCh > 255) {
            newCh = 255;
        }
        return newCh;
    }
}
