/*
 * Bottom sheet with two option buttons, an optional special button and a cancel button. Each click
 * is reported to a listener together with the index given at construction, and then the dialog
 * closes. Callers construct it, optionally set the button texts and a listener through the
 * chaining setters, and show it. Views are bound in the constructor, so the setters work as soon
 * as the dialog exists.
 */
package com.dalretix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.baselibs.widget.BaseBottomDialog;
import com.dalretix.loantoc.truck.R;

public class SimpleBottomDialog extends BaseBottomDialog {

    /**
     * A caller-chosen value passed back unchanged to every listener callback, which lets one
     * listener tell several dialogs apart.
     */
    private int index;

    @BindView(R.id.btn_1)
    TextView btn1View;
    @BindView(R.id.btn_2)
    TextView btn2View;
    @BindView(R.id.btn_sp)
    TextView btnSpView;
    @BindView(R.id.btn_cancel)
    TextView cancelView;

    private ButtonClickListener listener;
    public SimpleBottomDialog(@NonNull Context context, int index, Boolean showSpecial) {
        super(context);

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_simple_bottom, null);
        setContentView(view);
        ButterKnife.bind(this);

        this.index = index;
        // showSpecial is unboxed here, so it must not be null; false hides the special button with
        // GONE so it takes no space.
        if (!showSpecial) {
            btnSpView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_1,R.id.btn_2,R.id.btn_sp,R.id.btn_cancel})
    void onViewClick(View view) {
        // Without a listener, any button just closes the dialog; with one, the callback runs first
        // and dismiss follows.
        if (listener == null) {
            dismiss();
        } else {
            switch (view.getId()) {
                case R.id.btn_1:
                    listener.onFirstButtonClick(index);
                    dismiss();
                    break;
                case R.id.btn_2:
                    listener.onSecondButtonClick(index);
                    dismiss();
                    break;
                case R.id.btn_sp:
                    listener.onSpecialButtonClick(index);
                    dismiss();
                    break;
                case R.id.btn_cancel:
                    listener.onCancelClick(index);
                    dismiss();
                    break;
            }
        }
    }

    public SimpleBottomDialog setListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public SimpleBottomDialog setButtonTexts(String text1,String text2,String textsp,String textcancel) {
        btn1View.setText(text1);
        btn2View.setText(text2);
        // The special button's text is set even when that button is hidden.
        btnSpView.setText(textsp);
        cancelView.setText(textcancel);
        return this;
    }




    public interface ButtonClickListener {
        void onFirstButtonClick(int index);
        void onSecondButtonClick(int index);
        void onSpecialButtonClick(int index);
        void onCancelClick(int index);
    }
}
