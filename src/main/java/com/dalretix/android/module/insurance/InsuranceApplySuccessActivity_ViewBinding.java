/*
 * Binds InsuranceApplySuccessActivity's title bar field and attaches a debounced click listener to
 * the tv_back view that calls onBackClick. backView holds the back view only so unbind can remove
 * its listener, which otherwise keeps the activity reachable through the captured target.
 */
package com.dalretix.android.module.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class InsuranceApplySuccessActivity_ViewBinding implements Unbinder {
	private InsuranceApplySuccessActivity target;

	private View backView;

	@UiThread
	public InsuranceApplySuccessActivity_ViewBinding(final InsuranceApplySuccessActivity target,
			View source) {
		this.target = target;

		View view;
		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		// The view is required but not stored on the activity, since only its click handler is
		// bound.
		view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBackClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		InsuranceApplySuccessActivity target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleBar = null;

		backView.setOnClickListener(null);
		backView = null;
	}
}
