package com.dalretix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric as the app's host. Starts the server replacement, points
 * the app at it, opens the manifest's launcher activity and prints each screen and dialog it
 * reaches with their texts. As a user would, it presses a dialog's first button and allows
 * permission requests; an intent that names no activity (a system app's) is printed and left.
 * It asserts nothing; run it with
 * {@code mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.useLocalServer();
            Activity current = AppDriver.start(AppDriver.launcherIntent());
            Dialog answered = null;
            for (int step = 0; step < 10 && current != null; step++) {
                AppDriver.run(1500);
                print(current.getClass().getSimpleName(), current.getWindow().getDecorView());
                Dialog dialog = AppDriver.showingDialog();
                if (dialog != null && dialog != answered) {
                    print("dialog", dialog.getWindow().getDecorView());
                    Button button = firstButton(dialog.getWindow().getDecorView());
                    if (button != null) {
                        System.out.println("[host] press " + button.getText());
                        button.performClick();
                    }
                    answered = dialog;
                    continue;
                }
                if (AppDriver.grantRequestedPermissions(current)) {
                    System.out.println("[host] permissions allowed");
                    continue;
                }
                Intent intent = shadowOf(current).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    // a system app's part (the permission dialog's intent, answered above): left to it
                    System.out.println("[host] for the system: " + intent.getAction());
                    continue;
                }
                Activity next = intent == null ? null : AppDriver.start(intent);
                if (next == null && current.isFinishing()) {
                    System.out.println("[host] " + current.getClass().getSimpleName() + " finished");
                    break;
                }
                if (next != null) {
                    current = next;
                } else if (step > 3) {
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void print(String title, View root) {
        System.out.println("=== " + title + " ===");
        for (String text : AppDriver.texts(root)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }

    private static Button firstButton(View view) {
        if (view instanceof Button && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = firstButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
