/*
 * Bottom-sheet dialog: the constructor applies the bottom_dialog theme, and setContentView(View)
 * pins the window to the bottom at full width with its height wrapping the content.
 */
package com.dalretix.baselibs.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalretix.loantoc.truck.R;

/**
 * Dialog shown at the bottom of the screen at full width, sliding up.
 */
public class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Only the View overload is overridden, so content set by layout id does not get this
        // gravity and width.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
