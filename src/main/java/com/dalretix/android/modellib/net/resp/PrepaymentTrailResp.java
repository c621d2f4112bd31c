/*
 * Result of an early repayment trial calculation. Every money field is a string exactly as the
 * server sends it, so callers must parse them before doing any arithmetic. The class is
 * Serializable, and vehicleList holds SimpleVehicle entries.
 */
package com.dalretix.android.modellib.net.resp;

import com.dalretix.android.modellib.data.model.SimpleVehicle;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//提前还款试算
public class PrepaymentTrailResp implements Serializable {

    @SerializedName("totalRental")
    public String totalRental;
    @SerializedName("endPayTime")
    public String endPayTime;
    /**
     * The JSON keys totalIntereset and moreIntereset are spelled this way on the wire, so changing
     * the key strings would stop these fields from being filled.
     */
    @SerializedName("totalIntereset")
    public String totalIntereset;
    @SerializedName("penalty")
    public String penalty;
    @SerializedName("moreIntereset")
    public String moreIntereset;
    @SerializedName("otherReduce")
    public String otherReduce;
    @SerializedName("contractLostReduce")
    public String contractLostReduce;
    @SerializedName("contractLost")
    public String contractLost;
    @SerializedName("moreInteresetReduce")
    public String moreInteresetReduce;
    @SerializedName("otherMoney")
    public String otherMoney;
    @SerializedName("totalCapital")
    public String totalCapital;
    @SerializedName("payMoney")
    public String payMoney;
    @SerializedName("vehicleList")
    public List<SimpleVehicle> vehicleList;
    @SerializedName("contractId")
    public String contractId;



}
