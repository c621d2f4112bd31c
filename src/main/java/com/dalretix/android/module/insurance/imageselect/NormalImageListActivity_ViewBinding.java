/*
 * Binds the activity's recycler view and title bar fields to views in the given source view
 * through ButterKnife, and unbind sets them back to null. findRequiredViewAsType throws if either
 * id is missing or has the wrong type.
 */
package com.dalretix.android.module.insurance.imageselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class NormalImageListActivity_ViewBinding implements Unbinder {

    private NormalImageListActivity target;

    @UiThread
    public NormalImageListActivity_ViewBinding(NormalImageListActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NormalImageListActivity target = this.target;
        // Unbinding works only once; a second call throws because target has already been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.mTitleBar = null;
    }
}
