/*
 * Binds CheckEnsureBookActivity's two PDF viewers and two tab labels, and routes clicks on both
 * labels to the single onViewClicked(View), which tells them apart by id. The label views are also
 * kept in private fields, so unbind can null the activity's fields and detach both listeners.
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
import com.github.barteksc.pdfviewer.PDFView;

public class CheckEnsureBookActivity_ViewBinding implements Unbinder {
  private CheckEnsureBookActivity target;

  private View bookMainView;

  private View bookOtherView;

  @UiThread
  public CheckEnsureBookActivity_ViewBinding(final CheckEnsureBookActivity target, View source) {
    this.target = target;

    View view;
    target.pdfViewMain = Utils.findRequiredViewAsType(source, R.id.pdf_view_main, "field 'pdfViewMain'", PDFView.class);
    target.pdfViewAnother = Utils.findRequiredViewAsType(source, R.id.pdf_view_another, "field 'pdfViewAnother'", PDFView.class);
    // The label is looked up once as a plain View for the listener and then cast for the field;
    // castView fails with an exception naming the field if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_check_sure_book_main, "field 'tvCheckSureBookMain' and method 'onViewClicked'");
    target.tvCheckSureBookMain = Utils.castView(view, R.id.tv_check_sure_book_main, "field 'tvCheckSureBookMain'", TextView.class);
    bookMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so that onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_sure_book_other, "field 'tvCheckSureBookOther' and method 'onViewClicked'");
    target.tvCheckSureBookOther = Utils.castView(view, R.id.tv_check_sure_book_other, "field 'tvCheckSureBookOther'", TextView.class);
    bookOtherView = view;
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
    CheckEnsureBookActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfViewMain = null;
    target.pdfViewAnother = null;
    target.tvCheckSureBookMain = null;
    target.tvCheckSureBookOther = null;

    // Removing the listeners drops the anonymous classes' hold on the activity through target.
    bookMainView.setOnClickListener(null);
    bookMainView = null;
    bookOtherView.setOnClickListener(null);
    bookOtherView = null;
  }
}
