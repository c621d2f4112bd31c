/*
 * Alert dialog with a transparent window, built through CommonDialogBuilder. The setters record
 * the title, message, button texts, listeners and cancel flags. create() inflates dialog_dalretix
 * and shows or hides each view depending on which texts are non-empty. show() combines create and
 * show, and returns null instead of throwing if either step fails. Clicking a button does not
 * dismiss the dialog by itself; only the one-argument setNegativeButton installs a handler that
 * does.
 */
package com.dalretix.baselibs.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalretix.baselibs.AppResources;

public class CommonDialog extends Dialog {

    public CommonDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Lets the device still lock the screen while this dialog is showing.
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            // Color 0 is fully transparent, so the inflated layout's own background replaces the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss can throw, for example when the host window is already gone; the exception
        // is printed and ignored, so callers can dismiss unconditionally.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The handler receives the dialog itself, so it can dismiss it or act on it.
     */
    public interface DialogClickListener {
        public void onClick2(CommonDialog dialog);
    }

    public static class CommonDialogBuilder {
        private Context context;

        /**
         * Both flags default to true, as on a plain Dialog, until the setters change them.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        private String title;
        private String message;
        private String negativeText;
        private DialogClickListener positiveListener;
        private DialogClickListener negativeListener;

        private String positiveText;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(String text, DialogClickListener listener) {
            this.negativeListener = listener;
            this.negativeText = text;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(String text) {
            this.negativeText = text;
            // Default handler that only closes the dialog, for a cancel button that needs no other
            // action.
            this.negativeListener = new DialogClickListener() {
                @Override
                public void onClick2(CommonDialog pDialog) {
                    pDialog.dismiss();
                }
            };
            return this;
        }

        public CommonDialogBuilder setPositiveButton(String text, DialogClickListener listener) {
            this.positiveListener = listener;
            this.positiveText = text;
            return this;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            // Inflating with a null parent attaches nothing; setContentView then installs the view
            // as the dialog's whole content.
            View contentView = LayoutInflater.from(this.context).inflate(AppResources.LayoutIds.dialog_dalretix, null);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            TextView tvTitle = (TextView) contentView.findViewById(AppResources.ViewIds.tv_title);
            TextView tvMessage = (TextView) contentView.findViewById(AppResources.ViewIds.tv_message);
            Button btNegative = (Button) contentView.findViewById(AppResources.ViewIds.bt_negative);
            View divider = contentView.findViewById(AppResources.ViewIds.divider);
            Button btPositive = (Button) contentView.findViewById(AppResources.ViewIds.bt_positive);

            // A null or empty title hides the title view completely instead of leaving a blank
            // line.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }

            if (TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            }
            // With no negative text, the button and divider are hidden and the positive button
            // takes the single-button background, so it fills the row alone.
            if (TextUtils.isEmpty(negativeText)) {
                btNegative.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                btPositive.setBackgroundResource(AppResources.DrawableIds.dalretix_dialog_btn);
            } else {
                btNegative.setVisibility(View.VISIBLE);
                btNegative.setText(negativeText);
                // A negative text given with a null listener shows the button, but clicking it
                // does nothing.
                if (negativeListener != null) {
                    btNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick2(dialog);
                        }
                    });
                }
            }
            // Mirrors the negative case. If both texts are empty, both buttons and the divider end
            // up hidden.
            if (TextUtils.isEmpty(positiveText)) {
                btPositive.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                btNegative.setBackgroundResource(AppResources.DrawableIds.dalretix_dialog_btn);
            } else {
                btPositive.setVisibility(View.VISIBLE);
                btPositive.setText(positiveText);
                if (positiveListener != null) {
                    btPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The final dialog captured here is the one passed to the listener, so
                            // the listener acts on this exact instance.
                            positiveListener.onClick2(dialog);
                        }
                    });
                }
            }
            return dialog;
        }

        /**
         * Returns the shown dialog, or null when create or show throws (for example a window token
         * error), so callers must check for null.
         */
        public CommonDialog show() {
            CommonDialog dialog = null;
            try {
                dialog = this.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                dialog = null;
            }
            return dialog;
        }
    }
}
