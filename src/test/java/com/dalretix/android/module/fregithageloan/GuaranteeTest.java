/*
 * Starts from a draw whose agreement page is next. The test signs that agreement through the
 * partner page and checks that the guarantee screen opens. The guarantee PDF must be downloaded,
 * viewed and agreed to before the signature pad opens. The pad then gets a drawn stroke and a
 * first frame from a registered front camera, and its OK button is tapped. The helpers rebuild
 * what the device would supply: touches as raw MotionEvents, the view tree searched by type, and
 * the camera's surface and preview callback called by hand.
 */
package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.org.bjca.anysign.android.api.core.SignatureActivity;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;
import com.dalretix.android.module.fregithageloan.activity.CheckEnsureBookActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightBrowserActivity;
import com.dalretix.android.module.fregithageloan.activity.SignEnsureProtocolActivity;
import com.dalretix.android.module.fregithageloan.activity.WaitCreditActivity;
import com.dalretix.android.module.fregithageloan.utils.ImageFileUtils;
import com.dalretix.loantoc.truck.R;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the draw agreement page, then the guarantee: its PDFs, the handwritten signature, submit. */
public class GuaranteeTest extends FreightTestSupport {
    private static final String CASH = "CA2026001";

    @Test
    public void signedDrawAgreementLeadsToTheGuaranteeSignedOnThePad() throws Exception {
        // Amount 10000 over 3 terms, at the status the draw-agreement page expects.
        signInWithDraw(CASH, "10000", "3", "30020003");
        Activity browser = open(FreightBrowserActivity.class);
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        js(web, "local_obj", "showSource", submitPage(waitForPage(web, "h5/sign"))); // 您的合同签署已提交成功!
        Intent next = started(browser, SignEnsureProtocolActivity.class);
        assertEquals("正在签署担保协议", toast());

        Activity guarantee = start(next);
        File pdf = new File(ImageFileUtils.FREIGHT_DIR_PATH + "sign_main_file.pdf");
        // The guarantee file is fetched into the freight directory; the test waits until it has
        // content.
        waitFor(() -> pdf.length() > 0);
        click(guarantee, R.id.tv_sign_ensure_book);
        // Trying to sign before the PDF has been viewed gives this toast.
        assertEquals("请阅读担保协议", toast());
        click(guarantee, R.id.iv_check_ensure_book);
        next = shadowOf(guarantee).getNextStartedActivity();
        assertEquals(CheckEnsureBookActivity.class.getName(), next.getComponent().getClassName());
        start(next);
        click(guarantee, R.id.tv_sign_ensure_book);
        // After viewing, signing still needs the checkbox, which is ticked directly below.
        assertEquals("请勾选阅读并同意《担保协议》", toast());
        ((CheckBox) guarantee.findViewById(R.id.cb_agree_enbook)).setChecked(true);

        // the pad opens; a drawn signature is submitted, confirmed and the draw goes to the lender
        click(guarantee, R.id.tv_sign_ensure_book);
        Activity pad = start(started(guarantee, SignatureActivity.class));
        // Draws on the pad's first signature view.
        stroke(find(pad.getWindow().getDecorView(), SignatureView.class).get(0));
        startFrontCamera(pad); // the pad photographs the signer on OK
        tap(okButton(pad));
        started(guarantee, WaitCreditActivity.class);
        assertEquals("30020005", pref("speed_id"));
        assertEquals("30020005", cash().get("speed").getAsString());
        // Submitting the pad moves the draw's status on both the app and the server sides, and
        // marks the guarantee as signed on the server.
        assertTrue(cash().get("guaranteeSigned").getAsBoolean());
    }

    /** The device's front camera comes up under the pad's preview and delivers a first frame. */
    private static void startFrontCamera(Activity pad) throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera index 0 is registered as front-facing, so a lookup for the front camera finds it.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        Preview preview = find(pad.getWindow().getDecorView(), Preview.class).get(0);
        // No real surface exists, so the surface callback is invoked by hand to open the camera.
        preview.surfaceCreated(preview.getHolder());
        Field field = Preview.class.getDeclaredField("camera");
        field.setAccessible(true);
        // Reads the preview's private camera and feeds it one 16-byte frame, as a first preview
        // frame would be delivered.
        shadowOf((Camera) field.get(preview)).invokePreviewCallback(new byte[16]);
        idle();
    }

    private static ImageButton okButton(Activity pad) {
        // Takes the first RelativeLayout, in depth-first order, that holds exactly three image
        // buttons; the middle one is OK.
        for (RelativeLayout bar : find(pad.getWindow().getDecorView(), RelativeLayout.class)) {
            List<ImageButton> buttons = find(bar, ImageButton.class);
            if (buttons.size() == 3) return buttons.get(1);
        }
        throw new AssertionError("no pad buttons");
    }

    /**
     * Depth-first and pre-order: the root is checked first, then each child's subtree in child
     * order.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private static void stroke(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 40, 60);
        // Ten moves of 22 px right and 10 px down, plus 3 px on odd steps. Step 1 lands at (62,
        // 73) and step 10 at (260, 160), where the stroke is lifted.
        for (int i = 1; i <= 10; i++) touch(view, MotionEvent.ACTION_MOVE, 40 + 22 * i, 60 + 10 * i + (i % 2) * 3);
        touch(view, MotionEvent.ACTION_UP, 260, 160);
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        // idle() lets the click's work, posted to the main looper, run before the caller checks
        // the result.
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, and metaState is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched, since the view has handled it by then.
        event.recycle();
    }
}
