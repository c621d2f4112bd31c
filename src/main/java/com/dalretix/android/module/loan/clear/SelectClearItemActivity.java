/*
 * Lets the user choose which vehicles of a loan to clear early and pick a clearance date, then
 * requests a prepayment trial and passes its result to AdvanceClearActivity. onCreate reads the
 * loan number, loads the vehicles and starts with every one selected. Item taps, the select-all
 * box and the date picker all call updateNextButton, which enables next only when a date is set
 * and at least one vehicle is selected. Next joins the selected plates and picks full or partial
 * clearance from the box. A RESULT_OK from the launched screen also closes this one.
 */
package com.dalretix.android.module.loan.clear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretix.android.common.PickerStyler;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.net.req.ClearPaymentReq;
import com.dalretix.android.modellib.net.resp.PrepaymentTrailResp;
import com.dalretix.android.modellib.net.resp.QueryPrepaymentListResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择提前结清车辆
 * <p>
 * Activity入口：{@link SelectClearItemActivity#start(Context, String)}
 * <p>
 */
public class SelectClearItemActivity extends BaseLoadingActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_select_time)
    TextView selectTimeText;
    @BindView(R.id.cb_all)
    CheckBox checkAllBox;
    @BindView(R.id.bt_next)
    Button nextBtn;

    private SelectClearItemAdapter adapter;

    /**
     * Taken from the "loanNo" extra set by start, and sent with both the list request and the
     * trial request.
     */
    private String loanNo;

    /**
     * Built lazily on the first date tap and then reused, so its date range is fixed at that
     * moment.
     */
    private TimePickerView timePicker;

    public static void start(Context context, String loanNo) {
        Intent starter = new Intent(context, SelectClearItemActivity.class);
        starter.putExtra("loanNo", loanNo);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_clear_item);
        ButterKnife.bind(this);

        loanNo = getIntent().getStringExtra("loanNo");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectClearItemAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // toggleItem returns true only when every row is now checked, so the select-all
                // box follows the rows.
                boolean checkAll = SelectClearItemActivity.this.adapter.toggleItem(position);
                SelectClearItemActivity.this.checkAllBox.setChecked(checkAll);
                updateNextButton();
                AnalyticsManager.onEvent("02060102");
            }
        });

        loadVehicles(loanNo);
    }

    @OnClick
    void onNextClick() {
        AnalyticsManager.onEvent("02060103");
        List<QueryPrepaymentListResp.Vehicle> selectedVehicles = adapter.getSelectedVehicles();

        // Plates are joined with commas and no trailing separator, so ["A","B","C"] becomes
        // "A,B,C".
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < selectedVehicles.size(); i++) {
            builder.append(selectedVehicles.get(i).carNo);
            if (i < selectedVehicles.size() - 1) {
                builder.append(",");
            }
        }
        int clearType = ClearPaymentReq.TYPE_CLEAR_ALL;   // 1全部结清； 3部分结清
        // The type comes from the select-all box, not from counting rows, so an unchecked box
        // means partial clearance.
        if (!checkAllBox.isChecked()) {
            clearType = ClearPaymentReq.TYPE_CLEAR_PART;
        }
        submitClear(builder.toString(), clearType);
    }

    @OnClick
    void onSelectAllChange() {
        // A CheckBox has already toggled itself when its click handler runs, so checked here means
        // it was just turned on.
        if (checkAllBox.isChecked()) {
            adapter.selectAll();
        } else {
            adapter.deselectAll();
        }
        updateNextButton();
    }

    @OnClick
    void onSelectTimeClick() {
        AnalyticsManager.onEvent("02060101");
        if (timePicker == null) {
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            int day = selectedDate.get(Calendar.DAY_OF_MONTH);
            // Calendar is lenient by default, so on the last day of a month, day + 1 rolls over to
            // the first of the next month.
            startDate.set(Calendar.DAY_OF_MONTH, day + 1);   // 起始时间为明天
            // Opened on the 10th, the range runs from the 11th to the 15th. Opened on June 20, it
            // runs from June 21 to July 14.
            if (day < 15) {     // 15号前结清，结束时间为当前月份15号
                endDate.set(Calendar.DAY_OF_MONTH, 15);
            } else {    // 15号后结清，结束时间为下个月14号
                // In December, month index 12 rolls over into January of the next year.
                endDate.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH) + 1);
                endDate.set(Calendar.DAY_OF_MONTH, 14);
            }

            //时间选择器
            TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The range already starts tomorrow; this check also rejects any time that is
                    // not after the current moment.
                    if (date.getTime() <= System.currentTimeMillis()) {
                        ToastUtils.showToast("结清时间不能小于当前日期");
                    } else {
                        // The same yyyy-MM-dd text is later read back and sent as the clearance
                        // date in submitClear.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        selectTimeText.setText(simpleDateFormat.format(date));
                        updateNextButton();
                    }
                }
            });
            PickerStyler.applyPickerStyle(this, pvTime);//自定义样式
            pvTime.setRangDate(startDate, endDate);
            // Only the year, month and day wheels are shown, and all labels are blank.
            pvTime.setType(new boolean[]{true, true, true, false, false, false});
            pvTime.setLabel("", "", "", "", "", "");

            timePicker = pvTime.build();
        }

        timePicker.show();
    }

    private void updateNextButton() {
        nextBtn.setEnabled(selectTimeText.getText().toString().trim().length() > 0
                && adapter.hasSelection());
    }

    private void loadVehicles(String loanNo) {
        LoanService.queryPrepaymentList(loanNo)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<QueryPrepaymentListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(QueryPrepaymentListResp data) {
                        super.onSuccess(data);
                        dismissLoading();

                        adapter.setNewData(data.vehicleList);
                        // setNewData resets every row to unchecked, so selectAll has to come after
                        // it, and the box is then checked to match.
                        adapter.selectAll();
                        checkAllBox.setChecked(true);
                    }

                    @Override
                    public void onError(String errMsg) {
                        dismissLoading();
                        ToastUtils.showToast(errMsg);
                    }
                });
    }

    private void submitClear(String carNos, int clearType) {
        LoanService.queryPrepaymentTrail(this.loanNo, carNos,
                selectTimeText.getText().toString().trim(), clearType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<PrepaymentTrailResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(PrepaymentTrailResp data) {
                        super.onSuccess(data);
                        dismissLoading();
                        // The type is read from the box again when the response arrives, so it
                        // reflects the box at that moment.
                        int clearType = ClearPaymentReq.TYPE_CLEAR_ALL;   // 1全部结清； 3部分结清
                        if (!checkAllBox.isChecked()) {
                            clearType = ClearPaymentReq.TYPE_CLEAR_PART;
                        }

                        AdvanceClearActivity.startForResult(SelectClearItemActivity.this, SelectClearItemActivity.this.loanNo, data, clearType);
                    }

                    @Override
                    public void onError(String errMsg) {
                        dismissLoading();
                        ToastUtils.showToast(errMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

}
