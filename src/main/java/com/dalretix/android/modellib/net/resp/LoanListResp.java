/*
 * Gson model for the loan list response: the loan count, kept as text, and the parsed Loan
 * entries.
 */
package com.dalretix.android.modellib.net.resp;

import com.dalretix.android.modellib.data.model.Loan;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 贷款
 */
public class LoanListResp {
	@SerializedName("loanCount")
	public String loanCount;
	@SerializedName("loanList")
	public List<Loan> loanList;
}
