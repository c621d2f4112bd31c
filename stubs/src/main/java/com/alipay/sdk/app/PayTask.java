// Stands in for the Alipay SDK (com.alipay.sdk.app.PayTask), a billing service that can't be reached
// here: every payment answers unpaid, as when the user cancels in Alipay ("6001"). Only a test may set
// another answer, with setTestResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask
{
    private static final String CANCELLED = "6001";
    private static volatile String testResultStatus;

    public PayTask(Activity activity)
    {
    }

    /** For tests only: the resultStatus payV2 answers ("9000" = paid); null restores unpaid. */
    public static void setTestResultStatus(String resultStatus)
    {
        testResultStatus = resultStatus;
    }

    /** Answers with the keys of the real SDK: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading)
    {
        String status = testResultStatus != null ? testResultStatus : CANCELLED;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(status) ? "用户中途取消" : "");
        return result;
    }
}
