/*
 * Fills GoBindOrderActivity's button and title bar fields from its layout and clears them in
 * unbind. The activity wires its own clicks, so no listener is set or removed here, and a second
 * unbind throws.
 */
package com.dalretix.android.module.bindingorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class GoBindOrderActivity_ViewBinding implements Unbinder {
    private GoBindOrderActivity target;

    @UiThread
    public GoBindOrderActivity_ViewBinding(GoBindOrderActivity target, View source) {
        this.target = target;

        target.go = Utils.findRequiredViewAsType(source, R.id.go_binding, "field 'go'", Button.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoBindOrderActivity goBindOrderActivity = target;
        if (goBindOrderActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        goBindOrderActivity.go = null;
        goBindOrderActivity.titleBar = null;
    }
}
