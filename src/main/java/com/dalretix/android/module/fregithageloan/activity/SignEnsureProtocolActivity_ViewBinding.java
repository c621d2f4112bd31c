/*
 * Wires SignEnsureProtocolActivity to its layout by looking up the required views, which throws if
 * any is missing, and assigning them to the activity's fields. Taps on the sign text and the view
 * icon are both routed to onViewClicked through debouncing listeners. unbind reverses this: it
 * nulls the fields, removes both listeners and drops the target.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class SignEnsureProtocolActivity_ViewBinding implements Unbinder {
    private SignEnsureProtocolActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View signEnsureBookView;
    private View checkEnsureBookView;

    @UiThread
    public SignEnsureProtocolActivity_ViewBinding(final SignEnsureProtocolActivity target, View source) {
        this.target = target;

        View view;
        // This view is both stored in tvSignEnsureBook and given a click listener, so a single
        // lookup serves both.
        view = Utils.findRequiredView(source, R.id.tv_sign_ensure_book, "field 'tvSignEnsureBook' and method 'onViewClicked'");
        target.tvSignEnsureBook = Utils.castView(view, R.id.tv_sign_ensure_book, "field 'tvSignEnsureBook'", TextView.class);
        signEnsureBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvEnsureBookNotice = Utils.findRequiredViewAsType(source, R.id.tv_ensure_book_notice, "field 'tvEnsureBookNotice'", TextView.class);
        target.cbAgreeEnbook = Utils.findRequiredViewAsType(source, R.id.cb_agree_enbook, "field 'cbAgreeEnbook'", CheckBox.class);
        // The view icon only gets a click listener; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.iv_check_ensure_book, "method 'onViewClicked'");
        checkEnsureBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        SignEnsureProtocolActivity target = this.target;
        // A null target means unbind has already run, so a second call throws instead of silently
        // doing nothing.
        if(target==null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so the check above catches any later call.
        this.target = null;

        target.tvSignEnsureBook = null;
        target.tvEnsureBookNotice = null;
        target.cbAgreeEnbook = null;

        signEnsureBookView.setOnClickListener(null);
        this.signEnsureBookView = null;
        checkEnsureBookView.setOnClickListener(null);
        this.checkEnsureBookView = null;
    }
}
