/*
 * Wires the message box screen's views into the fields of a MsgBoxActivity and routes taps on its
 * two tab headers to that activity's onViewClicked. The constructor looks up every view in the
 * source hierarchy and assigns it to the target. It keeps the two clickable headers so unbind can
 * detach their listeners. unbind may run only once, after which the activity's view fields are
 * null and no header click reaches it.
 */
package com.dalretix.android.module.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

/**
 * 消息盒子
 */
public class MsgBoxActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MsgBoxActivity target;

  /**
   * Held only so unbind can remove the click listener set on the system message header.
   */
  private View viewSystemMsg;
  private View viewFreightMsg;

  @UiThread
  public MsgBoxActivity_ViewBinding(final MsgBoxActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the layout lacks the id or the view has
    // another class, so layout and fields must agree.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.tvSystemMsg = Utils.findRequiredViewAsType(source, R.id.tv_system_msg, "field 'tvSystemMsg'", TextView.class);
    target.lineSystemMsg = Utils.findRequiredView(source, R.id.line_system_msg, "field 'lineSystemMsg'");
    target.tvFreightMsg = Utils.findRequiredViewAsType(source, R.id.tv_freight_msg, "field 'tvFreightMsg'", TextView.class);
    target.lineFreightMsg = Utils.findRequiredView(source, R.id.line_freight_msg, "field 'lineFreightMsg'");
    target.recyclerViewFreight = Utils.findRequiredViewAsType(source, R.id.recycler_view_freight, "field 'recyclerViewFreight'", RecyclerView.class);
    target.emptyLayoutFreight = Utils.findRequiredViewAsType(source, R.id.empty_layout_freight, "field 'emptyLayoutFreight'", LinearLayout.class);
    target.refreshLayoutFreight = Utils.findRequiredViewAsType(source, R.id.refreshLayout_freight, "field 'refreshLayoutFreight'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_system_msg, "method 'onViewClicked'");
    viewSystemMsg = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both headers call the same method with the tapped view, so the activity tells them apart
        // by the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_freight_msg, "method 'onViewClicked'");
    viewFreightMsg = view;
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
    MsgBoxActivity target = this.target;
    // A second unbind call lands here, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.contentLayout = null;
    target.emptyLayout = null;
    target.tvSystemMsg = null;
    target.lineSystemMsg = null;
    target.tvFreightMsg = null;
    target.lineFreightMsg = null;
    target.recyclerViewFreight = null;
    target.emptyLayoutFreight = null;
    target.refreshLayoutFreight = null;

    // Removing the listener drops the header view's reference to the activity, held through the
    // anonymous class.
    viewSystemMsg.setOnClickListener(null);
    viewSystemMsg = null;
    viewFreightMsg.setOnClickListener(null);
    viewFreightMsg = null;
  }
}
