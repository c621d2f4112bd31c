/*
 * Renders a list of vehicles as striped rows, each with a row number and the vehicle type and
 * plate. The list base class calls convert for every row, which casts the item and hands it to
 * bindVehicle.
 */
package com.dalretix.android.module.loan.clear;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.SimpleVehicle;
import com.dalretix.loantoc.truck.R;

public class AdvanceClearAdapter extends BaseQuickAdapter {

    public AdvanceClearAdapter() {
        super(R.layout.item_advance_clear);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object vehicle) {
        // Items must be SimpleVehicle instances, or this cast throws ClassCastException.
        bindVehicle(helper, (SimpleVehicle) vehicle);
    }

    protected void bindVehicle(BaseViewHolder helper, SimpleVehicle vehicle) {
        int position = helper.getAdapterPosition();

        Resources res = helper.itemView.getContext().getResources();

        // Odd positions get white and even ones the light blue shade, so position 3 is white. The
        // number shown is the raw position, with no offset added.
        if (position % 2 == 1) {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.itemView.setBackgroundColor(res.getColor(R.color.blue_f4f8fd));
        }

        helper.setText(R.id.tv_pos, position + "")
                .setText(R.id.tv_car, mContext.getString(R.string.vehicle_format, vehicle.vehicleType, vehicle.carNo));
    }
}
