/*
 * A Robolectric test that drives the photo plugin the way a caller uses it. It opens the
 * CameraHelper menu, starts CameraActivity, gives the preview a surface and a frame, and presses
 * the shutter. A shadowed camera returns a plain grey JPEG, so the face check fails and shows its
 * dialog. The test closes that dialog and presses OK. It then checks that the callback reports a
 * saved photo, that the screen finishes, and that the temp file decodes back to the shot's width.
 * Each wait polls in 100 ms steps for up to about five seconds.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.org.bjca.anysign.android.api.plugin.CameraActivity;
import cn.org.bjca.anysign.android.api.plugin.PluginOptions;
import cn.org.bjca.anysign.android.api.plugin.bean.FaceRegion;
import cn.org.bjca.anysign.android.api.plugin.bean.UiStrings;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraHelper;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.CameraCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo plugin as CameraHelper opens it: menu, camera, shutter, face check, OK, the photo to
 * the caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps, as the device decodes and rotates the shot
@Config(application = Application.class, shadows = CameraActivityTest.ShootingCamera.class)
public class CameraActivityTest {

    /** A camera whose shutter hands back a real JPEG (the stock shadow gives empty bytes). */
    @Implements(Camera.class)
    public static class ShootingCamera extends ShadowCamera {
        /**
         * Answers the shutter at once and only through the JPEG callback; the shutter and raw
         * callbacks are never called, and the camera argument is null.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A uniform 320 by 240 frame: it has no face in it, and its width is what the saved
            // file is checked against at the end.
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /**
     * Filled by the capture callback and read from the test thread while it waits, so the list
     * must be safe to use across threads.
     */
    private final List<Boolean> captured = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // one back camera
    }

    @After
    public void idle() {
        // Runs whatever is still queued on the main looper, so it cannot run during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoTakenAndFaceCheckedReachesCaller() throws Exception {
        Activity caller = SdkTestSupport.caller();
        SdkTestSupport.session(caller, new SdkTestSupport.Recorder()); // a live SDK, as for the pads
        PluginOptions options = new PluginOptions();
        options.enabled = true; // face check
        options.quality = 90;
        options.settings = new FaceRegion();
        options.settings.msg = "请正对摄像头";
        options.settings.type = 18;
        options.settings.color = Color.WHITE;
        CameraHelper helper = CameraHelper.getInstance(caller);
        helper.showMenu(caller, options, new CameraCallback() {
            @Override
            public void onCameraReady(boolean ready) {
            }

            @Override
            public void onCaptured(boolean saved) {
                captured.add(saved);
            }
        });
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The first menu item is checked by its label and then clicked; that click is what leads
        // to CameraActivity being started.
        assertEquals("拍照", shadowOf(menu).getItems()[0]);
        shadowOf(menu).clickOnItem(0);

        CameraActivity camera = SdkTestSupport.started(caller, CameraActivity.class).get();
        Preview preview = (Preview) camera.findViewById(5);
        preview.surfaceCreated(preview.getHolder()); // the surface is up: the camera opens
        shadowOf(preview.getCameraInstance()).invokePreviewCallback(new byte[0]); // first frame
        camera.findViewById(6).performClick(); // shutter

        // a grey frame holds no face: the check, run off the main thread, says so
        AlertDialog noFace = null;
        // Each pass sleeps, then runs the main looper so the result of the background check can
        // post its dialog. It stops once the latest dialog differs from the menu. If nothing new
        // appears in 50 passes, the message check below fails.
        for (int i = 0; i < 50 && (noFace == null || noFace == menu); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            noFace = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(UiStrings.faceFailMsg, shadowOf(noFace).getMessage());
        // The positive button dismisses the no-face dialog and leaves the result screen showing.
        noFace.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        camera.findViewById(3).performClick(); // OK on the result screen
        // The main looper is not idled here, so the capture callback must come in from another
        // thread for this wait to end early.
        for (int i = 0; i < 50 && captured.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The first reported value must be true, meaning the photo was saved.
        assertEquals(Boolean.TRUE, captured.get(0));
        assertTrue(camera.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(helper.getTempImagePath());
        assertNotNull(saved);
        // The file keeps the 320-pixel width of the shot the camera returned.
        assertEquals(320, saved.getWidth());
    }
}
