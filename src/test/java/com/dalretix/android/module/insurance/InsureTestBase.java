package com.dalretix.android.module.insurance;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.*;
import java.util.*;

import stubserver.StubServer;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Server, sign-in and screen driving shared by the insurance and order-binding tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class InsureTestBase {
    public static final String PHONE = "13800000001";
    protected StubServer server;

    @After
    public void tearDown() {
        idle();
        if (server != null) server.stop();
    }

    /** Starts the server replacement and signs in the bound customer of its data. */
    protected void signIn() throws Exception {
        server = StubServer.start();
        useLocalServer();
        login(PHONE, "abc12345");
    }

    public static void tap(Activity screen, String text) {
        clickText(screen.getWindow().getDecorView(), text);
    }

    /** The dialog shown on top. */
    public static View dialog() {
        assertNotNull("no dialog", showingDialog());
        return showingDialog().getWindow().getDecorView();
    }

    public static boolean shows(Activity screen, String text) {
        return has(screen.getWindow().getDecorView(), text);
    }

    public static boolean has(View root, String text) {
        return findText(root, text) != null;
    }

    /** Opens a picker from its form field and confirms the choice shown. */
    public static void choose(Activity form, int field) {
        click(form.findViewById(field));
        clickDialog("完成");
    }

    public static Activity open(Class<? extends Activity> screen) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Starts the screen the activity starts next. */
    public static Activity next(Activity from) throws Exception {
        return start(started(from));
    }

    /** Hands the finished screen's result to the one that started it, as the system does. */
    public static void back(Activity caller, Activity callee) throws Exception {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        run(100);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the text key by key at the cursor. */
    public static void type(EditText field, String text) {
        for (char c : text.toCharArray()) field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
    }

    /** Turns a picker wheel to this position as a swipe does (listeners told). */
    public static void turn(NumberPicker wheel, int position) {
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
                ClassParameter.from(int.class, position), ClassParameter.from(boolean.class, true));
    }

    /** The shown views of this type under root, depth first. */
    public static <T extends View> List<T> finds(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(finds(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Saves new pictures of these sizes on the device and picks them in the image selector, from the add item. */
    public static void pick(Activity screen, View addItem, int[][] sizes) throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        for (int[] size : sizes) {
            ContentValues values = new ContentValues();
            values.put(Media.DISPLAY_NAME, size[0] + ".png");
            values.put(Media.MIME_TYPE, "image/png");
            File file;
            try (Cursor c = media.query(media.insert(Media.EXTERNAL_CONTENT_URI, values), new String[]{Media.DATA}, null, null, null)) {
                c.moveToFirst();
                file = new File(c.getString(0));
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        addItem.performClick();
        clickDialog("从相册选择");
        Activity selector = next(screen);
        grantRequestedPermissions(selector);  // storage, asked once
        assertEquals("title colour", 0xFF3DAEFF, selector.getWindow().getStatusBarColor());
        GridView cells = finds(selector.getWindow().getDecorView(), GridView.class).get(0);
        for (int i = 0; i < sizes.length; i++) cells.performItemClick(null, i, i);
        finds(selector.getWindow().getDecorView(), Button.class).get(0).performClick();
        back(screen, selector);
    }
}
