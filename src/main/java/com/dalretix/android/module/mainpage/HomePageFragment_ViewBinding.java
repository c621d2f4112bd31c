/*
 * Binds HomePageFragment's views and drawables from an inflated layout, then releases them. The
 * constructor looks up the recycler view, refresh layout and message button by id, and throws if
 * any is missing or of the wrong type. It gives the button a debounced click listener that
 * forwards to the fragment's onViewClicked, and loads three drawables through the source view's
 * context. unbind may run once after construction; it nulls the view fields and detaches the
 * listener, and a second call throws IllegalStateException.
 */
package com.dalretix.android.module.mainpage;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view the constructor set it
   * on.
   */
  private View msgBoxView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    target.mToolRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mToolRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // One lookup serves both the field and the click handler, so its error text names both.
    View view = Utils.findRequiredView(source, R.id.btn_msg_box, "field 'mBtnMsgBox' and method 'onViewClicked'");
    target.mBtnMsgBox = Utils.castView(view, R.id.btn_msg_box, "field 'mBtnMsgBox'", ImageButton.class);
    msgBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    Context context = source.getContext();
    // The drawables are not cleared in unbind, so the fragment keeps them after unbinding.
    target.drawableBanner = ContextCompat.getDrawable(context, R.mipmap.banner);
    target.drawableMessage = ContextCompat.getDrawable(context, R.mipmap.top_btn_message);
    target.drawableMessageNew = ContextCompat.getDrawable(context, R.mipmap.top_btn_message_new);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolRecyclerView = null;
    target.mRefreshLayout = null;
    target.mBtnMsgBox = null;

    msgBoxView.setOnClickListener(null);
    msgBoxView = null;
  }
}
