/*
 * Binds the loan detail fragment's layout views to its fields and connects two clicks: "more"
 * calls onMoreViewClick and the title back icon calls onTitleBackClick. Every lookup is required,
 * so a missing view or a wrong type fails while the binding is being built. The two clickable
 * views are stored only so unbind can detach their listeners, and unbind throws if it is called a
 * second time.
 */
package com.dalretix.android.module.loan.repay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.VerticalSwitchTextView;
import com.dalretix.loantoc.truck.R;

/**
 * 功能描述：贷款详情
 */
public class LoanPaybackDetailFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the start of unbind relies on this.
     */
    private LoanPaybackDetailFragment target;

    private View moreClickView;
    private View titleBackClickView;

    @UiThread
    public LoanPaybackDetailFragment_ViewBinding(final LoanPaybackDetailFragment target, View source) {
        this.target = target;

        target.loanRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'loanRecyclerView'", RecyclerView.class);
        target.repaymentTip = Utils.findRequiredViewAsType(source, R.id.tv_repayment_tip, "field 'repaymentTip'", TextView.class);
        // Looked up without a type check, so this field accepts any View.
        target.bottomTopLayout = Utils.findRequiredView(source, R.id.bottom_repayment_tip_layout, "field 'bottomTopLayout'");
        target.topTitleLayout = Utils.findRequiredViewAsType(source, R.id.top_title_layout, "field 'topTitleLayout'", RelativeLayout.class);
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", VerticalSwitchTextView.class);
        target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.rl_notice_layout, "field 'noticeLayout'", RelativeLayout.class);
        target.ivShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
        target.noticeContainerLayout = Utils.findRequiredViewAsType(source, R.id.notice_container_layout, "field 'noticeContainerLayout'", RelativeLayout.class);

        // This view gets a listener but no field on the fragment; the stored reference is its only
        // handle.
        View moreView = Utils.findRequiredView(source, R.id.tv_more, "method 'onMoreViewClick'");
        moreClickView = moreView;
        // Debounced, so a quick repeat tap is dropped instead of calling onMoreViewClick twice.
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMoreViewClick();
            }
        });

        View backView = Utils.findRequiredView(source, R.id.ic_title_back, "method 'onTitleBackClick'");
        titleBackClickView = backView;
        // The target's no-argument onTitleBackClick is called, so the clicked view is not passed
        // on.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTitleBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws rather than clearing again.
        LoanPaybackDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.loanRecyclerView = null;
        target.repaymentTip = null;
        target.bottomTopLayout = null;
        target.topTitleLayout = null;
        target.marqueeView = null;
        target.noticeLayout = null;
        target.ivShadow = null;
        target.noticeContainerLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // fragment.
        moreClickView.setOnClickListener(null);
        moreClickView = null;

        titleBackClickView.setOnClickListener(null);
        titleBackClickView = null;
    }
}
