/*
 * Binds the list screen's RecyclerView, SwipeRefreshLayout and TitleBar to
 * InsuranceApplyListActivity's fields by resource id, and each lookup throws if the view is
 * missing or of the wrong type. It installs no listeners, so unbind only clears target and the
 * three fields.
 */
package com.dalretix.android.module.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class InsuranceApplyListActivity_ViewBinding implements Unbinder {
	/**
	 * Null after unbind; that null guards against unbinding twice, which throws
	 * IllegalStateException.
	 */
	private InsuranceApplyListActivity target;

	@UiThread
	public InsuranceApplyListActivity_ViewBinding(InsuranceApplyListActivity target,
			View source) {
		this.target = target;

		target.recyclerView =
				Utils.findRequiredViewAsType(source, R.id.insurance_apply_recyclerView, "field 'recyclerView'",
						RecyclerView.class);
		target.mRefreshLayout =
				Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		InsuranceApplyListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.mRefreshLayout = null;
		target.mTitleBar = null;
	}
}
