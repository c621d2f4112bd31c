/*
 * ButterKnife view binding for FreightMineLimitActivity. It fills the three limit text fields from
 * the layout and nulls them in unbind. It registers no click listeners, and a second unbind call
 * throws.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class FreightMineLimitActivity_ViewBinding implements Unbinder
{
    private FreightMineLimitActivity target;

    @UiThread public FreightMineLimitActivity_ViewBinding(FreightMineLimitActivity target, View source)
    {
        this.target = target;

        // Each lookup throws, with its description, if the layout lacks the id or the view is not
        // a TextView.
        target.tvFreightUserLeftLimit = Utils.findRequiredViewAsType(source, R.id.tv_freight_user_left_limit, "field 'tvFreightUserLeftLimit'", TextView.class);
        target.tvFreightTotalLimit = Utils.findRequiredViewAsType(source, R.id.tv_freight_total_limit, "field 'tvFreightTotalLimit'", TextView.class);
        target.tvFreightUsedLimit = Utils.findRequiredViewAsType(source, R.id.tv_freight_used_limit, "field 'tvFreightUsedLimit'", TextView.class);
    }

    @Override @CallSuper public void unbind()
    {
        FreightMineLimitActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFreightUserLeftLimit = null;
        target.tvFreightTotalLimit = null;
        target.tvFreightUsedLimit = null;
    }
}
