/*
 * Shows a loan's vehicles as striped, numbered rows with checkboxes, and records which rows are
 * checked in a SparseArray keyed by row position. Every change to the selection calls
 * notifyDataSetChanged, so rows rebind from that map. The activity reads the selection back
 * through toggleItem, hasSelection and getSelectedVehicles.
 */
package com.dalretix.android.module.loan.clear;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.net.resp.QueryPrepaymentListResp;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.List;

public class SelectClearItemAdapter extends BaseQuickAdapter {

    /**
     * Keys are expected to run from 0 to n-1 over the current data. The loops below index data by
     * key and unbox values without null checks.
     */
    private SparseArray<Boolean> checkedStates = new SparseArray<>();

    public SelectClearItemAdapter() {
        super(R.layout.item_select_clear_item);
    }

    @Override
    public void setNewData(@Nullable List data) {
        super.setNewData(data);

        // New data always starts unchecked; three items give {0:false, 1:false, 2:false}.
        checkedStates.clear();
        if (!CollectionUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                checkedStates.put(i, false);
            }
        }
    }

    public void selectAll() {
        for (int i = 0; i < getData().size(); i++) {
            // append acts like put for an existing key, so this overwrites the states set in
            // setNewData.
            checkedStates.append(i, true);
        }
        notifyDataSetChanged();
    }

    public boolean toggleItem(int pos) {
        boolean checked = checkedStates.get(pos, false);
        checkedStates.put(pos, !checked);
        notifyDataSetChanged();
        // Returns true only when every row is checked. For example, [true,true,false] toggled at 2
        // becomes all true and returns true. An all-false map returns false through isCheckAll.
        if (checkedStates.size() == getData().size()) {
            boolean isCheckAll = checkedStates.get(0);
            if (isCheckAll == checkedStates.get(checkedStates.size() - 1)) {
                for (int i = 0; i < checkedStates.size() - 1; i++) {
                    if (!(isCheckAll == checkedStates.get(i + 1))) {
                        return false;
                    }
                }
                return isCheckAll;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public ArrayList<QueryPrepaymentListResp.Vehicle> getSelectedVehicles() {
        ArrayList<QueryPrepaymentListResp.Vehicle> seled = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            // Index i serves as both the key and the data index, so the result keeps list order.
            if (checkedStates.get(i, false)) {
                seled.add((QueryPrepaymentListResp.Vehicle) getData().get(i));
            }
        }

        return seled;
    }

    public boolean hasSelection() {
        boolean hasSelected = false;
        for (int i = 0; i < checkedStates.size(); i++) {
            // Empty data gives false.
            if (checkedStates.get(i)) {
                hasSelected = true;
                break;
            }
        }

        return hasSelected;
    }

    public void deselectAll() {
        for (int i = 0; i < getData().size(); i++) {
            checkedStates.append(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object vehicle) {
        bindVehicle(helper, (QueryPrepaymentListResp.Vehicle) vehicle);
    }

    protected void bindVehicle(BaseViewHolder helper, QueryPrepaymentListResp.Vehicle vehicle) {
        int pos = helper.getAdapterPosition();

        Resources res = helper.itemView.getContext().getResources();

        // Even rows are white and odd rows light blue. The label is 1-based, so position 0 shows
        // "1".
        if (pos % 2 == 0) {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.itemView.setBackgroundColor(res.getColor(R.color.blue_f4f8fd));
        }

        helper.setText(R.id.tv_pos, (pos + 1) + "")
                .setText(R.id.tv_car, mContext.getString(R.string.vehicle_format, vehicle.vehicleType, vehicle.carNo))
                .setChecked(R.id.checkbox, checkedStates.get(pos, false));
    }
}
