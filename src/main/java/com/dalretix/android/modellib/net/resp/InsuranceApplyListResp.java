package com.dalretix.android.modellib.net.resp;

import com.dalretix.android.modellib.data.model.InsuranceApply;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 保险申请记录
 *
 */
public class InsuranceApplyListResp {

	//保险 数组
	@SerializedName("insuranceList")
	public List<InsuranceApply> insuranceList;
	
}
