/*
 * Holds one order's payment fields; PayHelper sends them to the server and serializes the object
 * for China pay.
 */
package com.ixsanor.pay;

public class PayInfo {
    public String type;
    public String orderNo;
    public String periods;
    public String totalPeriods;//总期数
    public String payEndDate;//还款截止日期
    public String payList;//还款列表

    public String contactNo;
    public String payMoney;
    public String plateNos;
    public String marginStep;
    public String isPenalty;
}
