/*
 * Connects the activity's layout views to its bound fields and sends clicks on five views to
 * onViewClicked through debouncing listeners, which ignore taps arriving in quick succession. The
 * constructor must run before the activity reads any of these fields; unbind reverses it by
 * clearing the fields and detaching the listeners.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class UploadStepOneActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which lets a second unbind be detected.
   */
  private UploadStepOneActivity target;

  /**
   * Clicked views are held only so unbind can remove their listeners.
   */
  private View toNextView;

  private View canView;

  private View birthView;

  private View frontSideView;

  private View backSideView;

  @UiThread
  public UploadStepOneActivity_ViewBinding(final UploadStepOneActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when an id is missing from source, naming the field in the
    // message, so a layout lacking any of these views fails at bind time.
    target.llFreightCardInfo = Utils.findRequiredViewAsType(source, R.id.ll_freight_card_info, "field 'llFreightCardInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_freight_to_next, "field 'tvFreightToNext' and method 'onViewClicked'");
    target.tvFreightToNext = Utils.castView(view, R
        .id.tv_freight_to_next, "field 'tvFreightToNext'", TextView.class);
    toNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivFreightFrontSide = Utils.findRequiredViewAsType(source, R.id.iv_freight_front_side, "field 'ivFreightFrontSide'", ImageView.class);
    target.ivFreightBackSide = Utils.findRequiredViewAsType(source, R.id.iv_freight_back_side, "field 'ivFreightBackSide'", ImageView.class);
    target.tvWordUploadFront = Utils.findRequiredViewAsType(source, R.id.tv_word_upload_front, "field 'tvWordUploadFront'", TextView.class);
    target.tvUploadWordBack = Utils.findRequiredViewAsType(source, R.id.tv_upload_word_back, "field 'tvUploadWordBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_freight_can, "field 'tvFreightCan' and method 'onViewClicked'");
    target.tvFreightCan = Utils.castView(view, R
        .id.tv_freight_can, "field 'tvFreightCan'", TextView.class);
    canView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_freight_birth, "field 'tvFreightBirth' and method 'onViewClicked'");
    target.tvFreightBirth = Utils.castView(view, R
        .id.tv_freight_birth, "field 'tvFreightBirth'", TextView.class);
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two side containers get click handlers but no field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_freight_idcard_front_side, "method 'onViewClicked'");
    frontSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_freight_idcard_back_side, "method 'onViewClicked'");
    backSideView = view;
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
    UploadStepOneActivity target = this.target;
    // Calling unbind twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFreightCardInfo = null;
    target.tvFreightToNext = null;
    target.ivFreightFrontSide = null;
    target.ivFreightBackSide = null;
    target.tvWordUploadFront = null;
    target.tvUploadWordBack = null;
    target.tvFreightCan = null;
    target.tvFreightBirth = null;

    // Removing each listener drops its reference to the activity.
    toNextView.setOnClickListener(null);
    toNextView = null;
    canView.setOnClickListener(null);
    canView = null;
    birthView.setOnClickListener(null);
    birthView = null;
    frontSideView.setOnClickListener(null);
    frontSideView = null;
    backSideView.setOnClickListener(null);
    backSideView = null;
  }
}
