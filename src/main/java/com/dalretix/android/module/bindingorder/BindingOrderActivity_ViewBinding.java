/*
 * Connects BindingOrderActivity's view fields to the views of its inflated layout. It routes
 * clicks on the submit button, photo view and send-code view to onBinding, onOCR and
 * onSendSmsBtnClick. The constructor does the lookups and keeps the three clicked views, so that
 * unbind can detach their listeners and clear every field it set. One instance serves one bind,
 * and a second unbind throws.
 */
package com.dalretix.android.module.bindingorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class BindingOrderActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses its null value to detect a repeated
     * call.
     */
    private BindingOrderActivity target;

    private View bindingButtonView;
    private View takePhotoView;
    private View sendSmsView;

    @UiThread
    public BindingOrderActivity_ViewBinding(BindingOrderActivity target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if the id is missing or the view has a
        // different type. The quoted text names the field or method in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);

        View viewBinding = Utils.findRequiredView(source, R.id.binding, "field 'bindingBtn' and method 'onBinding'");
        target.bindingBtn = Utils.castView(viewBinding, R.id.binding, "field 'bindingBtn'", Button.class);
        bindingButtonView = viewBinding;
        // DebouncingOnClickListener ignores clicks that follow the previous one too closely before
        // passing a click on to doClick.
        viewBinding.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBinding();
            }
        });

        View viewTakePhoto = Utils.findRequiredView(source, R.id.take_photo_id, "field 'takePhotoBtn' and method 'onOCR'");
        target.takePhotoBtn = Utils.castView(viewTakePhoto, R.id.take_photo_id, "field 'takePhotoBtn'", ImageView.class);
        takePhotoView = viewTakePhoto;
        viewTakePhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOCR();
            }
        });

        View viewSendSms = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'sendSms' and method 'onSendSmsBtnClick'");
        target.sendSms = Utils.castView(viewSendSms, R.id.btn_send_sms, "field 'sendSms'", TextView.class);
        sendSmsView = viewSendSms;
        viewSendSms.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendSmsBtnClick();
            }
        });

        target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num_edit, "field 'phoneNum'", EditText.class);
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
        target.identifyID = Utils.findRequiredViewAsType(source, R.id.identify_id, "field 'identifyID'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is cleared first, so a second call hits the exception instead of working on
        // fields that are already null.
        BindingOrderActivity loginActivity = target;
        if (loginActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        loginActivity.titleBar = null;
        loginActivity.bindingBtn = null;
        loginActivity.takePhotoBtn = null;
        loginActivity.sendSms = null;
        loginActivity.phoneNum = null;
        loginActivity.verifyCode = null;
        loginActivity.identifyID = null;

        // Listeners are detached so the views no longer hold callbacks into the activity.
        bindingButtonView.setOnClickListener(null);
        bindingButtonView = null;

        takePhotoView.setOnClickListener(null);
        takePhotoView = null;

        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
    }
}
