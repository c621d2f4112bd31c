/*
 * Exercises the QR scan screen end to end under Robolectric's native graphics, so real bitmaps are
 * drawn, compressed and decoded. The test opens the scan screen from the test screen's button,
 * then feeds the photo picker's result back twice. The first picture is a PNG holding a QR code
 * made with ZXing; the second is plain white. qrPicture and blankPicture write the images to the
 * cache directory through save, pick hands each path to the screen as the picker would, and
 * waitForToast polls until the decoded text or the not-found message appears.
 */
package com.dalretix.android.module.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.android.module.welcome.TestActivity;
import com.dalretix.loantoc.truck.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * QR scan screen from the test screen: a code in a picture picked from the gallery is decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedPictureIsDecoded() throws Exception {
        // Granted before any screen is built; with it the scanner view checked below is expected
        // to be visible.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestActivity opener = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(opener.findViewById(R.id.btn_scan_qrcode).performClick());
        // The intent the button started is reused to build the scan screen, so any extras the
        // button adds reach it.
        Intent scan = shadowOf(opener).getNextStartedActivity();
        QRCodeScanActivity screen = Robolectric.buildActivity(QRCodeScanActivity.class, scan).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zxingview).getVisibility());

        assertTrue(screen.findViewById(R.id.btn_pick_photo).performClick());
        // The picker is started for a result; this same intent is handed back with each result so
        // the screen can match the result to its request.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());

        pick(screen, picker, qrPicture("https://h5.example/invite?code=42"));
        // The toast text must equal exactly what was encoded.
        waitForToast("https://h5.example/invite?code=42");

        // The same picker intent is reused; a white image holds no code, so the not-found toast is
        // expected.
        pick(screen, picker, blankPicture());
        waitForToast("未发现二维码");
    }

    private static void pick(Activity screen, Intent picker, File picture) {
        // The picker returns paths as a string list under its result key; one path is enough here.
        Intent result = new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.INTENT_RESULT,
                new ArrayList<>(Collections.singletonList(picture.getAbsolutePath())));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
    }

    private static File qrPicture(String text) throws Exception {
        // ZXing returns a 300 by 300 grid with the quiet margin included, where true marks a dark
        // module.
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Opaque black for set modules and opaque white for the rest, one call for each of
                // the 90,000 pixels.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        return save(bitmap, "qr.png");
    }

    private static File blankPicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Every pixel opaque white at the same size as the QR picture, so the only difference is
        // the missing code.
        bitmap.eraseColor(0xffffffff);
        return save(bitmap, "blank.png");
    }

    private static File save(Bitmap bitmap, String name) throws Exception {
        // The app's cache directory, readable by the screen through the path; reusing a name
        // overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored and the module edges stay sharp
            // for the decoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until a toast shows this text, for at most 10 s. */
    private static void waitForToast(String text) {
        // Decoding may finish off the main thread, so the loop sleeps 20 ms and runs the looper
        // again until the text appears or 10,000 ms have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(lastToast())) {
            // The failure message names both the expected text and the latest toast's text.
            if (System.currentTimeMillis() > end) fail("no toast " + text + ", last " + lastToast());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String lastToast() {
        // Null until a toast has been shown, which keeps the polling loop going.
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses its own view, so the text is read from its toast_show TextView.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_show)).getText().toString();
    }
}
