package com.dalretix.android.common;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import com.contrarywind.view.WheelView;
import com.dalretix.loantoc.truck.R;

/**
 * Gives both picker types the same cancel and complete labels, colors, text sizes 14, 16 and 18,
 * the 2.0F value and a full-width divider.
 */
public class PickerStyler {

    /**
     * Setter names differ between the two picker types, so each value is matched per type here;
     * change both overloads together to keep them alike.
     */
    public static void applyPickerStyle(Context context, com.a.a.b.a_2 pvTime) {
        Resources resources = context.getResources();
        pvTime.aj(resources.getString(R.string.cancel));
        pvTime.ai(resources.getString(R.string.complete));
        pvTime.ac(ContextCompat.getColor(context, R.color.gray_666666));
        pvTime.ab(ContextCompat.getColor(context, R.color.blue_3daeff));
        pvTime.ag(14);
        pvTime.af(ContextCompat.getColor(context, R.color.black_60p));
        pvTime.ah(16);
        pvTime.ai(18);
        pvTime.h(2.0F);

        pvTime.ak(ContextCompat.getColor(context, R.color.black_90p));
        pvTime.aj(ContextCompat.getColor(context, R.color.black_20p));
        pvTime.am(context.getResources().getDimensionPixelSize(R.dimen.spacing_20));
        pvTime.ad(ContextCompat.getColor(context, R.color.black_50p));
        pvTime.ae(ContextCompat.getColor(context, android.R.color.white));
        pvTime.al(ContextCompat.getColor(context, R.color.black_10p));
        pvTime.a(WheelView.DividerType.FILL);
    }

    /**
     * Same resources and numbers as the other overload, set in a different call order.
     */
    public static void applyPickerStyle(Context context, com.a.a.b.b_2 pvOptions) {
        Resources resources = context.getResources();
        pvOptions.am(resources.getString(R.string.cancel));
        pvOptions.al(resources.getString(R.string.complete));
        pvOptions.ao(ContextCompat.getColor(context, R.color.gray_666666));
        pvOptions.an(ContextCompat.getColor(context, R.color.blue_3daeff));
        pvOptions.ar(14);
        pvOptions.aq(ContextCompat.getColor(context, R.color.black_60p));
        pvOptions.as(16);
        pvOptions.at(18);
        pvOptions.i(2.0F);

        pvOptions.aw(ContextCompat.getColor(context, R.color.black_90p));
        pvOptions.au(ContextCompat.getColor(context, R.color.black_20p));
        pvOptions.av(ContextCompat.getColor(context, R.color.black_50p));
        pvOptions.ap(ContextCompat.getColor(context, android.R.color.white));
        pvOptions.ax(ContextCompat.getColor(context, R.color.black_10p));
        pvOptions.ay(context.getResources().getDimensionPixelSize(R.dimen.spacing_20));
        pvOptions.b(WheelView.DividerType.FILL);
    }
}
