/*
 * Connects LoanApplySuccessActivity to its layout by storing the title bar in the activity's field
 * and forwarding debounced clicks on the entry-card row to onEntryCardClick; unbind releases both
 * and may run only once.
 */
package com.dalretix.android.module.loan.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class LoanApplySuccessActivity_ViewBinding implements Unbinder {
    private LoanApplySuccessActivity target;

    private View entryCardView;

        @UiThread
        public LoanApplySuccessActivity_ViewBinding(LoanApplySuccessActivity fragment, View source){
        this.target = fragment;

        View view;
        fragment.mTitleBar= Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.ll_entry_card, "method 'onEntryCardClick'");
        entryCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v){
        fragment.onEntryCardClick();
        }
        });
        }

        @Override
        @CallSuper
        public void unbind(){
        LoanApplySuccessActivity target = this.target;
        // The first unbind nulls target, so a second call fails here. The row's listener is then
        // removed so the view stops referencing the activity.
        if(target==null)throw new IllegalStateException("Bindings already cleared.");
        this.target=null;

        target.mTitleBar=null;
        entryCardView.setOnClickListener(null);
        entryCardView=null;
        }
        }
