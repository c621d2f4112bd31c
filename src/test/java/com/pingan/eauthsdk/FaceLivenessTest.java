/*
 * Drives the face-liveness flow end to end under Robolectric. A shadow front camera is registered
 * and CAMERA granted, the test screen's button launches DetectorActivity, and synthetic NV21
 * frames go through the preview callback. The test then follows the intents the screens start, to
 * ResultActivity, or to ErrorActivity when no face appears before the countdown ends. Every wait
 * goes through waitFor, which sleeps and idles the main looper until a condition holds or a
 * deadline passes. Each follow-up screen is built from the captured intent so that its views can
 * be checked.
 */
package com.pingan.eauthsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretix.android.module.welcome.TestActivity;
import com.dalretix.loantoc.truck.R;
import com.pingan.eauthsdk.activity.DetectorActivity;
import com.pingan.eauthsdk.activity.ErrorActivity;
import com.pingan.eauthsdk.activity.ResultActivity;
import com.pingan.paeauth.camera.CameraEngine;
import com.pingan.paeauth.widget.PaDtcSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face check from the test screen: camera frames go through the liveness engine to the result
 * screen, or the countdown runs out to the error screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessTest {
    /**
     * Frame size used by frame(); one NV21 buffer is 640 * 480 * 3 / 2 = 460800 bytes.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Before
    public void frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        // Registered statically as camera id 0; idle() clears it so the next test does not start
        // with leftover camera entries.
        ShadowCamera.addCameraInfo(0, info);
        // Lets the app's permission checks see CAMERA as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void idle() {
        ShadowCamera.clearCameraInfo();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void faceInViewReachesResultScreen() {
        TestActivity opener = Robolectric.buildActivity(TestActivity.class).setup().get();
        ActivityController<DetectorActivity> controller = openDetector(opener);
        DetectorActivity detector = controller.get();
        Camera camera = waitForPreview(detector);

        // no face: a flat view gives the "no face" hint, nothing is reported
        byte[] flat = frame(0);
        // Ten identical flat frames are delivered synchronously through the shadow's preview
        // callback.
        for (int i = 0; i < 10; i++) {
            shadowOf(camera).invokePreviewCallback(flat);
        }
        final TextView warn = detector.findViewById(R.id.tv_warn);
        // Passes once tv_warn shows any text at all; the exact hint text is not checked.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return warn.getText().length() > 0;
            }
        });
        // peekNextStartedActivity leaves the queue untouched, so null here means the detector has
        // started no screen yet.
        assertTrue(shadowOf(opener).peekNextStartedActivity() == null);

        // a face in the guide, then a sharper one: detection succeeds
        shadowOf(camera).invokePreviewCallback(frame(8));
        shadowOf(camera).invokePreviewCallback(frame(8));
        shadowOf(camera).invokePreviewCallback(frame(4));
        shadowOf(camera).invokePreviewCallback(frame(4));
        Intent result = waitForStarted(opener);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, result.getIntExtra("DetectorResultCode", -1));
        // A delta of 0 requires the float extra to be exactly 480.
        assertEquals(480f, result.getFloatExtra("DetectorFrameWidth", 0), 0);
        assertTrue(detector.isFinishing());
        // The detector is torn down before the result screen is built from the captured intent.
        controller.pause().stop().destroy();

        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_face)).getDrawable());
        assertEquals("Yaw:0.0", ((TextView) screen.findViewById(R.id.tv_yaw)).getText().toString());
        assertEquals("比对结果", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void noFaceUntilTimeoutReachesErrorScreen() {
        TestActivity opener = Robolectric.buildActivity(TestActivity.class).setup().get();
        ActivityController<DetectorActivity> controller = openDetector(opener);
        DetectorActivity detector = controller.get();
        waitForPreview(detector);
        // The countdown label reads 15 as soon as the preview is running.
        assertEquals("15", ((TextView) detector.findViewById(R.id.tv_time)).getText().toString());

        // Waits up to 20000 ms of wall time, instead of the default 10000, so that the countdown
        // can run out with no frames fed.
        Intent error = waitForStarted(opener, 20000);
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        assertTrue(detector.isFinishing());
        controller.pause().stop().destroy();
        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        assertEquals("检测超时", ((TextView) screen.findViewById(R.id.tv_error_message)).getText().toString());
        assertEquals("检测失败", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    private static ActivityController<DetectorActivity> openDetector(TestActivity opener) {
        // performClick returns true only when a click listener is attached, so this also checks
        // that the button is wired.
        assertTrue(opener.findViewById(R.id.btn_eauth).performClick());
        // getNextStartedActivity removes the intent from the queue, so later waits see only what
        // the detector itself starts.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(DetectorActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetectorActivity.class, intent).setup();
    }

    /** Waits until the front camera, opened on its own thread, previews into the screen. */
    private static Camera waitForPreview(DetectorActivity detector) {
        FrameLayout container = detector.findViewById(R.id.framelayout);
        // Assumes the surface view is the container's first child and reads the engine's mCamera
        // field directly.
        final CameraEngine engine = (CameraEngine) ((PaDtcSurfaceView) container.getChildAt(0)).getCameraEngine();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both steps are needed: the camera object must exist and its preview must have
                // started before frames can be fed.
                return engine.mCamera != null && shadowOf(engine.mCamera).isPreviewing();
            }
        });
        return engine.mCamera;
    }

    /**
     * An NV21 frame: flat gray for block 0, else a checkerboard of the given block size (a smaller
     * block is sharper).
     */
    private static byte[] frame(int block) {
        // NV21 layout: a W*H luma plane followed by W*H/2 interleaved chroma bytes. Filling with
        // 128 gives mid-gray luma and neutral chroma.
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(data, (byte) 128);
        // Only the luma rows are patterned. The block > 0 guard skips the loop for a flat frame,
        // so x / block never divides by zero.
        for (int y = 0; y < HEIGHT && block > 0; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // Example with block 8: pixels x 0..7 on rows 0..7 get 100, x 8..15 get 160, and
                // rows 8..15 swap the two values.
                data[y * WIDTH + x] = (byte) (((x / block + y / block) % 2 == 0) ? 100 : 160);
            }
        }
        return data;
    }

    private static Intent waitForStarted(Activity from) {
        return waitForStarted(from, 10000);
    }

    private static Intent waitForStarted(final Activity from, long timeoutMs) {
        // A one-element array lets the anonymous Callable store the intent it finds.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll pops an intent; the first non-null one ends the wait and is returned.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        }, timeoutMs);
        return started[0];
    }

    private static void waitFor(Callable<Boolean> condition) {
        waitFor(condition, 10000);
    }

    /** Runs the main looper until the condition holds, for at most timeoutMs. */
    private static void waitFor(Callable<Boolean> condition, long timeoutMs) {
        // The deadline uses wall-clock time. The condition is tested before any sleep, so one that
        // already holds returns at once without idling.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (!condition.call()) {
                // fail throws AssertionError, an Error and not an Exception, so it leaves through
                // the catch below without being wrapped.
                if (System.currentTimeMillis() > end) fail("timed out");
                Thread.sleep(20);
                // Idling after each sleep lets work posted to the main looper from other threads
                // run before the next check.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            // Wraps checked exceptions from the condition or from Thread.sleep so that callers
            // need no throws clause.
            throw new AssertionError(e);
        }
    }
}
