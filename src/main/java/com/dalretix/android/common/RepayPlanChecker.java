/*
 * Decides from a repayment plan whether an overdue amount exists, and shows a toast as a side
 * effect when it does.
 */
package com.dalretix.android.common;

import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.baselibs.util.ToastUtils;

public class RepayPlanChecker {
    public static boolean hasOverduePayment(RepayPlanInfoResp repayPlanInfoResp) {
        boolean haveOP = false;
        // Matching is by exact text. Null, empty, "0", "0.0" and "0.00" mean none, while "0.000"
        // or "5" count as overdue.
        if (repayPlanInfoResp.delayPay != null
                && !"".equals(repayPlanInfoResp.delayPay)
                && !"0".equals(repayPlanInfoResp.delayPay)
                && !"0.0".equals(repayPlanInfoResp.delayPay)
                && !"0.00".equals(repayPlanInfoResp.delayPay)) {
            haveOP = true;
            ToastUtils.showToast("请先处理您的逾期账单");
        }
        return haveOP;
    }
}
