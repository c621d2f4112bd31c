/*
 * Connects the activity's ButterKnife-annotated fields to the views of a given source layout, and
 * sends clicks on five of them to the activity's onViewClicked. The constructor looks up each view
 * by id, casts it and assigns it to the target. It keeps its own references to the clickable views
 * so that unbind can detach their listeners and clear the target's fields. unbind may run only
 * once per binding.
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

public class UploadStepTwoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private UploadStepTwoActivity target;

  /**
   * Kept separately from the target's fields, because the submit view has no field, and unbind
   * needs every clickable view to remove its listener.
   */
  private View viewHouseHoldSelf;
  private View viewHouseHoldMain;
  private View viewMarry;
  private View viewHouseHoldAdd;
  private View viewUploadFile;

  /**
   * findRequiredView fails when an id is absent from the layout, and the description string names
   * the field or method in that error.
   */
  @UiThread
  public UploadStepTwoActivity_ViewBinding(final UploadStepTwoActivity target, View source) {
    this.target = target;

    View view;
    target.tvFreightUploadMarryWord = Utils.findRequiredViewAsType(source, R.id.tv_freight_upload_marry_word, "field 'tvFreightUploadMarryWord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_freight_upload_marry, "field 'llFreightUploadMarry' and method 'onViewClicked'");
    target.llFreightUploadMarry = Utils.castView(view, R.id.ll_freight_upload_marry, "field 'llFreightUploadMarry'", LinearLayout.class);
    viewMarry = view;
    // Each listener is a debouncing one, so a quick second tap is dropped before it reaches
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_house_hold_main, "field 'ivUploadHouseHoldMain' and method 'onViewClicked'");
    target.ivUploadHouseHoldMain = Utils.castView(view, R.id.iv_upload_house_hold_main, "field 'ivUploadHouseHoldMain'", ImageView.class);
    viewHouseHoldMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_house_hold_self, "field 'ivUploadHouseHoldSelf' and method 'onViewClicked'");
    target.ivUploadHouseHoldSelf = Utils.castView(view, R.id.iv_upload_house_hold_self, "field 'ivUploadHouseHoldSelf'", ImageView.class);
    viewHouseHoldSelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_house_hold_add, "field 'ivUploadHouseHoldAdd' and method 'onViewClicked'");
    target.ivUploadHouseHoldAdd = Utils.castView(view, R.id.iv_upload_house_hold_add, "field 'ivUploadHouseHoldAdd'", ImageView.class);
    viewHouseHoldAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The certificate image and the marriage text are bound without click listeners, and the
    // marriage row's container takes the taps.
    target.ivMarriageCertificate = Utils.findRequiredViewAsType(source, R.id.iv_marriage_certificate, "field 'ivMarriageCertificate'", ImageView.class);
    // The submit view is bound only for its click and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_freight_upload_file, "method 'onViewClicked'");
    viewUploadFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadStepTwoActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreightUploadMarryWord = null;
    target.llFreightUploadMarry = null;
    target.ivUploadHouseHoldMain = null;
    target.ivUploadHouseHoldSelf = null;
    target.ivUploadHouseHoldAdd = null;
    target.ivMarriageCertificate = null;

    // Detaching the listeners drops their references to the target, so the released activity is no
    // longer reachable through these views.
    viewMarry.setOnClickListener(null);
    viewMarry = null;
    viewHouseHoldMain.setOnClickListener(null);
    viewHouseHoldMain = null;
    viewHouseHoldSelf.setOnClickListener(null);
    viewHouseHoldSelf = null;
    viewHouseHoldAdd.setOnClickListener(null);
    viewHouseHoldAdd = null;
    viewUploadFile.setOnClickListener(null);
    viewUploadFile = null;
  }
}
