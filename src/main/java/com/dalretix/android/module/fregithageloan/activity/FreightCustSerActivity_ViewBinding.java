/*
 * Connects FreightCustSerActivity to its layout the way ButterKnife does. The constructor finds
 * five views by id, stores three of them in the activity's fields, and gives all five a debouncing
 * click listener that forwards to onViewClicked. Each view is also kept in a field here so that
 * unbind can detach its listener later. unbind clears the activity's fields and every listener; it
 * may run only once, and a second call throws.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class FreightCustSerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private FreightCustSerActivity target;
    private View viewRlCustServicePhone;
    private View viewRlCustServicePhone1;
    private View viewRlCustWechat;
    private View viewTvFreightCommonQ;
    private View viewIvWechatMicrCode;

    @UiThread
    public FreightCustSerActivity_ViewBinding(final FreightCustSerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source; the description string names
        // the field and method in that error's message.
        view = Utils.findRequiredView(source, R.id.rl_cust_service_phone, "field 'rlCustServicePhone' and method 'onViewClicked'");
        // castView checks that the view is a RelativeLayout before it is assigned to the
        // activity's field.
        target.rlCustServicePhone = Utils.castView(view, R.id.rl_cust_service_phone, "field 'rlCustServicePhone'", RelativeLayout.class);
        viewRlCustServicePhone = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cust_service_phone1, "field 'rlCustServicePhone1' and method 'onViewClicked'");
        target.rlCustServicePhone1 = Utils.castView(view, R.id.rl_cust_service_phone1, "field 'rlCustServicePhone1'", RelativeLayout.class);
        viewRlCustServicePhone1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cust_wechat, "field 'rlCustWechat' and method 'onViewClicked'");
        target.rlCustWechat = Utils.castView(view, R.id.rl_cust_wechat, "field 'rlCustWechat'", RelativeLayout.class);
        viewRlCustWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view and the next have no field in the activity, so they are only found and wired
        // to the listener, never cast.
        view = Utils.findRequiredView(source, R.id.tv_freight_common_q, "method 'onViewClicked'");
        viewTvFreightCommonQ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat_micr_code, "method 'onViewClicked'");
        viewIvWechatMicrCode = view;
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
        FreightCustSerActivity target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlCustServicePhone = null;
        target.rlCustServicePhone1 = null;
        target.rlCustWechat = null;

        // Each listener captures the activity, so it is removed before the view reference is
        // dropped; afterwards the views no longer point back to the activity.
        viewRlCustServicePhone.setOnClickListener(null);
        viewRlCustServicePhone = null;
        viewRlCustServicePhone1.setOnClickListener(null);
        viewRlCustServicePhone1 = null;
        viewRlCustWechat.setOnClickListener(null);
        viewRlCustWechat = null;
        viewTvFreightCommonQ.setOnClickListener(null);
        viewTvFreightCommonQ = null;
        viewIvWechatMicrCode.setOnClickListener(null);
        viewIvWechatMicrCode = null;
    }
}
