/*
 * Collects a new repayment card number, typed in or scanned by OCR, and submits it against the
 * loan's contract. onCreate needs the plan and loan extras, fills in the user's name and masked ID
 * number from the session, and keeps the next button enabled only while the input is non-empty.
 * Next asks for confirmation before it submits. The scan icon starts the OCR flow, whose result
 * comes back through onActivityResult and fills the input. The text-change subscription is held in
 * inputDisposable and released in onDestroy.
 */
package com.dalretix.android.module.loan.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.dalretix.android.modellib.api.ImageRepository;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.OcrHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.util.FileUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.loantoc.truck.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.elvishew.xlog.XLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

public class ReplaceBankCardActivity extends BaseLoadingActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_idcard_number)
    TextView tvIdcardNumber;
    @BindView(R.id.et_bank_num)
    EditText etBankNum;
    @BindView(R.id.iv_scan_bankcard)
    ImageView ivScanBankcard;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Filled in by a successful scan; bankCardImagePath holds the absolute path of the scanned
     * photo copied into external cache.
     */
    private String bankCardNumber;
    private String bankCardImagePath;
    private RepayPlanInfoResp repayPlanInfo;
    private Loan loan;

    /**
     * Kept so onDestroy can dispose the text-change subscription, which holds references to
     * etBankNum and btnNext.
     */
    private Disposable inputDisposable;

    /**
     * The extra keys must match the ones onCreate reads back.
     */
    public static void start(Activity src, RepayPlanInfoResp repayPlanInfoResp, Loan loan) {
        src.startActivity(new Intent(src, ReplaceBankCardActivity.class)
                .putExtra("repayPlanInfo", repayPlanInfoResp)
                .putExtra("loan", loan));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
        setContentView(R.layout.activity_replace_bank_card);
        ButterKnife.bind(this);

        repayPlanInfo = (RepayPlanInfoResp) getIntent().getSerializableExtra("repayPlanInfo");
        loan = (Loan) getIntent().getSerializableExtra("loan");

        if (repayPlanInfo != null && loan != null) {
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            if (userInfo != null) {
                tvName.setText(userInfo.userRealName);
                String idCard = userInfo.idCardNumber;
                // Masking applies only to numbers of exactly 18 characters: characters 0–5 are
                // kept, 6–13 become eight asterisks and 14–17 are kept, so the result is also 18
                // long. Any other length leaves the view's layout text.
                if (idCard != null && idCard.length() == 18) {
                    String str = idCard.substring(0, 6) + "********" + idCard.substring(14, 18);
                    tvIdcardNumber.setText(str);
                }
            }
            // RxTextView emits the current text as soon as it is subscribed, so the button starts
            // out disabled for the empty field. Any character enables it, including whitespace
            // that submitChangeBankCard later strips.
            inputDisposable = RxTextView.textChanges(etBankNum).subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    onTextChanged(charSequence);
                }

                public void onTextChanged(CharSequence s) throws Exception {
                    btnNext.setEnabled(s.length() > 0);
                }
            });
        } else {
            ToastUtils.showToastRes(R.string.param_error);
            finish();
        }
    }

    /**
     * One handler serves both the next button and the scan icon and chooses by view ID; the
     * binding class attaches it to just those two views.
     */
    @OnClick
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Submission happens only after the user confirms in the dialog; cancel only
                // dismisses it.
                new CommonDialog.CommonDialogBuilder(this)
                        .setMessage(getString(R.string.replace_info_confirm))
                        .setPositiveButton(getString(R.string.confirm2), new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick2(CommonDialog dialog) {
                                dialog.dismiss();
                                submitChangeBankCard();
                                AnalyticsManager.onEvent("02080502");
                            }
                        }).setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.iv_scan_bankcard:
                // Loading is shown only if the scan screen actually started; onActivityResult
                // dismisses it on each of its paths.
                if (OcrHelper.startBankCardScan(this)) {
                    showLoading();
                }
                break;
        }
    }

    private void submitChangeBankCard() {
        // Trimming and removing every whitespace run compacts grouped input, e.g. " 1234 5678 "
        // becomes "12345678".
        String newBankNo = etBankNum.getText().toString().trim().replaceAll("\\s*", "");
        showLoading();
        // Sends the contract number, the new card number and the loan number. On success it opens
        // the success screen and finishes this one, so Back does not return to the form. On error
        // it toasts the message and keeps the form for another try.
        ImageRepository.queryWithParams(repayPlanInfo.contractNo, newBankNo, loan.loanNo)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((SingletonInstance) o);
                    }

                    public void handleResult(SingletonInstance fileId) {
                        ApplyChangeBankNoSuccessActivity.start(ReplaceBankCardActivity.this);
                        finish();
                        dismissLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToast(msg);
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result, such as a cancelled scan, only clears the loading indicator shown when
        // the scan started.
        if (resultCode == Activity.RESULT_OK) {
            showLoading();
            OcrHelper.onBankCardResult(requestCode, resultCode, data, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult result) {
                    if (result != null) {
                        // The card-type label starts as the unrecognized text and is used only in
                        // the log line below.
                        String bankcardType = "不能识别";
                        if (result.getBankCardType() == BankCardResult.BankCardType.Credit) {
                            bankcardType = "信用卡";
                        } else if (result.getBankCardType() == BankCardResult.BankCardType.Debit) {
                            bankcardType = "借记卡";
                        }
                        // The card number is logged as asterisks when present, so the full number
                        // never reaches the log; the bank name and card type are logged as they
                        // are.
                        XLog.d("银行卡号: %s\n银行名称: %s\n银行类型: %s\n",
                                !TextUtils.isEmpty(result.getBankCardNumber()) ? "****" : "",
                                !TextUtils.isEmpty(result.getBankName()) ? result.getBankName() : "",
                                bankcardType);
                        // Whitespace is stripped the same way as on submit, so the field holds a
                        // compact number.
                        bankCardNumber = result.getBankCardNumber().replaceAll("\\s*", "");
                        etBankNum.setText(bankCardNumber);
                        File photoFile = OcrHelper.getPhotoFile(ReplaceBankCardActivity.this);
                        // Copies the OCR photo to a fixed file name in external cache. If the copy
                        // fails, the stack trace is printed and bankCardImagePath keeps its
                        // earlier value.
                        File destination = new File(getExternalCacheDir(), "bank_card_img.jpg");
                        try {
                            FileUtils.copyFile(photoFile, destination);
                            bankCardImagePath = destination.getAbsolutePath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Dismissed even when result is null, so loading never stays up after a
                    // successful callback.
                    dismissLoading();
                }

                @Override
                public void onError(OCRError error) {
                    ToastUtils.showToast(error.getMessage());
                    dismissLoading();
                }
            });
        } else {
            dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops text events once the views are gone, and nulling the field keeps a later
        // call from disposing it again.
        if (inputDisposable != null) {
            inputDisposable.dispose();
            inputDisposable = null;
        }

    }
}
