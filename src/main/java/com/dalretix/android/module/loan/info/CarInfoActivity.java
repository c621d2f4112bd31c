/*
 * Lists the vehicles attached to a loan in a vertical RecyclerView, under a header that shows how
 * many there are. Each row shows brand and type, plate, chassis number and price, plus a detail
 * panel with the VIN, the on-car date and any side entries. The user can open or close that panel
 * row by row. The adapter keeps the open state keyed by adapter position, and every toggle rebinds
 * all rows. When there is exactly one vehicle, the toggle is hidden and its details always show.
 */
package com.dalretix.android.module.loan.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.net.resp.QueryLoanDetailResp;
import com.dalretix.android.modellib.net.resp.QueryLoanDetailResp.Vehicle;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆信息
 */
public class CarInfoActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<Vehicle> vehicles;
    private CarInfoAdapter adapter;

    /**
     * The list is cast to Serializable for the extra, so the cast throws if the concrete list does
     * not implement it.
     */
    public static void start(Context context, List<Vehicle> vehicles) {
        Intent intent = new Intent(context, CarInfoActivity.class);
        intent.putExtra("vehicleList", (Serializable) vehicles);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Colors the window's content frame light gray behind the inflated layout.
        findViewById(android.R.id.content)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f5f5f5));
        setContentView(R.layout.activity_car_info);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        vehicles = (List<Vehicle>) intent.getSerializableExtra("vehicleList");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CarInfoAdapter();

        // The header takes adapter position 0, so three vehicles give a header with the count 3
        // and rows at positions 1 to 3. Those shifted positions are the keys the expansion map
        // stores.
        addCountHeader(vehicles.size());

        adapter.setNewData(vehicles);

        recyclerView.setAdapter(adapter);
    }

    private void addCountHeader(int vehicleAmount){
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_car_info_header, null);
        textView.setText(getString(R.string.vehicle_amount_format, vehicleAmount));
        adapter.addHeaderView(textView);
    }


    private static class CarInfoAdapter extends BaseQuickAdapter {
        /**
         * Maps adapter position to whether that row's details are open. A missing key reads as
         * false, so every row starts closed.
         */
        private SparseBooleanArray expanded = new SparseBooleanArray();

        CarInfoAdapter() {
            super(R.layout.item_car_info);
        }

        private void toggleExpanded(int position) {
            // Flips the stored flag. For example, position 2 goes from false to true on the first
            // tap and back to false on the second.
            expanded.put(position, !expanded.get(position));
            // Rebinds every row, not just the tapped one, and bindVehicle reads the map again to
            // show the new state.
            notifyDataSetChanged();
        }

        /**
         * Runs for each row and rewrites every view the row uses, so a recycled holder keeps
         * nothing from its previous vehicle.
         */
        protected void bindVehicle(final BaseViewHolder holder, QueryLoanDetailResp.Vehicle vehicle) {
            holder.setText(R.id.tv_truck_type_brand, vehicle.carBrand + " " + vehicle.carType);
            holder.setText(R.id.tv_card_no, vehicle.carNo);
            holder.setText(R.id.tv_chassisNo, vehicle.chassisNo)
                    .setText(R.id.tv_car_price, MoneyFormatter.formatWithPrefix(vehicle.carPrice, "¥"));


            // Uses the same key that toggleExpanded writes, the holder's current adapter position
            // including the header offset.
            boolean shouldExpand = expanded.get(holder.getAdapterPosition());
            // setGone with true shows the panel and false hides it. An open row shows the details
            // and a "collapse" label, and a closed row hides them and offers to view the full
            // information.
            if (shouldExpand) {
                holder.setGone(R.id.ll_detail_info, true)
                        .setText(R.id.tv_toggle, "收起");
            } else {
                holder.setGone(R.id.ll_detail_info, false)
                        .setText(R.id.tv_toggle, "查看完整信息");
            }


            // A new listener is set on each bind, and it reads the position when clicked rather
            // than capturing it at bind time.
            holder.getView(R.id.tv_toggle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpanded(holder.getAdapterPosition());
                }
            });

            holder.setText(R.id.tv_vin_code, vehicle.vinCode);
            holder.setText(R.id.tv_oncar_date, vehicle.oncardDate);

            LinearLayout sideInfoLayout = holder.getView(R.id.layout_side_info);
            // Cleared first because a recycled holder still holds side rows from its last vehicle;
            // without this, rows would pile up.
            sideInfoLayout.removeAllViews();
            // A null or empty side list hides the whole side section. Otherwise one row is added
            // per entry, so two entries give two rows, each with its number and its price
            // formatted as RMB.
            if (vehicle.sideList == null || vehicle.sideList.isEmpty()) {
                holder.setGone(R.id.layout_side, false);
            } else {
                holder.setGone(R.id.layout_side, true);
                for (QueryLoanDetailResp.Side side : vehicle.sideList) {
                    View sideItemView = mLayoutInflater.inflate(R.layout.side_info_item, sideInfoLayout, false);
                    TextView tvNo = sideItemView.findViewById(R.id.tv_no);
                    TextView tvPrice = sideItemView.findViewById(R.id.tv_price);

                    tvNo.setText(side.sideNo);
                    tvPrice.setText(mContext.getString(R.string.format_rmb, side.sidePrice));

                    sideInfoLayout.addView(sideItemView);
                }
            }

            // getData counts only vehicles, not the header. With a single vehicle, the toggle is
            // hidden and the panel is shown whatever the map says.
            if (getData().size() == 1) {
                // 没有多车辆，隐藏展开按钮，直接展开详情
                holder.setGone(R.id.layout_toggle, false)
                        .setGone(R.id.ll_detail_info, true);
            } else {
                holder.setGone(R.id.layout_toggle, true);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The adapter is raw, so each item arrives as Object and is cast to Vehicle. Any other
            // item type would throw here.
            bindVehicle(helper, (Vehicle) item);
        }
    }
}
