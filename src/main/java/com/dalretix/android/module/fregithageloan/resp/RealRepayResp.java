/*
 * These fields lack annotations, so Gson matches keys to the field names as written.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;

public class RealRepayResp extends AuditEntity {

    public String repayNo;
    public String realRepayAmt;
}
