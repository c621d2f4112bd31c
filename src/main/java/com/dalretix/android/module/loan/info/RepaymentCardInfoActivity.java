/*
 * Displays the repayment bank card from the plan, styled per bank, and offers a replace action.
 * onCreate needs both the plan and the loan extras; if either is missing it toasts a parameter
 * error and finishes. Otherwise it fills the card view from three static tables keyed by the
 * plan's bank code. The title-bar replace button sends one request keyed by the contract number
 * and, on success, opens ReplaceBankCardActivity with the same plan and loan.
 */
package com.dalretix.android.module.loan.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.modellib.util.FormValidator;
import com.dalretix.android.modellib.api.ImageRepository;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.loantoc.truck.R;

import java.util.HashMap;
import java.util.Map;

public class RepaymentCardInfoActivity extends BaseLoadingActivity {
    /**
     * Three parallel tables keyed by the same bank codes, holding the logo, background and pattern
     * resources. A code missing from a table, including a null code, gets the generic other
     * resource in onCreate. A bank added to only one table would get a mix of specific and generic
     * art, so add it to all three.
     */
    private static final Map<String, Integer> bankLogoResMap = new HashMap<>();
    private static final Map<String, Integer> bankBackgroundResMap = new HashMap<>();
    private static final Map<String, Integer> bankPatternResMap = new HashMap<>();

    static {
        bankLogoResMap.put("00087", R.mipmap.bank_card_abc_logo);
        bankLogoResMap.put("00090", R.mipmap.bank_card_bcm_logo);
        bankLogoResMap.put("00082", R.mipmap.bank_card_boc_logo);
        bankLogoResMap.put("00079", R.mipmap.bank_card_ccb_logo);
        bankLogoResMap.put("00081", R.mipmap.bank_card_icbc_logo);
        bankLogoResMap.put("00002", R.mipmap.bank_card_pab_logo);

        bankBackgroundResMap.put("00087", R.drawable.bg_bank_nonghang);
        bankBackgroundResMap.put("00090", R.drawable.bg_bank_jianhang);
        bankBackgroundResMap.put("00082", R.drawable.bg_bank_zhonghang);
        bankBackgroundResMap.put("00079", R.drawable.bg_bank_jianhang);
        bankBackgroundResMap.put("00081", R.drawable.bg_bank_zhonghang);
        bankBackgroundResMap.put("00002", R.drawable.bg_bank_pingan);

        bankPatternResMap.put("00087", R.mipmap.bank_card_abc_pattern);
        bankPatternResMap.put("00090", R.mipmap.bank_card_bcm_pattern);
        bankPatternResMap.put("00082", R.mipmap.bank_card_boc_pattern);
        bankPatternResMap.put("00079", R.mipmap.bank_card_ccb_pattern);
        bankPatternResMap.put("00081", R.mipmap.bank_card_icbc_pattern);
        bankPatternResMap.put("00002", R.mipmap.bank_card_pab_pattern);
    }

    /**
     * Set once in onCreate; while the activity stays open both are non-null, and
     * startReplaceBankCard relies on that.
     */
    private RepayPlanInfoResp repayPlanInfo;
    private Loan loan;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.layout_bank)
    View layoutBank;
    @BindView(R.id.iv_bank_pattern)
    ImageView ivBankPattern;
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_bank_num)
    TextView tvBankNum;
    @BindView(R.id.tv_pay_tip)
    TextView tvPayTip;

    /**
     * The extra keys must match the ones onCreate reads back.
     */
    public static void start(Context src, RepayPlanInfoResp repayPlanInfoResp, Loan loan) {
        Intent intent = new Intent(src, RepaymentCardInfoActivity.class);
        intent.putExtra("repayPlanInfo", repayPlanInfoResp);
        intent.putExtra("loan", loan);
        src.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(this, R.color.main_bg_color));
        setContentView(R.layout.activity_repayment_card_info);
        ButterKnife.bind(this);
        repayPlanInfo = (RepayPlanInfoResp) getIntent().getSerializableExtra("repayPlanInfo");
        loan = (Loan) getIntent().getSerializableExtra("loan");
        if (repayPlanInfo != null && loan != null) {
            // The replace button is added only after both extras pass the null check, so
            // startReplaceBankCard never sees null fields.
            titleBar.addRightTextButton(R.string.replace).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.onEvent("02080502");
                    startReplaceBankCard();
                }
            });

            // The bank layout and the pay tip are made visible only on this path.
            layoutBank.setVisibility(View.VISIBLE);
            tvPayTip.setVisibility(View.VISIBLE);

            // Each lookup falls back on its own, so an unmapped code gets the other pattern, the
            // other background and the other logo.
            Integer patternResId = bankPatternResMap.get(repayPlanInfo.bankCode);
            if (patternResId == null) {
                patternResId = R.mipmap.bank_card_other_pattern;
            }
            ivBankPattern.setImageResource(patternResId);

            Integer background = bankBackgroundResMap.get(repayPlanInfo.bankCode);
            if (background == null) {
                background = R.drawable.bg_bank_other;
            }
            layoutBank.setBackgroundResource(background);

            Integer logo = bankLogoResMap.get(repayPlanInfo.bankCode);
            if (logo == null) {
                logo = R.mipmap.bank_card_other_logo;
            }
            ivBank.setImageResource(logo);
            tvBank.setText(repayPlanInfo.bankName);
            // lastStr is the card's last four characters run through bankcard_format. The pay tip
            // reuses the same string, so both texts show the same digits.
            String lastStr = getString(R.string.bankcard_format, FormValidator.lastFourChars(repayPlanInfo.bankNo));
            tvBankNum.setText(lastStr);
            tvPayTip.setText(getString(R.string.format_pay_tip, lastStr));
            AnalyticsManager.onEvent("02080501");
        } else {
            ToastUtils.showToastRes(R.string.param_error);
            finish();
        }
    }

    private void startReplaceBankCard() {
        showLoading();
        // The response value goes unused: success alone opens the replace screen, and loading is
        // dismissed after that call. On error the server message is toasted and this screen stays
        // as it is.
        ImageRepository.queryDetail(repayPlanInfo.contractNo)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((SingletonInstance) o);
                    }

                    public void handleResult(SingletonInstance fileId) {
                        ReplaceBankCardActivity.start(RepaymentCardInfoActivity.this, repayPlanInfo, loan);
                        dismissLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToast(msg);
                        dismissLoading();
                    }
                });
    }
}
