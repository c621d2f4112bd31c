/*
 * Connects CarFinanceFragment to its inflated layout. The constructor looks up each view by id,
 * fills the fragment's fields, wires tv_more's click to onViewClicked and loads the two string
 * fields from resources. unbind later clears those view fields and the listener. Each lookup
 * throws, naming the field, if the view is missing or has the wrong type.
 */
package com.dalretix.android.module.mainpage;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.VerticalSwitchTextView;
import com.dalretix.loantoc.truck.R;

public class CarFinanceFragment_ViewBinding implements Unbinder {
    private CarFinanceFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View tvMoreView;

    @UiThread
    public CarFinanceFragment_ViewBinding(final CarFinanceFragment target, View source) {
        this.target = target;

        target.layoutContentParent = Utils.findRequiredView(source, R.id.layout_content_parent, "field 'layoutContentParent'");
        target.layoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", VerticalSwitchTextView.class);
        target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.rl_notice_layout, "field 'noticeLayout'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        tvMoreView = view;
        // Filters out clicks that arrive in rapid succession, so one tap leads to one
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mockTitleBar = Utils.findRequiredView(source, R.id.mock_titlebar, "field 'mockTitleBar'");

        // Strings are resolved through the source view's context, so they come from that context's
        // resources.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.advanceClearHandleTip = res.getString(R.string.advance_clear_handle_tip);
        target.fillIdNoTip = res.getString(R.string.fill_idNo_tip);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarFinanceFragment target = this.target;
        // A second unbind throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutContentParent = null;
        target.layoutTitle = null;
        target.marqueeView = null;
        target.noticeLayout = null;
        target.tvMore = null;
        target.mockTitleBar = null;

        // Removing the listener drops its captured reference to the fragment.
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
    }
}
