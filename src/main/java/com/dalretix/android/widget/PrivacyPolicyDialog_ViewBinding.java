/*
 * Binds PrivacyPolicyDialog's view fields to views found by id in a source view and routes clicks
 * on the agree button and on the disagree text to its onViewClicked; unbind reverses all of this.
 * Lookups use ButterKnife's required-view helpers, which throw if an id is missing or a view has
 * the wrong type.
 */
package com.dalretix.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class PrivacyPolicyDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private PrivacyPolicyDialog target;

  /**
   * Views that carry click listeners are kept here so unbind can detach those listeners.
   */
  private View viewBtnIKnow;

  private View viewTvIDisagree;

  @UiThread
  public PrivacyPolicyDialog_ViewBinding(PrivacyPolicyDialog target, View source) {
    this.target = target;

    View view;
    target.tvPolicyText = Utils.findRequiredViewAsType(source, R.id.tv_policy_text, "field 'tvPolicyText'", TextView.class);
    target.llPolicy = Utils.findRequiredViewAsType(source, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
    target.cbAgreePolicy = Utils.findRequiredViewAsType(source, R.id.cb_agree_policy, "field 'cbAgreePolicy'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_i_know, "field 'btnIKnow' and method 'onViewClicked'");
    target.btnIKnow = Utils.castView(view, R.id.btn_i_know, "field 'btnIKnow'", Button.class);
    viewBtnIKnow = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, so a double tap produces a single callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlDialogLayout = Utils.findRequiredViewAsType(source, R.id.rl_dialog_layout, "field 'rlDialogLayout'", RelativeLayout.class);
    // tv_i_disagree is only a click target: the dialog has no field for it, so nothing is assigned
    // on the dialog.
    view = Utils.findRequiredView(source, R.id.tv_i_disagree, "method 'onViewClicked'");
    viewTvIDisagree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyDialog target = this.target;
    // A second unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPolicyText = null;
    target.llPolicy = null;
    target.cbAgreePolicy = null;
    target.btnIKnow = null;
    target.rlDialogLayout = null;

    viewBtnIKnow.setOnClickListener(null);
    viewBtnIKnow = null;
    viewTvIDisagree.setOnClickListener(null);
    viewTvIDisagree = null;
  }
}
