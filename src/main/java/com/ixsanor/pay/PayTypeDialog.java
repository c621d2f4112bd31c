/*
 * Bottom dialog that shows the amount to pay and lets the user pick a payment channel. The
 * constructor inflates one of two layouts, wires its buttons, then asks the server which channels
 * to show, and the same view is bound again when that answer arrives. PayHelper fills the amount
 * and fee fields before showing it and reads normalAmount and poundageAmount back in its choice
 * handler.
 */
package com.ixsanor.pay;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.net.resp.PayChannelsResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.widget.BaseBottomDialog;
import com.dalretix.loantoc.truck.R;

class PayTypeDialog extends BaseBottomDialog {
    private TextView amountView;
    private TextView poundageView;
    private RadioGroup payTypeGroup;

    /**
     * Only selects the layout in the constructor.
     */
    boolean businessMode;

    PayTypeDialog(@NonNull Context context, boolean businessMode) {
        super(context);
        // The owner activity is set only when the context is an Activity.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.businessMode = businessMode;
        View view;
        if (businessMode) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_business, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        }

        bindViews(view);
        setContentView(view);
        // The request runs after setContentView, so the radio buttons keep the layout's visibility
        // until the answer arrives.
        loadPayChannels(view);

    }

    /**
     * Each radio button is shown only when its flag equals the string "true"; a null flag hides
     * it. A null response or an error keeps the layout's defaults. Every branch calls bindViews
     * and setContentView again on the same view, which re-wires the buttons.
     */
    private void loadPayChannels(final View view) {
        UserApi.queryPayChannels().subscribe(new ResponseObserver<PayChannelsResp>() {
            @Override
            public void onSuccess(PayChannelsResp data) {
                if (data != null) {
                    bindViews(view);
                    setContentView(view);
                    if ("true".equals(data.wxPay)) {
                        view.findViewById(R.id.rb_wx).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.rb_wx).setVisibility(View.GONE);
                    }
                    if ("true".equals(data.aliPay)) {
                        view.findViewById(R.id.rb_ali_pay).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.rb_ali_pay).setVisibility(View.GONE);
                    }
                    if ("true".equals(data.ylPay)) {
                        view.findViewById(R.id.rb_china_pay).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.rb_china_pay).setVisibility(View.GONE);
                    }
                } else {
                    bindViews(view);
                    setContentView(view);
                }
            }

            @Override
            public void onError(String msg) {
                bindViews(view);
                setContentView(view);
            }
        });
    }

    /**
     * Looks up the views and wires cancel and pay. Pay dismisses first and then reports the
     * checked radio button to choiceListener, so with nothing checked or no listener the dialog
     * just closes.
     */
    private void bindViews(View view) {
        amountView = view.findViewById(R.id.tv_amount);
        payTypeGroup = view.findViewById(R.id.radio_group);
        poundageView = view.findViewById(R.id.poundage);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                int checkedId = payTypeGroup.getCheckedRadioButtonId();
                if (checkedId == R.id.rb_wx) {
                    if (choiceListener != null) {
                        choiceListener.onWxPaySelected();
                    }
                } else if (checkedId == R.id.rb_ali_pay) {
                    if (choiceListener != null) {
                        choiceListener.onAliPaySelected();
                    }
                } else if (checkedId == R.id.rb_china_pay) {
                    if (choiceListener != null) {
                        choiceListener.onChinaPaySelected();
                    }
                }
            }
        });
    }

    public void setAmount(String amount) {
        amountView.setText(MoneyFormatter.formatYuanSpanSmall(amount));
    }

    /**
     * Stores the no-fee figures for PayHelper to read. The money is shown only while the fee view
     * is empty, so text already in it keeps the amount from being overwritten.
     */
    public void setAmountInfo(String money, String poundage, String rate) {
        normalAmount = money;
        normalFee = poundage;
        normalRate = rate;
        if (poundageView.getText().length() == 0) {
            amountView.setText(MoneyFormatter.formatYuanSpanSmall(money));
        }
    }

    /**
     * Only stores the fee-bearing figures; nothing here displays them.
     */
    public void setPoundageInfo(String money, String poundage, String rate) {
        poundageAmount = money;
        poundageFee = poundage;
        poundageRate = rate;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Package-private so that PayHelper can read the chosen amount; it stays null until the
     * matching setter runs.
     */
    String normalAmount;
    String normalFee;
    String normalRate;

    String poundageAmount;
    String poundageFee;
    String poundageRate;

    /**
     * May be null; bindViews checks it before each dispatch.
     */
    private PayChoiceListener choiceListener;

    void setChoiceListener(PayChoiceListener listener) {
        choiceListener = listener;
    }
}
