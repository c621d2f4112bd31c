/*
 * Connects FreightPreCreditPageActivity's layout to the activity. The constructor looks up the
 * limit text view and the three clickable views, and routes each click to target.onViewClicked,
 * which switches on the view id. unbind reverses this by clearing the activity's field and
 * detaching each listener, and it may run only once.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class FreightPreCreditPageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null here marks the bindings as already
   * cleared.
   */
  private FreightPreCreditPageActivity target;

  /**
   * The three click views are kept only so unbind can remove their listeners.
   */
  private View freightBackView;

  private View goBorrowView;

  private View custServicePhoneView;

  @UiThread
  public FreightPreCreditPageActivity_ViewBinding(final FreightPreCreditPageActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or is not a TextView, so
    // a layout change fails at bind time rather than on first use.
    target.tvFreightLimit = Utils.findRequiredViewAsType(source, R.id.tv_freight_limit, "field 'tvFreightLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_freight_back, "method 'onViewClicked'");
    freightBackView = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread has
    // handled the first, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_freight_go_borrow, "method 'onViewClicked'");
    goBorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cust_service_phone, "method 'onViewClicked'");
    custServicePhoneView = view;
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
    FreightPreCreditPageActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreightLimit = null;

    freightBackView.setOnClickListener(null);
    freightBackView = null;
    goBorrowView.setOnClickListener(null);
    goBorrowView = null;
    custServicePhoneView.setOnClickListener(null);
    custServicePhoneView = null;
  }
}
