/*
 * Decodes a QR code off the calling thread. The blocking decode runs on ThreadPool's fixed pool,
 * and its outcome is posted through AppContext's main handler, so the callback runs there.
 */
package com.dalretix.android.common;

import com.dalretix.baselibs.AppContext;

public class QrDecoder {
    public static void decodeAsync(String qrCodeUrl, QrDecodeCallback callback) {
        ThreadPool.execute(() -> {
            final String result = cn.bingoogolapple.qrcode.zxing.QRCodeDecoder.syncDecodeQRCode(qrCodeUrl);
            AppContext.getMainHandler().post(() -> {
                // A null result from the decoder means nothing could be decoded and is reported
                // through onFailed.
                if (result == null) {
                    callback.onFailed();
                } else {
                    callback.onDecoded(result);
                }
            });
        });
    }

    public interface QrDecodeCallback {
        void onDecoded(String result);
        void onFailed();
    }
}
