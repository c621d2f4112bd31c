/*
 * Binds LoanCardView's no-loan button and pager fields to views in its inflated layout, failing at
 * construction if either id is missing or of another type, and clears them in an unbind that can
 * succeed only once.
 */
package com.dalretix.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class LoanCardView_ViewBinding implements Unbinder {
  private LoanCardView target;

  @UiThread
  public LoanCardView_ViewBinding(LoanCardView target, View source) {
    this.target = target;

    target.cardNoLoan = Utils.findRequiredViewAsType(source, R.id.card_no_loan, "field 'cardNoLoan'", ImageButton.class);
    target.viewPagerAskLoan = Utils.findRequiredViewAsType(source, R.id.view_pager_ask_loan, "field 'viewPagerAskLoan'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanCardView target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardNoLoan = null;
    target.viewPagerAskLoan = null;
  }
}
