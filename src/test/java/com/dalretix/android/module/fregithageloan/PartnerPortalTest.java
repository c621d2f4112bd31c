/*
 * Opens the partner portal browser for the granted user from a bare host activity, then drives its
 * WebViewClient and JavaScript bridge directly instead of loading real pages. Whether a bridge
 * call acts depends on the page started last. After onPageStarted with a foreign host the calls
 * start nothing; after onPageStarted with the portal URL they work, so every later js call relies
 * on that second start. Each bridge call is checked by the intent the portal starts next, or by
 * the portal finishing.
 */
package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalretix.android.module.fregithageloan.activity.lightbank.FaceDetectorExActivity;
import com.dalretix.android.module.fregithageloan.activity.lightbank.LightBankBrowserActivity;
import com.dalretix.loantoc.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the partner portal page, its JS calls and the face check ending at the licence refusal. */
public class PartnerPortalTest extends FreightTestSupport {

    @Test
    public void portalCallsFaceCheckWhichEndsAtLicenceRefusal() throws Exception {
        signIn(GRANTED_PHONE, null);
        // A bare Activity is enough to launch from; the portal intent is then read off its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LightBankBrowserActivity.startWithFlag(home, GRANTED_ID, "30056002");
        Activity portal = start(started(home));
        WebView web = (WebView) portal.findViewById(R.id.light_bank_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries the ID number, the phone, identification=1 and the renewal flag given to
        // startWithFlag, in that order.
        assertEquals("https://portal.loanapp.example/fls-mobile/#/loading?idNumber=" + GRANTED_ID
                + "&phoneNumber=" + GRANTED_PHONE + "&identification=1&renewalFlag=30056002", url);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // a page of another host cannot use the bridge
        client.onPageStarted(web, "http://other.example/", null);
        js(web, "goback", "flsLivingBody", "");
        assertEquals(null, shadowOf(portal).getNextStartedActivity());

        client.onPageStarted(web, url, null);
        js(web, "goback", "flsLivingBody", "");
        // The face check is started for a result; its request code and target are checked before
        // the detector is started from that same intent.
        ShadowActivity.IntentForResult face = shadowOf(portal).getNextStartedActivityForResult();
        assertEquals(10086, face.requestCode);
        assertEquals(FaceDetectorExActivity.class.getName(), face.intent.getComponent().getClassName());
        Activity detector = start(face.intent);
        waitForToast("人脸识别授权校验失败");
        assertEquals("人脸识别授权校验失败", ((TextView) detector.findViewById(R.id.tv_face_tips)).getText().toString());
        // The detector must hand back RESULT_CANCELED after the failed authorisation.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detector).getResultCode());

        // tel: links dial; invite opens the share page for the signed-in phone
        client.shouldOverrideUrlLoading(web, "tel:4001234567");
        assertEquals("tel:4001234567", shadowOf(portal).getNextStartedActivity().getDataString());
        js(web, "goback", "flsH5InviteFriends", "");
        Intent invite = shadowOf(portal).getNextStartedActivity();
        assertTrue(invite.getStringExtra("URL").endsWith("invite.html?phoneNumber=" + GRANTED_PHONE));

        assertFalse(portal.isFinishing());
        // This bridge call is what closes the portal itself.
        js(web, "goback", "finishAndroidActivity", "");
        assertTrue(portal.isFinishing());
    }
}
