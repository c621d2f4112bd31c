/*
 * Shows the session user's total, remaining and used credit limits. On create, if the user's ID
 * number is present, it requests the uncleared loan list with that number. The response's credit
 * data fills the three amount views. The loading dialog is dismissed once a result arrives,
 * whether or not it is null.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.LoanListResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.math.BigDecimal;

/**
 * 货源踩额度
 */
public class FreightMineLimitActivity extends FreightBaseAcitivity
{
    @BindView(R.id.tv_freight_user_left_limit)
    TextView    tvFreightUserLeftLimit;
    @BindView(R.id.tv_freight_total_limit)
    TextView    tvFreightTotalLimit;
    @BindView(R.id.tv_freight_used_limit)
    TextView    tvFreightUsedLimit;
    /**
     * This is filled in onCreate and read again by init for the request.
     */
    private UserInfo userInfo = null;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_mine_limit);
        ButterKnife.bind(this);
        userInfo = SessionManager.getInstance().getUserInfo();
        // If the ID number is null, no request is made and the three views keep their layout text.
        if (userInfo.idCardNumber != null) init();
    }

    /**
     * 初始化请求
     */
    private void init()
    {
        showLoading();
        // The loading dialog shown above is dismissed in handleResult, after showLimit, so it
        // covers the time the views are being filled.
        LoanService.getUnclearedList(userInfo.idCardNumber, 10, 1).subscribe(new BaseObserver<LoanListResp>(this) {
            @Override public void onResult(LoanListResp data)
            {
                handleResult(data);
            }

            public void handleResult(LoanListResp resp)
            {
                // A null response skips display, but the dialog is still dismissed.
                if (resp != null) showLimit(resp);
                dismissLoading();
            }
        });
    }

    /**
     * 显示额度
     */
    private void showLimit(LoanListResp resp)
    {
        // If creditData is null, the views are left unchanged.
        if (resp.creditData != null)
        {
            tvFreightTotalLimit.setText(MoneyFormatter.format(resp.creditData.creditLimitAmt));
            tvFreightUserLeftLimit.setText(MoneyFormatter.format(LoanHelper.subtractDecimal(resp.creditData.creditLimitAmt, resp.creditData.useLimitAmt) + ""));
            // The used amount is computed as the total minus the remaining value that
            // LoanHelper.subtractDecimal returns. For example, a total of 10000 with 7000
            // remaining gives "3000.0" before formatting.
            BigDecimal totalLimit = new BigDecimal(resp.creditData.creditLimitAmt);
            BigDecimal leftLimit = LoanHelper.subtractDecimal(resp.creditData.creditLimitAmt, resp.creditData.useLimitAmt);
            tvFreightUsedLimit.setText(MoneyFormatter.format(totalLimit.subtract(leftLimit).doubleValue() + ""));
        }
    }

}
