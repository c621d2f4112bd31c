/*
 * Drives the signing activity that SignApi starts for slot 0 and checks what reaches the Recorder
 * and SignApi. openPad builds a fresh session, starts the pad from the caller's recorded intent,
 * and picks out the drawing view and the bar of three image buttons. Each test strokes or taps
 * those views, then checks the listener's results and events, whether the activity is finishing,
 * and SignApi's count and data. The package test also decrypts the envelope with the server's
 * private key to read the request inside. The two-pad test adds a SuperSign slot and waits on the
 * real clock for both pads to clear before saving.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureData;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing on the pad SignApi opens: draw, clear, cancel and OK, the empty pad refused, and the
 * result package built from the signed slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK runs under any host application
public class SignatureActivityTest {

    /** Private key of the placeholder server certificate in assets/XSS.data. */
    private static final String SERVER_KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqBHM9VAYItBG0wawIBAQQg+W39o705WkDduPNCVsMVAAK3Oen+Bxa/Bam7XUs6RHWhRANCAAR2fnknSu9ePFRH7ntBGxY+OxudRXF7GCPhI5G1leN5n99O/ONe3lm8GAccNvxttA+ahCsFPjOz/ihwrLvHHcZh";

    /**
     * JUnit creates a new test instance for each test, so each test gets an empty Recorder.
     */
    private final SdkTestSupport.Recorder listener = new SdkTestSupport.Recorder();
    private Activity caller;
    private SignApi api;
    private Activity pad;
    private SignatureView signView;
    private ImageButton cancel;
    private ImageButton ok;
    private ImageButton clear;

    @Before
    public void openPad() throws Exception {
        SdkTestSupport.resetSdk();
        caller = SdkTestSupport.caller();
        api = SdkTestSupport.session(caller, listener);
        // A 0 here means the pad activity was started for slot 0, so the started() call below
        // finds its intent.
        assertEquals(0, api.getStateByIndex(0));
        pad = SdkTestSupport.started(caller, SignatureActivity.class).get();
        // First SignatureView in tree order; a single-pad slot shows one.
        signView = SdkTestSupport.find(pad.getWindow().getDecorView(), SignatureView.class).get(0);
        // Any RelativeLayout with exactly three ImageButtons below it, counted recursively, sets
        // the fields in tree order (cancel, OK, clear); a later match overwrites an earlier one.
        for (RelativeLayout bar : SdkTestSupport.find(pad.getWindow().getDecorView(), RelativeLayout.class)) {
            List<ImageButton> buttons = SdkTestSupport.find(bar, ImageButton.class);
            if (buttons.size() == 3) {
                cancel = buttons.get(0);
                ok = buttons.get(1);
                clear = buttons.get(2);
            }
        }
    }

    @After
    public void idle() {
        // Runs what the pad posted to the main looper before the next test resets the SDK.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawnSignatureReachesListenerAndPackage() throws Exception {
        // A stroke across the pad gives OK something to accept.
        SdkTestSupport.stroke(signView, 40, 60, 260, 160);
        SdkTestSupport.tap(ok);

        // The single result has already arrived when the tap returns, with no looper run needed.
        assertEquals(1, listener.results.size());
        SignatureData result = listener.results.get(0);
        assertEquals(0, result.imageWidth); // slot position
        assertEquals(0, result.imageHeight); // result code
        assertEquals(SignatureType.SIGN_TYPE_SIGN, result.signatureType);
        assertTrue(result.signatureImage.getWidth() > 0 && result.signatureImage.getHeight() > 0);
        // OK finishes the pad activity.
        assertTrue(pad.isFinishing());

        // With the only slot signed, getCount gives 0 and getData returns the envelope as a JSON
        // string.
        assertEquals(0, api.getCount());
        JsonObject envelope = JsonParser.parseString((String) api.getData()).getAsJsonObject();
        assertEquals("4.7", envelope.get("protocolVersion").getAsString());
        assertEquals("PAD", envelope.get("clientType").getAsString());
        assertEquals("1A2B3C4D", envelope.get("signId").getAsString());
        String signData = envelope.get("signData").getAsString();
        // certBean carries a checksum: certId is "CRC32", and certName is the decimal CRC32 of the
        // signData string's bytes in the default charset.
        CRC32 crc = new CRC32();
        crc.update(signData.getBytes());
        assertEquals("CRC32", envelope.getAsJsonObject("certBean").get("certId").getAsString());
        assertEquals(String.valueOf(crc.getValue()), envelope.getAsJsonObject("certBean").get("certName").getAsString());

        // the holder of the server key reads the request: business id, document key and the image
        PrivateKey key = KeyFactory.getInstance("EC", new BouncyCastleProvider())
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(SERVER_KEY, Base64.DEFAULT)));
        // SM2 decryption with the key from SERVER_KEY turns the Base64-decoded signName into the
        // session key.
        Cipher sm2 = Cipher.getInstance("SM2", new BouncyCastleProvider());
        sm2.init(Cipher.DECRYPT_MODE, key);
        byte[] sessionKey = sm2.doFinal(Base64.decode(envelope.get("signName").getAsString(), Base64.DEFAULT));
        // The session key is Triple-DES, used in ECB mode with PKCS5 padding; signData is the
        // Base64 of the encrypted UTF-8 request JSON.
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "DESede"));
        JsonObject request = JsonParser.parseString(new String(des.doFinal(Base64.decode(signData, Base64.DEFAULT)), "UTF-8")).getAsJsonObject();
        // expire holds the business id given to lookupCode, and title holds the contract id given
        // to SignData.
        assertEquals("66", request.get("expire").getAsString());
        assertEquals(SdkTestSupport.CONTRACT_ID, request.get("title").getAsString());
        // textList's first entry is slot 0, stored with signIndex 200, a PNG image and the keyword
        // rule from session.
        JsonObject slot = request.getAsJsonArray("textList").get(0).getAsJsonObject();
        assertEquals(200, slot.get("signIndex").getAsInt());
        assertEquals("image/png", slot.get("mimeType").getAsString());
        assertFalse(slot.get("base64Image").getAsString().isEmpty());
        assertEquals("乙方（借款人签字/盖章）", slot.getAsJsonObject("signRule").getAsJsonObject("kwRule").get("KW").getAsString());
    }

    @Test
    public void emptyPadIsRefused() {
        // OK tapped with nothing drawn.
        SdkTestSupport.tap(ok);

        // The pad stays open with a toast; there is no result, the count stays 31000601 and there
        // is no data.
        assertEquals("请输入签名信息", ShadowToast.getTextOfLatestToast());
        assertTrue(listener.results.isEmpty());
        assertFalse(pad.isFinishing());
        assertEquals(31000601, api.getCount());
        assertNull(api.getData());
    }

    @Test
    public void clearWipesThePadAndCancelCloses() {
        SdkTestSupport.stroke(signView, 40, 60, 260, 160);
        // modified turns true once a stroke is drawn.
        assertTrue(signView.modified);

        // Clear resets modified and reports a dismiss event for slot 0 with its signature type,
        // and the pad stays open.
        SdkTestSupport.tap(clear);
        assertFalse(signView.modified);
        assertEquals("dismiss 0 SIGN_TYPE_SIGN", listener.events.get(0));
        assertFalse(pad.isFinishing());

        // Cancel reports a cancel event for slot 0 and finishes the pad without delivering a
        // result.
        SdkTestSupport.tap(cancel);
        assertEquals("cancel 0 SIGN_TYPE_SIGN", listener.events.get(1));
        assertTrue(pad.isFinishing());
        assertTrue(listener.results.isEmpty());
    }

    @Test
    public void twoPadCapturesAreStitched() throws Exception {
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        rule.setKWRule(new SignRule.KWRule("担保人", 0, 0, 1, 1));
        // Slot 1 with a signer built without a card type; with SuperSign the screen shows two
        // drawing views.
        SignSettings twoPads = new SignSettings(1, rule, new Signer("张三", "110101199001011234"));
        twoPads.inputType = SignInputType.SuperSign;
        assertEquals(0, api.addSignRequest(twoPads));
        // A 0 here means a screen was started for slot 1, and started() builds it from that
        // intent.
        assertEquals(0, api.getStateByIndex(1));
        Activity screen = SdkTestSupport.started(caller, SignatureActivity.class).get();
        List<SignatureView> pads = SdkTestSupport.find(screen.getWindow().getDecorView(), SignatureView.class);
        assertEquals(2, pads.size());

        SdkTestSupport.stroke(pads.get(0), 20, 20, 140, 100);
        SdkTestSupport.stroke(pads.get(1), 20, 20, 140, 100);
        // a pad rested for 900 ms becomes a thumbnail and is cleared, the right pad as the left
        for (int i = 0; i < 30 && (pads.get(0).modified || pads.get(1).modified); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(pads.get(0).modified);
        assertFalse(pads.get(1).modified);
        // Buttons are collected in tree order, and the one at index 1 is tapped.
        SdkTestSupport.tap(SdkTestSupport.find(screen.getWindow().getDecorView(), Button.class).get(1)); // save

        assertEquals(1, listener.results.size());
        // imageWidth carries slot position 1 here, and the stitched image from both pads has a
        // nonzero width.
        assertEquals(1, listener.results.get(0).imageWidth);
        assertTrue(listener.results.get(0).signatureImage.getWidth() > 0);
        assertTrue(screen.isFinishing());
    }
}
