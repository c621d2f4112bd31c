/*
 * Looks up the phone row, assigns it to phoneInfoLayout and routes its clicks to onInfoItemClick.
 * unbind undoes both and may run only once.
 */
package com.dalretix.android.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TextInfoLayout;
import com.dalretix.loantoc.truck.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View phoneInfoView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id; castView then checks that the view is a
    // TextInfoLayout.
    view = Utils.findRequiredView(source, R.id.phone_info_layout, "field 'phoneInfoLayout' and method 'onInfoItemClick'");
    target.phoneInfoLayout = Utils.castView(view, R.id.phone_info_layout, "field 'phoneInfoLayout'", TextInfoLayout.class);
    // Kept so that unbind can detach the listener after the target's field has been cleared.
    phoneInfoView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // one being handled, which keeps a rapid double tap from starting the change screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInfoLayout = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    phoneInfoView.setOnClickListener(null);
    phoneInfoView = null;
  }
}
