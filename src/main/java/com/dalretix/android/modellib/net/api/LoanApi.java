package com.dalretix.android.modellib.net.api;

import com.dalretix.android.modellib.data.model.GetSleepLoanResp;
import com.dalretix.android.modellib.data.model.GetSleepLoanTestResp;
import com.dalretix.android.modellib.data.model.LoanRefundResult;
import com.dalretix.android.modellib.data.model.LoanResponse;
import com.dalretix.android.modellib.data.model.OrderNumberInfo;
import com.dalretix.android.modellib.data.model.QueryPaybackMoneyResp;
import com.dalretix.android.modellib.net.req.ApplyInfoReq;
import com.dalretix.android.modellib.net.req.BaseReq;
import com.dalretix.android.modellib.net.req.CardTransferReq;
import com.dalretix.android.modellib.net.req.ClearPaymentReq;
import com.dalretix.android.modellib.net.req.IdCardReq;
import com.dalretix.android.modellib.net.req.LoanCalcReq;
import com.dalretix.android.modellib.net.req.LoanInfoReq;
import com.dalretix.android.modellib.net.req.LoanPeriodPayReq;
import com.dalretix.android.modellib.net.req.LoanPeriodReq;
import com.dalretix.android.modellib.net.req.LoanQueryReq;
import com.dalretix.android.modellib.net.req.LoanReq;
import com.dalretix.android.modellib.net.req.LoanTypeReq;
import com.dalretix.android.modellib.net.req.OrderIdReq;
import com.dalretix.android.modellib.net.req.PaymentOrderReq;
import com.dalretix.android.modellib.net.req.PeriodReq;
import com.dalretix.android.modellib.net.req.PeriodsOrderReq;
import com.dalretix.android.modellib.net.req.RepaymentReq;
import com.dalretix.android.modellib.net.req.SleepApplyReq;
import com.dalretix.android.modellib.net.req.VehicleOrderReq;
import com.dalretix.android.modellib.net.resp.CardInfoResp;
import com.dalretix.android.modellib.net.resp.LoanListResp;
import com.dalretix.android.modellib.net.resp.OnlineReconciliationResp;
import com.dalretix.android.modellib.net.resp.PrepaymentTrailResp;
import com.dalretix.android.modellib.net.resp.QueryLoanDetailResp;
import com.dalretix.android.modellib.net.resp.QueryPrepaymentListResp;
import com.dalretix.android.modellib.net.resp.RandomCodeResp;
import com.dalretix.android.modellib.net.resp.RepaymentDetailResp;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResultResp;
import com.dalretix.android.modellib.net.resp.SingletonInstance;

import io.reactivex.p;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoanApi {
    /**
     * 查询提前还款申请情况
     */
    @FormUrlEncoded
    @POST("refund/queryAdvancedRefund")
    p<ResultResp<RepaymentDetailResp>> queryAdvancedRefund(@Field("data") ApplyInfoReq req);


    @FormUrlEncoded
    @POST("loan/queryIsPay")
    p<ResultResp<SingletonInstance>> queryIsPay(@Field("data") LoanReq req);


    /**
     * 提前还款估值
     */
    @FormUrlEncoded
    @POST("loan/advanceReplay")
    p<ResultResp<QueryPaybackMoneyResp>> advanceReplay(@Field("data") LoanPeriodReq req);


    /**
     * 解缴申请历史记录
     */
    @FormUrlEncoded
    @POST("refund/queryPrepaymentList")
    p<ResultResp<QueryPrepaymentListResp>> queryPrepaymentList(@Field("data") LoanQueryReq req);

    /**
     * 查询还款数据
     */
    @FormUrlEncoded
    @POST("passengerLoan/getRepayPlanInfo")
    p<ResultResp<RepayPlanInfoResp>> getRepayPlanInfo(@Field("data") LoanInfoReq req);


    @FormUrlEncoded
    @POST("loan/upLoanIdCardNo")
    p<ResultResp<SingletonInstance>> upLoanIdCardNo(@Field("data") IdCardReq req);


    @FormUrlEncoded
    @POST("loan/upSleepLoan")
    p<ResultResp<Map<String,String>>> upSleepLoan(@Field("data") LoanPeriodPayReq req);

    /**
     * 提前还款申请接口
     */
    @FormUrlEncoded
    @POST("refund/applyAdvancedRefund")
    p<ResultResp<SingletonInstance>> applyAdvancedRefund(@Field("data") RepaymentReq req);


    /**
     * 车贷订单申请
     */
    @FormUrlEncoded
    @POST("loan/applyOrder")
    p<ResultResp<SingletonInstance>> applyOrder(@Field("data") VehicleOrderReq req);

    @FormUrlEncoded
    @POST("chinaPay/changeUserCardNo")
    p<ResultResp<SingletonInstance>> changeUserCardNo(@Field("data") CardTransferReq req);

    /**
     * 签约验证码接口
     */
    @FormUrlEncoded
    @POST("chinaPay/getVerifyCode")
    p<ResultResp<RandomCodeResp>> getVerifyCode(@Field("data") PaymentOrderReq req);


    /**
     * 确定签约生成新的订单号
     */
    @FormUrlEncoded
    @POST("loan/ensureLoan")
    p<ResultResp<OrderNumberInfo>> ensureLoan(@Field("data") LoanTypeReq req);

    @FormUrlEncoded
    @POST("trade/ensureOrder")
    p<ResultResp<SingletonInstance>> ensureOrder(@Field("data") PeriodsOrderReq req);


    @FormUrlEncoded
    @POST("loan/getSleepLoan")
    p<ResultResp<GetSleepLoanResp>> getSleepLoan(@Field("data") SleepApplyReq req);

    @FormUrlEncoded
    @POST("loan/getSleepLoanTest")
    p<ResultResp<GetSleepLoanTestResp>> getSleepLoanTest(@Field("data") PeriodReq req);



    /**
     * 本金和利息的试算
     */
    @FormUrlEncoded
    @POST("loan/token/loanTrial")
    p<ResultResp<LoanRefundResult>> loanTrial(@Field("data") LoanCalcReq req);


    /**
     * 联机对账
     */
    @FormUrlEncoded
    @POST("trade/queryUnensureOrder")
    p<ResultResp<OnlineReconciliationResp>> queryUnensureOrder(@Field("data") OrderIdReq req);

    /**
     * 解缴
     */
    @FormUrlEncoded
    @POST("refund/prepaymentTrail")
    p<ResultResp<PrepaymentTrailResp>> prepaymentTrail(@Field("data") ClearPaymentReq req);

    /***
     * 查询贷款详情
     */
    @FormUrlEncoded
    @POST("loan/queryLoanDetail")
    p<ResultResp<QueryLoanDetailResp>> queryLoanDetail(@Field("data") LoanReq req);

    /**
     * 签约
     */
    @FormUrlEncoded
    @POST("chinaPay/signOrPay")
    p<ResultResp<SingletonInstance>> signOrPay(@Field("data") PaymentOrderReq req);

    /**
     * 我的车贷列表
     */
    @FormUrlEncoded
    @POST("loan/queryMyLoanList")
    p<ResultResp<LoanListResp>> queryMyLoanList(@Field("data") BaseReq req);

    /**
     * 重新申请 查询上次申请的意向贷款信息
     */
    @FormUrlEncoded
    @POST("loan/queryLastIntentLoan")
    p<ResultResp<LoanResponse>> queryLastIntentLoan(@Field("data") BaseReq req);

    @FormUrlEncoded
    @POST("chinaPay/selectUserCardNo")
    p<ResultResp<CardInfoResp>> selectUserCardNo(@Field("data") BaseReq req);
}
