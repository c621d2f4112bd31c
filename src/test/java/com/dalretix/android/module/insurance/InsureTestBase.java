package com.dalretix.android.module.insurance;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.dalretix.android.AppDriver;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.loantoc.truck.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.*;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Server, sign-in and screen driving shared by the insurance and order-binding tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class InsureTestBase {
    public static final String PHONE = "13800000001";
    protected StubServer server;

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        if (server != null) server.stop();
    }

    /** Starts the server replacement and signs in the bound customer of its data. */
    protected void signIn() throws Exception {
        server = StubServer.start();
        AppDriver.useLocalServer();
        AtomicReference<Object> user = new AtomicReference<>();
        UserApi.loginByPasswordV2(PHONE, "abc12345", null, null).subscribe(user::set, user::set);
        waitFor(() -> user.get() != null);
        assertTrue(String.valueOf(user.get()), user.get() instanceof UserInfo);
    }

    /** Runs the main looper until the condition holds, for at most a minute (busy build machines). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; !AppDriver.runUntil(condition); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_show)).getText().toString();
    }

    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    public static void tap(Activity screen, String text) throws Exception {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Taps the shown view with this text under root. */
    public static void tap(View root, String text) throws Exception {
        View view = AppDriver.findText(root, text);
        assertNotNull("no " + text, view);
        click(view);
    }

    public static void click(View view) throws Exception {
        AppDriver.run(100);  // drawn, so ButterKnife's debounce re-arms
        view.performClick();
        AppDriver.run(100);
    }

    /** The dialog shown on top. */
    public static View dialog() {
        assertNotNull("no dialog", AppDriver.showingDialog());
        return AppDriver.showingDialog().getWindow().getDecorView();
    }

    public static void tapDialog(String text) throws Exception {
        tap(dialog(), text);
    }

    public static boolean shows(Activity screen, String text) {
        return has(screen.getWindow().getDecorView(), text);
    }

    public static boolean has(View root, String text) {
        return AppDriver.findText(root, text) != null;
    }

    /** Opens a picker from its form field and confirms the choice shown. */
    public static void choose(Activity form, int field) throws Exception {
        form.findViewById(field).performClick();
        tapDialog("完成");
    }

    public static boolean dialogShows(String text) {
        return AppDriver.showingDialog() != null && has(dialog(), text);
    }

    public static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Starts the screen the activity starts next (not a permission dialog). */
    public static Activity next(Activity from) throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            next.set(shadowOf(from).getNextStartedActivity());
            return next.get() != null && next.get().getComponent() != null;
        });
        return AppDriver.start(next.get());
    }

    /** Hands the finished screen's result to the one that started it, as the system does. */
    public static void back(Activity caller, Activity callee) throws Exception {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppDriver.run(100);
    }

    /** The row view at this adapter position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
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
        tapDialog("从相册选择");
        Activity selector = next(screen);
        AppDriver.grantRequestedPermissions(selector);  // storage, asked once
        assertEquals("title colour", 0xFF3DAEFF, selector.getWindow().getStatusBarColor());
        GridView cells = finds(selector.getWindow().getDecorView(), GridView.class).get(0);
        for (int i = 0; i < sizes.length; i++) cells.performItemClick(null, i, i);
        finds(selector.getWindow().getDecorView(), Button.class).get(0).performClick();
        back(screen, selector);
    }
}
