/*
 * Wraps a Dialog using the common_loading layout and loading style, and finds its text, container
 * and progress views once at construction. setContent can therefore change the message on a reused
 * dialog. show, dismiss, isShowing and setCancelable are passed straight to the wrapped Dialog.
 */
package com.dalretix.baselibs.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalretix.baselibs.AppResources.LayoutIds;
import com.dalretix.baselibs.AppResources.StyleIds;
import com.dalretix.baselibs.AppResources.ViewIds;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;

    private TextView contentText;
    private View loadingLayout;
    private ProgressBar progressBar;

    public LoadingDialog(Context pContext, String content) {
        this(pContext);
        this.setContent(content);
    }

    public LoadingDialog(Context pContext) {
        this.context = pContext;

        // setContentView inflates the layout immediately, which the findViewById lookups below
        // rely on.
        this.dialog = new Dialog(pContext, StyleIds.common_loading_dialog);
        this.dialog.setContentView(LayoutIds.common_loading);

        this.contentText = (TextView) this.dialog.findViewById(ViewIds.common_dialog_loading_text);
        this.loadingLayout = this.dialog.findViewById(ViewIds.common_dialog_loading_relativelayout);
        this.progressBar = (ProgressBar) this.dialog.findViewById(ViewIds.common_dialog_loading_progressbar);
    }

    public void setContent(String content) {
        // If the layout has no text view with that id, the field is null and the call is ignored.
        if (this.contentText != null) {
            this.contentText.setText(content);
        }
    }

    public void show() {
        this.dialog.show();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public void setCancelable(boolean flag) {
        this.dialog.setCancelable(flag);
    }
}
