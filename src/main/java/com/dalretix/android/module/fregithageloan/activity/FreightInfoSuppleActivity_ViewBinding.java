/*
 * Connects the activity's annotated fields to views under a given root and routes taps on five
 * labels to onViewClicked. The constructor looks up each id and casts it to the field's type,
 * failing with the quoted description if the view is missing or of the wrong type. For each
 * clickable view it keeps the view in a private field and attaches a debouncing click listener.
 * unbind reverses all of this once: it nulls the activity's fields, then detaches and drops the
 * saved views.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class FreightInfoSuppleActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private FreightInfoSuppleActivity target;

  /**
   * Clickable views are saved only so that unbind can remove their click listeners.
   */
  private View tvFreightInfoNextView;

  private View tvFreUserMarryView;

  private View tvUserRelationShipView;

  private View tvDangerUserAddressView;

  private View tvMaterUserAddressView;

  /**
   * Must run on the UI thread. source is the root view that holds every required id.
   */
  @UiThread
  public FreightInfoSuppleActivity_ViewBinding(final FreightInfoSuppleActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_fre_user_marry, "field 'tvFreUserMarry' and method 'onViewClicked'");
    target.tvFreUserMarry = Utils.castView(view, R.id.tv_fre_user_marry, "field 'tvFreUserMarry'", TextView.class);
    tvFreUserMarryView = view;
    // The debouncing listener ignores further clicks on bound views until the main thread has
    // handled the current one. This way a double tap does not open two pickers or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain fields are looked up and cast in one call; only clickable views need the separate view
    // variable.
    target.etFreUserName = Utils.findRequiredViewAsType(source, R.id.et_fre_user_name, "field 'etFreUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_user_relation_ship, "field 'tvUserRelationShip' and method 'onViewClicked'");
    target.tvUserRelationShip = Utils.castView(view, R.id.tv_user_relation_ship, "field 'tvUserRelationShip'", TextView.class);
    tvUserRelationShipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etFreUserPhone = Utils.findRequiredViewAsType(source, R.id.et_fre_user_phone, "field 'etFreUserPhone'", EditText.class);
    target.etFreUserAddress = Utils.findRequiredViewAsType(source, R.id.et_fre_user_address, "field 'etFreUserAddress'", EditText.class);
    target.llDangerInfo = Utils.findRequiredViewAsType(source, R.id.ll_danger_info, "field 'llDangerInfo'", LinearLayout.class);
    target.etMaterName = Utils.findRequiredViewAsType(source, R.id.et_mater_name, "field 'etMaterName'", EditText.class);
    target.etMaterPhone = Utils.findRequiredViewAsType(source, R.id.et_mater_phone, "field 'etMaterPhone'", EditText.class);
    target.etMaterIdCard = Utils.findRequiredViewAsType(source, R.id.et_mater_id_card, "field 'etMaterIdCard'", EditText.class);
    target.etMaterAddress = Utils.findRequiredViewAsType(source, R.id.et_mater_address, "field 'etMaterAddress'", EditText.class);
    target.llMaterInfo = Utils.findRequiredViewAsType(source, R.id.ll_mater_info, "field 'llMaterInfo'", LinearLayout.class);
    target.etFreAgentCode = Utils.findRequiredViewAsType(source, R.id.et_fre_agent_code, "field 'etFreAgentCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_freight_info_next, "field 'tvFreightInfoNext' and method 'onViewClicked'");
    target.tvFreightInfoNext = Utils.castView(view, R.id.tv_freight_info_next, "field 'tvFreightInfoNext'", TextView.class);
    tvFreightInfoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_danger_user_address, "field 'tvDangerUserAddress' and method 'onViewClicked'");
    target.tvDangerUserAddress = Utils.castView(view, R.id.tv_danger_user_address, "field 'tvDangerUserAddress'", TextView.class);
    tvDangerUserAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mater_user_address, "field 'tvMaterUserAddress' and method 'onViewClicked'");
    target.tvMaterUserAddress = Utils.castView(view, R.id.tv_mater_user_address, "field 'tvMaterUserAddress'", TextView.class);
    tvMaterUserAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is cleared on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    FreightInfoSuppleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreUserMarry = null;
    target.etFreUserName = null;
    target.tvUserRelationShip = null;
    target.etFreUserPhone = null;
    target.etFreUserAddress = null;
    target.llDangerInfo = null;
    target.etMaterName = null;
    target.etMaterPhone = null;
    target.etMaterIdCard = null;
    target.etMaterAddress = null;
    target.llMaterInfo = null;
    target.etFreAgentCode = null;
    target.tvFreightInfoNext = null;
    target.tvDangerUserAddress = null;
    target.tvMaterUserAddress = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    tvFreUserMarryView.setOnClickListener(null);
    tvFreUserMarryView = null;
    tvUserRelationShipView.setOnClickListener(null);
    tvUserRelationShipView = null;
    tvFreightInfoNextView.setOnClickListener(null);
    tvFreightInfoNextView = null;
    tvDangerUserAddressView.setOnClickListener(null);
    tvDangerUserAddressView = null;
    tvMaterUserAddressView.setOnClickListener(null);
    tvMaterUserAddressView = null;
  }
}
