/*
 * Turns text into a QR code bitmap, and can also copy a bitmap and paint a red invite line near
 * its bottom. createQrCode encodes at the final 1180×1180 size, so no later scaling blurs the
 * modules. It then copies the bit matrix into a flat ARGB pixel array. drawInviteText draws the
 * source bitmap onto a new canvas of the same size and writes the text over it.
 */
package com.dalretix.android.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 生成二维码工具类
 *
 */
public class QrCodeUtil {
    /**
     * 创建二维码
     *
     * @param str 传入的内容
     * @throws WriterException
     */
    public static Bitmap createQrCode(String str) throws WriterException {

        // With this hint, any non-ASCII characters in str are encoded as UTF-8 bytes.
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 1180, 1180, hst);

        // Width and height are read back from the matrix rather than assumed, and the loops use
        // them.
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only dark modules are written, as opaque black. Every other entry stays 0, which
                // in ARGB is fully transparent, not white. Indexing is row-major: x 3, y 2 at
                // width 1180 lands at 2363.
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 通过像素数组生成bitmap,具体参考api
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    public static Bitmap drawInviteText(Bitmap originBitmap, String fromName) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap result = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A null Paint draws the source unchanged at the origin. Because the new bitmap has the
        // same size, nothing is cropped or scaled.
        canvas.drawBitmap(originBitmap, 0, 0, null);

        Paint paint = new Paint();
        // A null fromName is inserted as the text "null".
        String foreString = "您的好友" + fromName + "邀请您申请运费贷产品";

        paint.setColor(Color.RED);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(60);

        // Integer arithmetic places the baseline. For a 1180×1180 bitmap, x = 118 − 60 = 58 and y
        // = 1101 + 40 = 1141, which is 39 pixels above the bottom edge.
        canvas.drawText(foreString, originWidth * 1 / 10 - 60, originHeight * 14 / 15 + 40, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);

        canvas.restore();
        return result;
    }
}
