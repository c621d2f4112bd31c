/*
 * Lets the user enter an amount to draw, choose a term, repayment method and purpose, preview the
 * repayment plan and submit the draw. On create it requests the product configuration; its lists
 * fill three option pickers, each choice defaulting to its first entry, and its repayment day is
 * kept for later requests. Each edit of the amount clears the plan and, for non-empty text,
 * requests a trial from amount, term and repayment day. Choosing a new term reruns the trial for
 * the current amount, and a returned plan replaces the list and its interest total. Submitting
 * validates the amount and cash id and sends every current choice. On a response it stores a
 * status in preferences, opens FreightBrowserActivity and finishes.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dalretix.android.common.PickerStyler;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.adapter.CalculateLoanAdapter;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.LoanApplyRequest;
import com.dalretix.android.module.fregithageloan.entity.LoanTermInfo;
import com.dalretix.android.module.fregithageloan.entity.MobileInfo;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.BaseResp;
import com.dalretix.android.module.fregithageloan.resp.LoanProductConfigResp;
import com.dalretix.android.module.fregithageloan.resp.RepayPlanResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DrawingMoneyActivity extends FreightBaseAcitivity {

    @BindView(R.id.et_draw_money)
    EditText etDrawMoney;
    @BindView(R.id.tv_freight_apply)
    TextView tvFreightApply;
    @BindView(R.id.tv_freight_borrow_how_long)
    TextView tvFreightBorrowHowLong;
    @BindView(R.id.tv_freight_borrow_rule)
    TextView tvFreightBorrowRule;
    @BindView(R.id.tv_freight_tatol_interest)
    TextView tvFreightTatolInterest;
    @BindView(R.id.tv_freight_repay_day)
    TextView tvFreightRepayDay;
    @BindView(R.id.tv_freight_repay_company)
    TextView tvFreightRepayCompany;
    @BindView(R.id.freight_repayment_recycler)
    RecyclerView freightRepaymentRecycler;
    @BindView(R.id.tv_freight_how_to_repay)
    TextView tvFreightHowToRepay;
    @BindView(R.id.tv_freight_how_to_use)
    TextView tvFreightHowToUse;

    /**
     * Read from the session in onCreate; its ID number goes into the product and submit requests.
     */
    private UserInfo userInfo = null;
    /**
     * Each picker stays null until the configuration brings a non-empty list for it, and
     * onViewClicked ignores taps on a null picker.
     */
    private OptionsPickerView borrowTermPicker = null;
    private OptionsPickerView repayWayPicker = null;
    private OptionsPickerView useWayPicker = null;
    /**
     * These ids start empty or zero and take the first entry of each list when the configuration
     * arrives; picker selections overwrite them, and submit sends whatever is current.
     */
    private String repayWayId = "";
    private int borrowTermId = 0;
    private String useWayId = "";
    /**
     * Zero until the configuration arrives; sent as returnDay in the trial and as repayDate on
     * submit.
     */
    private int repayDay;
    private CalculateLoanAdapter loanAdapter = null;
    /**
     * Handed to the adapter in init and afterwards only cleared and refilled in place, each change
     * followed by notifyDataSetChanged.
     */
    private List<RepayPlanResp.RepayPlanItem> loanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_money);
        // Views are bound before init, which attaches the watcher, layout manager and adapter to
        // them.
        ButterKnife.bind(this);
        userInfo = SessionManager.getInstance().getUserInfo();
        init();
    }


    private void init() {
        etDrawMoney.addTextChangedListener(amountWatcher);
        freightRepaymentRecycler.setLayoutManager(new LinearLayoutManager(this));
        loanAdapter = new CalculateLoanAdapter(loanList);
        freightRepaymentRecycler.setAdapter(loanAdapter);
        freightRepaymentRecycler.setNestedScrollingEnabled(false);
        loadRepaymentInfo();
        etDrawMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // 失去焦点时
                if (!b) {
                    // Hides the keyboard for this field's window; the null check covers an
                    // unavailable system service.
                    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    private void loadRepaymentInfo() {
        MobileInfo info = new MobileInfo();
        info.idNumber = userInfo.idCardNumber;
        // Shown before the request and dismissed in handleRepaymentInfo whether or not the
        // response is null.
        showLoading();
        LoanService.getProductInfo(info).subscribe(new BaseObserver(this) {
            @Override
            public void onResult(Object o) {
                handleRepaymentInfo((LoanProductConfigResp) o);
            }

            public void handleRepaymentInfo(LoanProductConfigResp resp) {
                if (resp != null) {
                    bindRepaymentInfo(resp);
                }
                DrawingMoneyActivity.this.dismissLoading();
            }
        });
    }

    /**
     * Each list sets its label, default id and picker only when it is non-null and non-empty;
     * otherwise they keep their earlier values. The repayment day is copied unconditionally, so
     * repayDate 15 shows "每月15日".
     */
    private void bindRepaymentInfo(LoanProductConfigResp resp) {
        if (resp.resName != null) {
            tvFreightRepayCompany.setText(resp.resName);
        }
        repayDay = resp.repayDate;
        tvFreightRepayDay.setText("每月" + resp.repayDate + "日");
        if (resp.loadPurposeIdList != null && resp.loadPurposeIdList.size() > 0) {
            // Label and useWayId both take the first purpose, so submit carries a purpose even if
            // the picker is never opened.
            tvFreightHowToUse.setText(resp.loadPurposeIdList.get(0).name);
            useWayId = resp.loadPurposeIdList.get(0).id;
            showUseWayPicker(resp.loadPurposeIdList);
        }
        if (resp.leaseTermIdList != null && resp.leaseTermIdList.size() > 0) {
            tvFreightBorrowHowLong.setText(resp.leaseTermIdList.get(0).name);
            borrowTermId = resp.leaseTermIdList.get(0).id;
            showBorrowTermPicker(resp.leaseTermIdList);
        }
        if (resp.rule != null) {
            tvFreightBorrowRule.setText(resp.rule);
        }
        if (resp.calTypeIdList != null && resp.calTypeIdList.size() > 0) {
            tvFreightHowToRepay.setText(resp.calTypeIdList.get(0).name);
            repayWayId = resp.calTypeIdList.get(0).id;
            showRepayWayPicker(resp.calTypeIdList);
        }
    }

    private void showUseWayPicker(final List<LoanProductConfigResp.LoadPurposeItem> items) {
        // Filled after the builder is made but before the picker can be shown, so index i in the
        // listener maps to items.get(i): its name for the label, its id for the choice.
        final List<String> optionNames = new ArrayList<>();
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvFreightHowToUse.setText(optionNames.get(options1));
                useWayId = items.get(options1).id;
            }
        }).setTitleText("借款用途");

        for (int i = 0; i < items.size(); i++) {
            optionNames.add(items.get(i).name);
        }

        PickerStyler.applyPickerStyle(this, builder);
        useWayPicker = builder.build();
        useWayPicker.setPicker(optionNames);
        // Starts on the first option, matching the default set in bindRepaymentInfo.
        useWayPicker.setSelectOptions(0);
    }

    private void showRepayWayPicker(final List<LoanProductConfigResp.CalTypeItem> items) {
        final List<String> optionNames = new ArrayList<>();
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvFreightHowToRepay.setText(optionNames.get(options1));
                // Only the label and id change here; unlike a new term, a new repayment method
                // does not rerun the trial.
                repayWayId = items.get(options1).id;
            }
        }).setTitleText("还款方式");

        for (int i = 0; i < items.size(); i++) {
            optionNames.add(items.get(i).name);
        }

        PickerStyler.applyPickerStyle(this, builder);
        repayWayPicker = builder.build();
        repayWayPicker.setPicker(optionNames);
        repayWayPicker.setSelectOptions(0);
    }

    private void showBorrowTermPicker(final List<LoanProductConfigResp.LeaseTermItem> items) {
        final List<String> optionNames = new ArrayList<>();

        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvFreightBorrowHowLong.setText(optionNames.get(options1));
                // The plan depends on the term, so a new term reruns the trial for the amount
                // already typed; an empty field sends nothing.
                borrowTermId = items.get(options1).id;
                if (!TextUtils.isEmpty(etDrawMoney.getText().toString()))
                    loadLoanPlans(Double.valueOf(etDrawMoney.getText().toString()));
            }
        }).setTitleText("借款期限");

        for (int i = 0; i < items.size(); i++) {
            optionNames.add(items.get(i).name);
        }

        PickerStyler.applyPickerStyle(this, builder);
        borrowTermPicker = builder.build();
        borrowTermPicker.setPicker(optionNames);
        borrowTermPicker.setSelectOptions(0);
    }

    @OnClick({R.id.tv_freight_apply, R.id.tv_freight_borrow_how_long, R.id.tv_freight_how_to_repay, R.id.tv_freight_how_to_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_freight_apply:
                submitDrawing();
                break;
            case R.id.tv_freight_borrow_how_long:
                if (borrowTermPicker != null) {
                    borrowTermPicker.show();
                }
                break;
            case R.id.tv_freight_how_to_repay:
                if (repayWayPicker != null) {
                    repayWayPicker.show();
                }
                break;
            case R.id.tv_freight_how_to_use:
                if (useWayPicker != null) {
                    useWayPicker.show();
                }
                break;
        }
    }

    /**
     * 提交提款请求
     */
    private void submitDrawing() {
        String etMoney = etDrawMoney.getText().toString();
        String cashId = LoanHelper.getCashId(this);
        // Checks run in order, and the first failure shows a toast and sends nothing: empty text,
        // then the multiple-of-1000 rule, then the cash id. For example, 2500 % 1000 is 500 and is
        // rejected, while 3000 gives 0 and passes.
        if (TextUtils.isEmpty(etMoney)) {
            ToastUtils.showToast("请输入提款金额");
        } else if (Double.valueOf(etMoney) % 1000 != 0) {
            ToastUtils.showToast("提款金额只能1000的倍数！请重新输入");
        } else if (TextUtils.isEmpty(cashId)) {
            ToastUtils.showToast("提款Id不正确");
        } else {
            LoanApplyRequest info = new LoanApplyRequest();
            // All current choices go into the request as they stand, including the defaults taken
            // from the configuration.
            info.applyAmount = Double.valueOf(etMoney);
            info.id = cashId;
            info.loanTerm = borrowTermId;
            info.idNumber = userInfo.idCardNumber;
            info.calcType = repayWayId;
            info.loanPurposeId = useWayId;
            info.repayDate = repayDay;
            showLoading();
            Gson gson = new Gson();
            String json = gson.toJson(info);
            Log.e("info", json);
            // Disabled while the request is in flight so repeated taps do not send a second draw;
            // re-enabled on a null response or an error, and left off on success because the
            // activity finishes.
            tvFreightApply.setClickable(false);
            LoanService.applyDrawMoney(info).subscribe(new BaseObserver(this) {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onResult(Object o) {
                    handleApplyResult((BaseResp) o);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void handleApplyResult(BaseResp resp) {
                    if (resp != null) {
                        // On a response, stores a fixed "speed_id" value before opening
                        // FreightBrowserActivity, then finishes so back navigation skips this
                        // screen.
                        SharedPrefsHelper.getInstance().putDefault(DrawingMoneyActivity.this, "speed_id", "30020009");
                        ActivityNavigator.startActivityAnimatedClass(DrawingMoneyActivity.this, FreightBrowserActivity.class);
                        DrawingMoneyActivity.this.finish();
                    } else {
                        tvFreightApply.setClickable(true);
                    }
                    // Hides the loading indicator shown before the request whether or not the
                    // response is null; onError does the same on failure.
                    DrawingMoneyActivity.this.dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    tvFreightApply.setClickable(true);
                    DrawingMoneyActivity.this.dismissLoading();
                }
            });
        }
    }


    /**
     * Runs after every change to the amount field, so each keystroke clears the plan and, for
     * non-empty text, sends its own trial request.
     */
    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit empties the list until a new plan arrives. Empty text sends no request.
            loanList.clear();
            loanAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(s.toString()))
                loadLoanPlans(Double.valueOf(s.toString()));
        }
    };

    /**
     * 计算试算
     */
    private void loadLoanPlans(double amount) {
        // The trial uses only amount, term and repayment day; the repayment method and purpose are
        // not sent.
        LoanTermInfo info = new LoanTermInfo();
        info.returnDay = repayDay;
        info.totalAmount = amount;
        info.loanTerm = borrowTermId;
        LoanService.calculateLoanTrial(info).subscribe(new BaseObserver(this) {
            @Override
            public void onResult(Object o) {
                handleRepayPlan((RepayPlanResp) o);
            }

            public void handleRepayPlan(RepayPlanResp repayPlan) {
                // A null or empty plan leaves the list as the watcher cleared it and the total
                // interest text unchanged.
                if (repayPlan != null && repayPlan.repayPlanItems != null && repayPlan.repayPlanItems.size() > 0) {
                    // Cleared again because a term change reruns the trial without passing through
                    // the watcher, so the list may still hold the previous plan.
                    loanList.clear();
                    loanList.addAll(repayPlan.repayPlanItems);
                    loanAdapter.notifyDataSetChanged();
                    updateTotalInterest(repayPlan.repayPlanItems);
                }
            }
        });
    }

    private void updateTotalInterest(List<RepayPlanResp.RepayPlanItem> itemList) {
        // Sums every item's interest, then rounds half up to two places: interests 10.125 and 5.0
        // sum to 15.125, which rounds to 15.13 before MoneyFormatter formats it.
        BigDecimal tatlal = new BigDecimal(0);
        for (RepayPlanResp.RepayPlanItem item : itemList) {
            BigDecimal interest = new BigDecimal(item.interest);
            tatlal = new BigDecimal(interest.add(new BigDecimal(tatlal.doubleValue())).doubleValue());
        }
        double totalInterest = tatlal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tvFreightTatolInterest.setText(MoneyFormatter.format("" + totalInterest));
    }
}
