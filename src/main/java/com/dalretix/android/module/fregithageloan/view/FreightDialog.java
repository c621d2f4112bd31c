/*
 * Builds a dialog that cannot be cancelled and is centred on screen, with a title, content text
 * and positive and negative buttons, from an inflated layout. Calling create makes a new dialog
 * and records it in the static field that the chained setters return. Callers set the content and
 * the confirm listener on it before showing it, and onCreate then centres the window. Both buttons
 * report to onClick, which passes the dialog to the matching listener if one is set and otherwise
 * dismisses it.
 */
package com.dalretix.android.module.fregithageloan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretix.android.module.fregithageloan.utils.ScreenUtils;
import com.dalretix.loantoc.truck.R;

/**
 * 首页入口DIalog
 */
public class FreightDialog extends Dialog implements View.OnClickListener {

    /**
     * create always replaces this field. Setters return it, so they refer to the most recently
     * created dialog.
     */
    private static FreightDialog instance;

    /**
     * While a listener is null, its button simply dismisses the dialog; once a listener is set,
     * closing the dialog is left to that listener.
     */
    private ConfirmListener confirmListener = null;
    private CancelListener cancelListener = null;

    private TextView titleView;
    private TextView contentView;
    private TextView positiveView;
    private TextView negativeView;

    public interface ConfirmListener {
        void onConfirmClick(FreightDialog dialog);
    }

    public interface CancelListener {
        void onCancelClick(FreightDialog dialog);
    }

    private FreightDialog(@NonNull Context context) {
        // The custom style is applied at construction, before the content view is set in
        // initViews.
        super(context, R.style.custom_dialog2);
        initViews(context);
    }

    /**
     * Each call builds a fresh dialog on the given Activity, which provides both the window and
     * the context used to inflate the layout.
     */
    public static FreightDialog create(Activity activity) {
        instance = new FreightDialog(activity);
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    /**
     * 初始化布局
     */
    private void initViews(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.freight_dialog_view, null);
        titleView = (TextView) dialogView.findViewById(R.id.tv_freight_dialog_title);
        LinearLayout llFreightDialogView = (LinearLayout) dialogView.findViewById(R.id.ll_freight_dialog_view);
        // A quarter of the display height plus 30, for example 30 + 1920 / 4 = 510 on a
        // 1920-pixel-high display.
        int marginHeight = 30 + (1 * ScreenUtils.getDisplayHeight(context) / 4);
        // The inner layout gets a fixed width of 1000 pixels, not dp, and wraps its content in
        // height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1000, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llFreightDialogView.setLayoutParams(layoutParams);

        contentView = (TextView) dialogView.findViewById(R.id.tv_freight_dialog_content);
        positiveView = (TextView) dialogView.findViewById(R.id.tv_freight_dialog_positive);
        negativeView = (TextView) dialogView.findViewById(R.id.tv_freight_dialog_nagtive);
        // Both buttons share this dialog as their listener; onClick tells them apart by view id.
        negativeView.setOnClickListener(this);
        positiveView.setOnClickListener(this);
        // Disabling cancel means the back key does not close the dialog; initWindow also blocks
        // closing by touching outside.
        setCancelable(false);
        setContentView(dialogView);
    }

    /**
     * 设置确定按钮的监听器
     *
     * @param listener ，确定按钮的监听器
     * @return ，包含确定按钮点击事件的Dialog，此方法需要在show（）之前调用
     */
    public FreightDialog setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return instance;
    }

    /**
     * 为dialog提供主要文字信息
     *
     * @param content ，主要文字信息
     * @return dialog，返回该实例，此方法需要在show（）之前调用
     */
    public FreightDialog setContent(String content) {
        // Writes straight into the content view that the constructor found, replacing any earlier
        // text.
        this.contentView.setText(content);
        return instance;
    }


    /**
     * 初始化Window
     */
    private void initWindow() {
        // Runs from onCreate, so the centring takes effect the first time the dialog is shown.
        Window window = this.getWindow();
        this.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.tv_freight_dialog_nagtive:
                // With no cancel listener, the negative button just dismisses the dialog.
                if (cancelListener == null)
                    dismiss();
                else
                    cancelListener.onCancelClick(this);
                break;
            case R.id.tv_freight_dialog_positive:
                if (confirmListener == null)
                    dismiss();
                else
                    confirmListener.onConfirmClick(this);
                break;
        }
    }
}
