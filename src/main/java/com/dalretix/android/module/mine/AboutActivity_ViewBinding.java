/*
 * Binds the about screen's app name, version and title bar views into an AboutActivity and
 * forwards taps on the user agreement link to its onClick. The link view is kept so unbind can
 * remove its listener. unbind clears the activity's fields and may run only once.
 */
package com.dalretix.android.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewUserAgreement;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Lookups throw with the field name in the message when the id is absent from the layout or
    // the view is not of the expected class.
    target.appNameView = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appNameView'", TextView.class);
    target.appVersionView = Utils.findRequiredViewAsType(source, R.id.version, "field 'appVersionView'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_link_user_agreement, "method 'onClick'");
    viewUserAgreement = view;
    // Debounced so that rapid repeated taps open the agreement page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appNameView = null;
    target.appVersionView = null;
    target.titleBar = null;

    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
  }
}
