/*
 * Checks the code SignApi returns at each set-up step and its saved-session round trip. The first
 * test calls lookupCode, addPageCapture and addSignRequest in order and checks the code each gives
 * when an earlier step is missing or its input is bad; after release, every call gives 31000101.
 * The second test saves a full session under a user name and password, resets, restores it with
 * verifyPdf, reopens the slot and then deletes it by name. Each test starts from resetSdk and ends
 * by running the main looper's pending tasks.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting up a signing session through SignApi: each step's checks and codes, and saving, restoring
 * and deleting a session in the local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK runs under any host application
public class SignApiTest {

    /**
     * Host activity, built fresh for each test after the reset.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        caller = SdkTestSupport.caller();
    }

    @After
    public void idle() {
        // Runs whatever the SDK posted to the main looper before the next test resets the
        // singletons.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Signer signer() {
        return new Signer("张三", "110101199001011234", Signer.SignerCardType.TYPE_IDENTITY_CARD);
    }

    @Test
    public void sessionSetUpChecksEachStep() {
        SignApi api = new SignApi(caller);
        // getCount reports the first step still missing: the business id (31000202) here, and the
        // document (31000301) once lookupCode succeeds.
        assertEquals(31000202, api.getCount()); // no business id yet
        assertEquals(31000202, api.lookupCode(""));
        assertEquals(31000201, api.lookupCode("ab12")); // no Latin letters
        // Twenty-one digits, one more than the limit.
        assertEquals(31000201, api.lookupCode("123456789012345678901")); // at most 20
        assertEquals(0, api.lookupCode("66"));
        assertEquals(31000301, api.getCount()); // no document yet
        assertEquals(31000301, api.getStateByIndex(0));

        assertEquals(0, api.addPageCapture(new SignData(11, "合同".getBytes(), "C1", "111")));
        // A second document is refused with 31000302.
        assertEquals(31000302, api.addPageCapture(new SignData(11, "合同".getBytes(), "C1", "111")));
        // With id and document set but no slot, getCount gives 31000602; once an unsigned slot is
        // added it gives 31000601.
        assertEquals(31000602, api.getCount()); // no signature slot signed

        SignRule keyword = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        // Null signer gives 31000401; null rule gives 31000402.
        assertEquals(31000401, api.addSignRequest(new SignSettings(0, keyword, null)));
        assertEquals(31000402, api.addSignRequest(new SignSettings(0, null, signer())));
        assertEquals(31000408, api.addSignRequest(new SignSettings(0, keyword, signer()))); // no keyword
        // A server-side-config rule gives 31000410, and an XYZ rule with nothing set gives
        // 31000409.
        assertEquals(31000410, api.addSignRequest(new SignSettings(0,
                SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG), signer())));
        assertEquals(31000409, api.addSignRequest(new SignSettings(0,
                SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ), signer())));

        keyword.setKWRule(new SignRule.KWRule("甲方", 0, 0, 1, 1));
        // Position 100 is out of range; the same rule at position 0 is accepted.
        assertEquals(31000405, api.addSignRequest(new SignSettings(100, keyword, signer()))); // index range
        SignSettings slot = new SignSettings(0, keyword, signer());
        assertEquals(0, api.addSignRequest(slot));
        // Position 0 is stored as signIndex 200.
        assertEquals(200, slot.signIndex);
        assertEquals(31000601, api.getCount()); // the required slot is unsigned
        assertNull(api.getData());
        // Position 5 has no slot, and getCodeByIndex(0) returns the same 31000406 code.
        assertEquals(31000406, api.getStateByIndex(5));
        assertEquals(31000406, api.getCodeByIndex(0)); // no comment slot
        // Media index 600 is refused with 31000801 in this session.
        assertEquals(31000801, api.addMediaData(600, new byte[]{1}, cn.org.bjca.anysign.android.api.core.domain.DataType.IMAGE_PNG));

        // After release, every call answers 31000101, even lookupCode with the id that was
        // accepted earlier.
        api.release();
        assertEquals(31000101, api.getCount());
        assertEquals(31000101, api.lookupCode("66"));
    }

    @Test
    public void savedSessionIsRestoredAndDeleted() {
        // Full session from SdkTestSupport: id 66, one document, slot 0.
        SignApi api = SdkTestSupport.session(caller, new SdkTestSupport.Recorder());
        assertFalse(api.isValid("u1"));
        // An empty password gives 31000901; with "secret" the session is saved under u1, and
        // isValid then reports it.
        assertEquals(31000901, api.verifySign("u1", ""));
        assertEquals(0, api.verifySign("u1", "secret"));
        assertTrue(api.isValid("u1"));

        // reset drops the live session; verifyPdf restores it from the database only with the
        // saved password and gives 31000903 for a wrong one.
        api.reset();
        assertEquals(31000903, api.verifyPdf("u1", "wrong"));
        assertEquals(0, api.verifyPdf("u1", "secret"));
        // the slot is back: with the document set again the pad opens for it
        assertEquals(0, api.addPageCapture(new SignData(11, "合同".getBytes(), "C1", "111")));
        assertEquals(0, api.getStateByIndex(0));
        // The restored session keeps signIndex 200, the value the slot had when it was saved.
        assertEquals(200, SignDataStore.getInstance().getSessions().get(0).signIndex);

        // getStateByName removes the saved session: isValid is then false, and even the right
        // password gives 31000903.
        assertEquals(0, api.getStateByName("u1"));
        assertFalse(api.isValid("u1"));
        assertEquals(31000903, api.verifyPdf("u1", "secret"));
    }
}
