/*
 * Shows a credit-expiry reminder dialog that fills the screen width and one third of the screen
 * height. Its text depends on a day count passed in as a string. A positive count is shown as that
 * many days. Zero or a negative count switches the title and message to an expired notice. An
 * empty string or the literal "null" leaves the layout's own text. The view is built in onCreate,
 * and the recredit image reacts only when a listener has been set.
 */
package com.dalretix.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretix.android.module.fregithageloan.utils.ScreenUtils;
import com.dalretix.loantoc.truck.R;

/**
 * 自定义Dialog
 */
public class CreditEndDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    /**
     * Holds this instance so setRecreditListener can return it for call chaining.
     */
    private CreditEndDialog self = null;

    /**
     * Kept as text and parsed as an integer in initView only when it is neither empty nor "null".
     */
    private String days;

    private OnRecreditListener recreditListener;

    public CreditEndDialog(@NonNull Context context, String days) {
        super(context, R.style.custom_dialog2);
        this.self = this;
        this.mContext = context;
        this.days = days;
        self = this;
    }

    public CreditEndDialog setRecreditListener(OnRecreditListener recreditListener) {
        this.recreditListener = recreditListener;
        return self;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate before the first show, so the layout and the day text are fixed at
        // that point.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_credit_end_layout, null);
        int displayWidth = ScreenUtils.getDisplayWidth(mContext); //屏幕宽度
        int displayHeight = ScreenUtils.getDisplayHeight(mContext); //屏幕高度
        RelativeLayout rlDialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        // Width equals the display width and height a third of the display height; for example, a
        // 1920 px tall display gives 640.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                displayWidth, (displayHeight / 3));
        rlDialog.setLayoutParams(lp);
        // The day count is parsed only after both guards pass.
        if (!TextUtils.isEmpty(days) && !"null".equals(days)) {
            if (Integer.valueOf(days) > 0) {
                ((TextView) view.findViewById(R.id.tv_credit_end_days)).setText(days + "天");
            } else {
                ((TextView) view.findViewById(R.id.tv_credit_title)).setText("续授信提醒");
                ((TextView) view.findViewById(R.id.tv_credit_end_days)).setText("运费贷授信额度已到期");
            }
        }
        view.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        view.findViewById(R.id.iv_check_re_credit).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL); //外部点击传给后方窗口
        // Asks for outside-touch events so that, with the flag above and
        // setCanceledOnTouchOutside, a tap outside can still close the dialog while it passes
        // through to the window behind.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dismiss) {
            dismiss();
        } else if (v.getId() == R.id.iv_check_re_credit) {
            // Without a listener the recredit tap does nothing and the dialog stays open.
            if (recreditListener != null) {
                recreditListener.onRecredit();
                dismiss();
            }
        }
    }

    public interface OnRecreditListener { //续授信 图片监听
        void onRecredit();
    }

}
