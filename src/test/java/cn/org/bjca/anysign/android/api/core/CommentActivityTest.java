/*
 * Robolectric tests that open the comment screen through SignApi and copy a text by hand, in three
 * input modes: a character grid, a ruled sheet and a one-character pad. Before each test, setUp
 * builds a fresh caller activity, SDK session and recording listener. Each test registers a
 * comment config at index 0, asks for it by index and picks up the CommentActivity that was
 * launched. It then writes strokes, taps toolbar buttons and checks what the listener recorded and
 * whether the screen finished.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.org.bjca.anysign.android.api.core.UI.BaseSignPad;
import cn.org.bjca.anysign.android.api.core.UI.FaceEditText;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureData;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Copying a given text by hand on the comment screen SignApi opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK runs under any host application
public class CommentActivityTest {

    /**
     * Records each delivered SignatureData in results, and each other event, such as a cancel, as
     * a line in events.
     */
    private final SdkTestSupport.Recorder listener = new SdkTestSupport.Recorder();
    private Activity caller;
    private SignApi api;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        caller = SdkTestSupport.caller();
        api = SdkTestSupport.session(caller, listener);
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The default text has five characters, which the character-grid test expects as five cells.
     */
    private Activity open(CommentInputType type) {
        return open(type, "本人已阅读");
    }

    private Activity open(CommentInputType type, String text) {
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        rule.setKWRule(new SignRule.KWRule("本人已阅读", 0, 0, 1, 1));
        SignViewConfig comment = new SignViewConfig(0, rule, new Signer("张三", "110101199001011234"));
        comment.text = text;
        comment.inputType = type;
        assertEquals(0, api.addSignCapture(comment));
        assertEquals(0, api.getCodeByIndex(0));
        // After getCodeByIndex(0) returns 0, the comment screen it launched from the caller is
        // built and returned.
        return SdkTestSupport.started(caller, CommentActivity.class).get();
    }

    /** OK and cancel are the two buttons of the bottom bar. */
    private static List<ImageButton> toolbar(Activity screen) {
        // Scans every LinearLayout under the decor view. It takes the first one with at least
        // three children and at least two ImageButtons, whose first child is its first
        // ImageButton. The buttons come back in bar order, so OK is at index 0.
        for (LinearLayout bar : SdkTestSupport.find(screen.getWindow().getDecorView(), LinearLayout.class)) {
            List<ImageButton> buttons = SdkTestSupport.find(bar, ImageButton.class);
            if (bar.getChildCount() >= 3 && buttons.size() >= 2 && bar.getChildAt(0) == buttons.get(0)) {
                return buttons;
            }
        }
        // Finding no such bar fails the test instead of returning an empty list.
        throw new AssertionError("no toolbar");
    }

    @Test
    public void copiedTextOnTheCharacterGridReachesListener() {
        Activity screen = open(CommentInputType.Scrollable);
        List<BaseSignPad> cells = SdkTestSupport.find(screen.getWindow().getDecorView(), BaseSignPad.class);
        assertEquals(5, cells.size()); // one cell per character
        ImageButton ok = toolbar(screen).get(0);

        // With no strokes, OK delivers nothing and the screen stays open.
        SdkTestSupport.tap(ok); // nothing written yet
        assertTrue(listener.results.isEmpty());
        assertFalse(screen.isFinishing());

        // One stroke in each cell; every character must be written before OK gives a result.
        for (BaseSignPad cell : cells) {
            SdkTestSupport.stroke(cell, 10, 10, 60, 50);
        }
        SdkTestSupport.tap(ok);

        assertEquals(1, listener.results.size());
        SignatureData result = listener.results.get(0);
        assertEquals(SignatureType.SIGN_TYPE_COMMENT, result.signatureType);
        // The result's imageWidth and imageHeight stay 0 even though the bitmap itself has a
        // width.
        assertEquals(0, result.imageWidth);
        assertEquals(0, result.imageHeight);
        assertTrue(result.signatureImage.getWidth() > 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ruledSheetCommentAndCancel() {
        Activity screen = open(CommentInputType.WhiteBoard);
        BaseSignPad sheet = SdkTestSupport.find(screen.getWindow().getDecorView(), BaseSignPad.class).get(0);
        // In this mode cancel is the third button, after OK and the pen/eraser button.
        List<ImageButton> buttons = toolbar(screen); // OK, pen/eraser, cancel

        SdkTestSupport.stroke(sheet, 20, 20, 200, 60);
        SdkTestSupport.tap(buttons.get(0));
        assertEquals(1, listener.results.size());
        assertEquals(SignatureType.SIGN_TYPE_COMMENT, listener.results.get(0).signatureType);
        assertTrue(screen.isFinishing());

        // The same index still returns 0 after its result was delivered, and it opens the screen a
        // second time.
        assertEquals(0, api.getCodeByIndex(0));
        Activity again = SdkTestSupport.started(caller, CommentActivity.class).get();
        SdkTestSupport.tap(toolbar(again).get(2));
        // A cancel is recorded as an event naming the index and signature type, and no result is
        // added.
        assertEquals("cancel 0 SIGN_TYPE_COMMENT", listener.events.get(0));
        assertTrue(again.isFinishing());
    }

    /**
     * Runs on a 1080 by 1920 dp configuration and writes a two-character text one character at a
     * time on a single pad.
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void charactersWrittenOneByOneOnThePad() throws Exception {
        Activity screen = open(CommentInputType.Normal, "同意");
        SignatureView pad = SdkTestSupport.find(screen.getWindow().getDecorView(), SignatureView.class).get(0);
        FaceEditText written = SdkTestSupport.find(screen.getWindow().getDecorView(), FaceEditText.class).get(0);
        ImageButton ok = toolbar(screen).get(0);

        // After the n-th stroke the written field is expected to hold 4 times n units: 4 after the
        // first character and 8 after the second. Each wait idles the main looper for up to about
        // five seconds, until that length is reached and the pad is no longer cropping.
        for (int n = 1; n <= 2; n++) {
            SdkTestSupport.stroke(pad, 400, 60, 700, 200);
            // the pad takes the character once the pen has rested
            for (int i = 0; i < 50 && (written.length() < 4 * n || pad.cropping); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(4 * n, written.length());
        }
        // OK is tapped only after both characters are in, giving one comment result and closing
        // the screen.
        SdkTestSupport.tap(ok);

        assertEquals(1, listener.results.size());
        assertEquals(SignatureType.SIGN_TYPE_COMMENT, listener.results.get(0).signatureType);
        assertTrue(listener.results.get(0).signatureImage.getWidth() > 0);
        assertTrue(screen.isFinishing());
    }
}
