/*
 * Opens from a push notification, reads the intent extras, and either routes straight to a target
 * screen or first shows a blocking dialog whose button does the routing. handleIntent runs from
 * both onCreate and onNewIntent and overwrites the stored fields each time. A missing typeAction
 * goes to dispatchUrlAction, and any other value loads the transparent layout and posts showDialog
 * after a delay. The url decides the route: some branches open a screen and finish, and the others
 * call loadRepayPlanAndOpen or loadOnlineReconciliation. Those two query LoanService with loanNo,
 * show loading while they wait, and choose the next screen from the response.
 */
package com.dalretix.android.module.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.net.resp.OnlineReconciliationResp;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.loan.repay.LoanPaybackDetailActivity;
import com.dalretix.android.module.loan.repay.RepayPlanProjectActivity;
import com.dalretix.android.module.mainpage.MsgBoxActivity;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

public class PushNotifyShowDialogActivity extends BaseLoadingActivity {
    private String loanNo, content, url, buttonActionName, contractNo;
    private int actionType;
    /**
     * Holds the dialog currently shown, so a later showDialog call can dismiss it before creating
     * a new one.
     */
    private CommonDialog dialog = null;

    public static Intent createIntent(Context context, @Nullable Bundle extras) {
        Intent intent = new Intent(context, PushNotifyShowDialogActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a non-activity context,
        // such as an application context, where Android requires the flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void start(Context context, @Nullable Bundle extras) {
        context.startActivity(createIntent(context, extras));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        loanNo = intent.getStringExtra("loanNo");
        content = intent.getStringExtra("content");
        url = intent.getStringExtra("url");
        // -1 is the default when typeAction is absent, and it selects the path with no dialog.
        actionType = intent.getIntExtra("typeAction", -1);
        buttonActionName = intent.getStringExtra("btnActionName");
        contractNo = intent.getStringExtra("contractNo");

        if (actionType == -1) {
            dispatchUrlAction();
        } else {
            setContentView(R.layout.activity_transparent);
            // The dialog appears 500 ms later through the app handler. The isFinishing check skips
            // it if the activity closed in the meantime.
            AppContext.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showDialog();
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void dispatchUrlAction() {
        // Each url value picks one route. The two async loaders finish the activity from their
        // response handlers, the other branches finish right after starting their screen, and an
        // unknown or null url only finishes.
        if ("MessageBox".equals(url) || "MessageBoxWindow".equals(url) || "EarlyClearanceWin".equals(url)) {
            MsgBoxActivity.openIfLoggedIn(PushNotifyShowDialogActivity.this);
            finish();
        } else if ("SubmitRepaymentPlan".equals(url)) {
            loadRepayPlanAndOpen();
        } else if ("OnlineReconciliation".equals(url) || "OnlineReconciliationWin".equals(url)) {
            loadOnlineReconciliation();
        } else if ("RepaymentPlan".equals(url) || "RepaymentPlanWin".equals(url)) {
            openPaybackDetail();
            finish();
        } else {
            finish();
        }
    }

    private void showDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(content);
        // Only actionType 2 and 8 add a positive button. Type 2 uses btnActionName when it is
        // non-empty, otherwise the ok string, and its button only closes the screen.
        if (actionType == 2) {
            builder.setPositiveButton(TextUtils.isEmpty(buttonActionName) ? getString(R.string.ok) : buttonActionName, new CommonDialog.DialogClickListener() {
                @Override
                public void onClick2(CommonDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else if (actionType == 8) {
            // For type 8 the url decides what the OK button does, sending these urls to the same
            // targets as dispatchUrlAction. MessageBoxWindow opens the inbox before it dismisses,
            // and any unmatched url only closes.
            if ("SubmitRepaymentPlan".equals(url)) {
                builder.setPositiveButton(getString(R.string.ok), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                        loadRepayPlanAndOpen();
                    }
                });
            } else if ("RepaymentPlanWin".equals(url)) {
                builder.setPositiveButton(getString(R.string.ok), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                        openPaybackDetail();
                        finish();
                    }
                });
            } else if ("OnlineReconciliationWin".equals(url)) {
                builder.setPositiveButton(getString(R.string.ok), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                        loadOnlineReconciliation();
                    }
                });
            } else if ("MessageBoxWindow".equals(url)) {
                builder.setPositiveButton(getString(R.string.ok), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        MsgBoxActivity.openIfLoggedIn(PushNotifyShowDialogActivity.this);
                        dialog.dismiss();
                        finish();
                    }
                });
            } else {
                builder.setPositiveButton(getString(R.string.ok), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        }

        // A repeat intent can call showDialog while an earlier dialog is still open. Dismissing
        // the old one first keeps a single dialog on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = builder.create();
        dialog.show();
    }

    private void openPaybackDetail() {
        // The Loan passed on carries only loanNo, so the detail screen gets no other loan fields
        // from here.
        Loan loan = new Loan();
        loan.loanNo = loanNo;
        LoanPaybackDetailActivity.start(this, loan);
    }

    private void loadRepayPlanAndOpen() {
        // bindUntilEvent(DESTROY) ties the subscription to the activity lifecycle, so the
        // callbacks stop once the activity is destroyed.
        LoanService.queryRepayPlan(loanNo)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // This loader shows loading from onSubscribe, while
                        // loadOnlineReconciliation shows it before subscribing.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handlePlanResponse((RepayPlanInfoResp) data);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // On error this path shows a toast but does not finish the activity,
                        // unlike the reconciliation error path.
                        dismissLoading();
                        ToastUtils.showToast(errMsg);
                    }

                    public void handlePlanResponse(RepayPlanInfoResp resp) {
                        super.onSuccess(resp);
                        dismissLoading();
                        // An isEnsurePlan of "Y" shows the plan-confirmed toast. Any other value,
                        // including null, opens RepayPlanProjectActivity for loanNo, and both
                        // branches then finish.
                        if ("Y".equals(resp.isEnsurePlan)) {
                            ToastUtils.showToastRes(R.string.payback_plan_confirmed);
                            finish();
                        } else {
                            RepayPlanProjectActivity.start(PushNotifyShowDialogActivity.this, loanNo);
                            finish();
                        }
                    }
                });
    }

    private void loadOnlineReconciliation() {
        showLoading();
        LoanService.queryOnlineReconciliation(loanNo).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleReconciliationResponse((OnlineReconciliationResp) data);
                    }

                    @Override
                    public void onError(String err) {
                        dismissLoading();
                        ToastUtils.showToast(err);
                        finish();
                    }

                    public void handleReconciliationResponse(OnlineReconciliationResp resp) {
                        super.onSuccess(resp);
                        dismissLoading();
                        // A non-null response with an empty divideList shows the already-checked
                        // toast. A null response, or one that lists installments, opens
                        // CheckAccountOnlineActivity with that response.
                        if (resp != null && CollectionUtils.isEmpty(resp.divideList)) {
                            // checked online
                            ToastUtils.showToastRes(R.string.account_checked_online);
                        } else {
                            // go to account reconciliation detail
                            CheckAccountOnlineActivity.launch(PushNotifyShowDialogActivity.this, loanNo, resp);
                        }
                        // finish runs after either branch, so this activity closes whether or not
                        // a screen was opened.
                        finish();
                    }
                });
    }
}
