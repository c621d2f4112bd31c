/*
 * Shows a dialog fragment with a title, an optional message, and a single confirm button, a
 * positive/negative pair, or both. ToastDialogBuilder gathers texts and click listeners, and its
 * show methods copy them into a new ToastDialogFragment and show it under a tag. The fragment
 * inflates its layout in onCreateView, then onActivityCreated fills the views and hides the parts
 * whose text is empty. Every button click dismisses the dialog before calling the matching
 * listener. Texts and the outside-touch flag survive recreation through the saved Bundle, but
 * listeners do not.
 */
package com.dalretix.android.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretix.loantoc.truck.R;

/**
 * Holds the builder and the fragment as static nested classes and has no state of its own.
 */
public class ToastDialog {
    /**
     * 构建并显示 ToastDialogFragment
     */
    public static class ToastDialogBuilder {
        private String title;
        private String content;
        private String confirmText;
        private String positiveText;
        private String negativeText;
        /**
         * cancelable starts true and canceledOnTouchOutside false; the builder has no setters for
         * either, so every dialog it shows uses these values.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;

        private View.OnClickListener confirmListener;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        /**
         * The title may be null; the fragment sets it on the title view as it is.
         */
        public ToastDialogBuilder(@Nullable String title) {
            this.title = title;
        }

        public ToastDialogBuilder setContent(@Nullable String content) {
            this.content = content;
            return this;
        }

        /**
         * The positive and negative texts share one button row, which is shown when at least one
         * of them is non-empty.
         */
        public ToastDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public ToastDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public ToastDialogBuilder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public ToastDialogBuilder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Text for the single confirm button; empty or null hides that button.
         */
        public ToastDialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public ToastDialogBuilder setConfirmListener(View.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public void show(FragmentActivity activity) {
            show(activity.getSupportFragmentManager());
        }

        /**
         * Uses the fixed tag "default", so dialogs shown this way share one tag in the manager.
         */
        public void show(FragmentManager fm) {
            show(fm, "default");
        }

        /**
         * Each call builds a new fragment, so repeated calls show separate dialogs. setCancelable
         * is DialogFragment's own method and applies at once, while the outside-touch flag is kept
         * until the dialog exists.
         */
        public void show(FragmentManager fm, String tag) {
            ToastDialogFragment dialogFragment = new ToastDialogFragment();
            dialogFragment.setTitle(title)
                    .setContent(content)
                    .setConfirmText(confirmText)
                    .setPositiveText(positiveText)
                    .setNegativeText(negativeText)
                    .setConfirmListener(confirmListener)
                    .setPositiveListener(positiveListener)
                    .setNegativeListener(negativeListener)
                    .setCanceledOnTouchOutside2(canceledOnTouchOutside)
                    .setCancelable(cancelable);
            // Showing commits a fragment transaction, so the FragmentManager must still be in a
            // state that allows commits.
            dialogFragment.show(fm, tag);
        }
    }

    public static class ToastDialogFragment extends DialogFragment {
        private TextView titleView;
        private TextView contentView;
        private LinearLayout buttonLayout;
        private Button positiveBtn;
        private Button negativeBtn;
        private Button confirmBtn;

        private String title;
        private String content;
        private String confirmText;
        private String positiveText;
        private String negativeText;
        /**
         * Stored rather than applied directly because the Dialog only exists later;
         * onActivityCreated applies it.
         */
        private boolean cancelableOutside = false;

        private View.OnClickListener confirmListener;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public ToastDialogFragment setTitle(String title) {
            this.title = title;
            return this;
        }

        public ToastDialogFragment setContent(String content) {
            this.content = content;
            return this;
        }

        public ToastDialogFragment setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public ToastDialogFragment setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public ToastDialogFragment setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public ToastDialogFragment setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public ToastDialogFragment setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public ToastDialogFragment setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public ToastDialogFragment setCanceledOnTouchOutside2(boolean cancel) {
            this.cancelableOutside = cancel;
            return this;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restores only the texts and the outside-touch flag after recreation. Listeners are
            // not in the Bundle, so a recreated dialog's buttons only dismiss it.
            if (savedInstanceState != null) {
                title = savedInstanceState.getString("title");
                content = savedInstanceState.getString("content");
                confirmText = savedInstanceState.getString("confirmText");
                positiveText = savedInstanceState.getString("positiveText");
                negativeText = savedInstanceState.getString("negativeText");
                cancelableOutside = savedInstanceState.getBoolean("cancelableOutside");
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // These keys must match the ones onCreate reads back.
            outState.putString("title", title);
            outState.putString("content", content);
            outState.putString("confirmText", confirmText);
            outState.putString("positiveText", positiveText);
            outState.putString("negativeText", negativeText);
            outState.putBoolean("cancelableOutside", cancelableOutside);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The no-title feature must be requested before the layout becomes the dialog's
            // content; requesting it later throws.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Views are only looked up here. Filling them waits for onActivityCreated, which reads
            // the fields set by the builder or restored in onCreate.
            View v = inflater.inflate(R.layout.widget_toast_dialog, container, false);
            titleView = (TextView) v.findViewById(com.baidu.ocr.ui.R.id.title);
            contentView = (TextView) v.findViewById(R.id.content);

            confirmBtn = (Button) v.findViewById(R.id.btn_confirm);
            buttonLayout = (LinearLayout) v.findViewById(R.id.muti_button_layout);
            positiveBtn = (Button) v.findViewById(R.id.btn_positive);
            negativeBtn = (Button) v.findViewById(R.id.btn_negative);

            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            titleView.setText(title);

            // TextUtils.isEmpty treats null and empty alike, so either hides the message.
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }

            if (TextUtils.isEmpty(confirmText)) {
                confirmBtn.setVisibility(View.GONE);
            } else {
                confirmBtn.setText(confirmText);
                confirmBtn.setVisibility(View.VISIBLE);
                confirmBtn.setOnClickListener(buttonClickListener);
            }

            // The row is hidden only when both texts are empty; if just one is set, both buttons
            // still show, one of them with empty text.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.setVisibility(View.VISIBLE);
                positiveBtn.setText(positiveText);
                negativeBtn.setText(negativeText);
                positiveBtn.setOnClickListener(buttonClickListener);
                negativeBtn.setOnClickListener(buttonClickListener);
            }
            // getDialog() is null when the fragment is not shown as a dialog, so the flag is
            // skipped in that case.
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(cancelableOutside);
            }
        }

        /**
         * Dismisses first, then picks the listener by comparing the clicked view with the stored
         * buttons; a null listener leaves the dismissal as the only effect.
         */
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v == confirmBtn) {
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                } else if (v == positiveBtn) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                } else if ((v == negativeBtn) && (negativeListener != null)) {
                    negativeListener.onClick(v);
                }
            }
        };
    }
}
