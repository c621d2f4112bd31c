/*
 * Gson model for one repayment's details: amount due, order number, due date, status and vehicles,
 * plus the breakdown of principal, rent, interest, overdue fees, penalty and their reductions.
 */
package com.dalretix.android.modellib.net.resp;

import com.dalretix.android.modellib.data.model.SimpleVehicle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 还款详情
 */
public class RepaymentDetailResp {
		/**
		 * Money values stay strings exactly as the server sends them, so parse them before doing
		 * arithmetic.
		 */
		@SerializedName("payMoney")
		public String payMoney;// payMoney 还款金额
		@SerializedName("orderNo")
		public String orderNo;// orderNo 订单号
		@SerializedName("vehicleList")
		public List<SimpleVehicle> vehicleList;// vehicleList 车辆列表
		@SerializedName("endPayTime")
		public String endPayTime;// endPayTime 应还款日期
		@SerializedName("status")
		public int status;// status 0还款中 1逾期

		@SerializedName("totalCapital")
		public String totalCapital;// 	应还本金总额
		@SerializedName("totalRental")
		public String totalRental;//应还租期总额
		/**
		 * The JSON key is spelled totalIntereset; the annotation must keep that spelling or Gson
		 * leaves the field null.
		 */
		@SerializedName("totalIntereset")
		public String totalIntereset;//	应还利息总额
		@SerializedName("contractLost")
		public String contractLost;//逾期违约费

		//罚息
		@SerializedName("penalty")
		public String penalty;
		//其他
		@SerializedName("otherMoney")
		public String otherMoney;

		@SerializedName("otherReduce")
		public String otherReduce;// 减免
		@SerializedName("moreIntereset")
		public String moreIntereset;// 超期利息
		@SerializedName("moreInteresetReduce")
		public String moreInteresetReduce;//超期利息减免
		@SerializedName("contractLostReduce")
		public String contractLostReduce;//逾期违约费减免
	
}
