/*
 * Shows a blocking notice dialog with a single acknowledge button, hosted in its own activity that
 * ends when the dialog is cancelled. The dialog ignores the back key and outside taps, so the
 * button's cancel call is the route to the cancel listener and finish().
 */
package com.dalretix.android.module.mainpage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;

public class BreakRulesTipDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CommonDialog.CommonDialogBuilder(this)
                .setPositiveButton(getString(R.string.i_know), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        // Cancelling, not dismissing, is what fires the cancel listener that
                        // closes the activity.
                        dialog.cancel();
                    }
                })
                .setMessage(getString(R.string.break_rules_tip))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show()
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
    }

    /**
     * Launches the notice from any activity; no extras are needed.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BreakRulesTipDialogActivity.class));
    }
}
