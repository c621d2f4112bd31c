/*
 * Gson model for the insurance record list response, holding the entries parsed from
 * insuranceList.
 */
package com.dalretix.android.modellib.net.resp;

import com.dalretix.android.modellib.data.model.InsuranceRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 保险记录
 */
public class InsuranceRecordListResp {

	@SerializedName("insuranceList")
	public List<InsuranceRecord> insuranceList;
	
}
