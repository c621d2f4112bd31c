/*
 * Gson model for a popup notice; every JSON key carries a pop prefix that the field names drop.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

/**
 * 弹窗公告
 * 
 */
public class PopupNoticeResp {

	/**
	 * Kept as the raw string the server sends.
	 */
	@SerializedName("popIsShow")
	public String ishow;

	@SerializedName("popCreditEndDays")
	public String creditEndDays;
	
	@SerializedName("popTitle")
	public String title;

	@SerializedName("popContent")
	public String content;

	@SerializedName("popLevel")
	public String level;

	@SerializedName("popImgUrl")
	public String imgUrl;
	
}
