/*
 * Wires TestActivity's five buttons to its single OnButtonClick handler and releases them again.
 * The constructor looks up each button in source, keeps it in a field and sets a debouncing
 * listener that passes the clicked view on, so OnButtonClick can switch on its id. unbind clears
 * every listener and field, and may run only once.
 */
package com.dalretix.android.module.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private TestActivity target;

  /**
   * Each button is kept so unbind can remove its listener later.
   */
  private View eauthButton;

  private View loanCalculateButton;

  private View scanQrcodeButton;

  private View registerCodeButton;

  private  View loginButton;

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the text names the handler in
    // that error.
    view = Utils.findRequiredView(source, R.id.btn_eauth, "method 'OnButtonClick'");
    eauthButton = view;
    // The debouncing listener drops rapid repeated clicks before the handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because OnButtonClick dispatches on its id.
        target.OnButtonClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_loan_calculate, "method 'OnButtonClick'");
    loanCalculateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnButtonClick(p0);
      }
    });

     // Same pattern as above for the QR scan button.
     view = Utils.findRequiredView(source, R.id.btn_scan_qrcode, "method 'OnButtonClick'");
    scanQrcodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnButtonClick(p0);
      }
    });

    // Same pattern for the register button, which the handler maps to registerUser.
    view = Utils.findRequiredView(source, R.id.btn_register_code, "method 'OnButtonClick'");
    registerCodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnButtonClick(p0);
      }
    });

    // Same pattern for the login button.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'OnButtonClick'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener holds the activity through its captured target, so removing them lets the
    // activity be released.
    eauthButton.setOnClickListener(null);
    eauthButton = null;
    loanCalculateButton.setOnClickListener(null);
    loanCalculateButton = null;
    scanQrcodeButton.setOnClickListener(null);
    scanQrcodeButton = null;
    registerCodeButton.setOnClickListener(null);
    registerCodeButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
