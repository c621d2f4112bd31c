/*
 * Loan progress snapshot: two counts, current and next speed ids, the credit id and a list of
 * pending loan ids.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LoanSpeedResp {

    /**
     * Both counts are sent as separate ints and are not derived from loaningList here.
     */
    @SerializedName("loanSuccessSize")
    public int loanSuccessSize;
    @SerializedName("loaningListSize")
    public int loaningListSize;
    @SerializedName("speedId")
    public String speedId;
    @SerializedName("creditId")
    public String creditId;
    @SerializedName("nextSpeedId")
    public String nextSpeedId;
    @SerializedName("loaningList")
    public List<LoaningItemResp> loaningList;

    public static class LoaningItemResp extends AuditEntity {
        @SerializedName("id")
        public String id; // 待放款记录ID


    }

}
