/*
 * Gson model for the available payment channels; each of the three channel values arrives as a
 * string.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

/**
 * 获取可用支付渠道
 * 
 */
public class PayChannelsResp {

	@SerializedName("ylPay")
	public String ylPay;
	
	@SerializedName("aliPay")
	public String aliPay;
	
	@SerializedName("wxPay")
	public String wxPay;
}
