package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

/**
 * 消息列表
 */
public class MessageItemResp {

	@SerializedName("id")
	public int id;// id 编号
	@SerializedName("title")
	public String title;// title 标题
	@SerializedName("message")
	public String message;// message 内容
	@SerializedName("date")
	public String date;// date 日期
	@SerializedName("type")
	public String type;// type 已阅，未读标识
	@SerializedName("messageType")
	public String messageType; // 消息类型 （0:账单下发消息 1:借款申请审核通过/驳回消息 2:自动从银行卡中扣款消息 3:'已结清'消息类型）
}
