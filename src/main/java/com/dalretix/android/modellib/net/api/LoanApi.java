/*
 * Retrofit service for loan, repayment, signing and reconciliation calls. Every method posts one
 * form field "data", filled with the request object's JSON by EncryptConverterFactory, and returns
 * a Single that emits a ResultResp whose data type decides the post-processing in RetrofitClient.
 * Calls typed with SingletonInstance get that shared instance as data whatever the server sends,
 * so their result lies in the rest of ResultResp.
 */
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

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * No method here returns a List type, so the empty-list substitution never applies; for every call
 * not typed with SingletonInstance the adapter leaves a null data as it is.
 */
public interface LoanApi {
    /**
     * 查询提前还款申请情况
     */
    @FormUrlEncoded
    @POST("refund/queryAdvancedRefund")
    Single<ResultResp<RepaymentDetailResp>> queryAdvancedRefund(@Field("data") ApplyInfoReq req);


    /**
     * Takes the same LoanReq as queryLoanDetail; the answer is carried only by ResultResp's other
     * fields, since data becomes SingletonInstance.
     */
    @FormUrlEncoded
    @POST("loan/queryIsPay")
    Single<ResultResp<SingletonInstance>> queryIsPay(@Field("data") LoanReq req);


    /**
     * 提前还款估值
     */
    @FormUrlEncoded
    @POST("loan/advanceReplay")
    Single<ResultResp<QueryPaybackMoneyResp>> advanceReplay(@Field("data") LoanPeriodReq req);


    /**
     * 解缴申请历史记录
     */
    @FormUrlEncoded
    @POST("refund/queryPrepaymentList")
    Single<ResultResp<QueryPrepaymentListResp>> queryPrepaymentList(@Field("data") LoanQueryReq req);

    /**
     * 查询还款数据
     */
    @FormUrlEncoded
    @POST("passengerLoan/getRepayPlanInfo")
    Single<ResultResp<RepayPlanInfoResp>> getRepayPlanInfo(@Field("data") LoanInfoReq req);


    /**
     * IdCardReq is not used by any other call in this interface.
     */
    @FormUrlEncoded
    @POST("loan/upLoanIdCardNo")
    Single<ResultResp<SingletonInstance>> upLoanIdCardNo(@Field("data") IdCardReq req);


    /**
     * The only call typed as Map<String,String>: Gson builds the map from the data object's keys,
     * and the ResultResp adapter leaves it untouched, so absent data stays null.
     */
    @FormUrlEncoded
    @POST("loan/upSleepLoan")
    Single<ResultResp<Map<String,String>>> upSleepLoan(@Field("data") LoanPeriodPayReq req);

    /**
     * 提前还款申请接口
     */
    @FormUrlEncoded
    @POST("refund/applyAdvancedRefund")
    Single<ResultResp<SingletonInstance>> applyAdvancedRefund(@Field("data") RepaymentReq req);


    /**
     * 车贷订单申请
     */
    @FormUrlEncoded
    @POST("loan/applyOrder")
    Single<ResultResp<SingletonInstance>> applyOrder(@Field("data") VehicleOrderReq req);

    /**
     * Shares its path prefix with getVerifyCode, signOrPay and selectUserCardNo; its own response
     * data is replaced by SingletonInstance.
     */
    @FormUrlEncoded
    @POST("chinaPay/changeUserCardNo")
    Single<ResultResp<SingletonInstance>> changeUserCardNo(@Field("data") CardTransferReq req);

    /**
     * 签约验证码接口
     */
    @FormUrlEncoded
    @POST("chinaPay/getVerifyCode")
    Single<ResultResp<RandomCodeResp>> getVerifyCode(@Field("data") PaymentOrderReq req);


    /**
     * 确定签约生成新的订单号
     */
    @FormUrlEncoded
    @POST("loan/ensureLoan")
    Single<ResultResp<OrderNumberInfo>> ensureLoan(@Field("data") LoanTypeReq req);

    /**
     * Sits under the trade/ prefix like queryUnensureOrder, not loan/; PeriodsOrderReq is used
     * only here.
     */
    @FormUrlEncoded
    @POST("trade/ensureOrder")
    Single<ResultResp<SingletonInstance>> ensureOrder(@Field("data") PeriodsOrderReq req);


    /**
     * getSleepLoan and getSleepLoanTest post different request types, SleepApplyReq and PeriodReq,
     * and parse into different response classes, so they are not interchangeable.
     */
    @FormUrlEncoded
    @POST("loan/getSleepLoan")
    Single<ResultResp<GetSleepLoanResp>> getSleepLoan(@Field("data") SleepApplyReq req);

    /**
     * Posts PeriodReq, shared with no other call here, to a path beside getSleepLoan's.
     */
    @FormUrlEncoded
    @POST("loan/getSleepLoanTest")
    Single<ResultResp<GetSleepLoanTestResp>> getSleepLoanTest(@Field("data") PeriodReq req);



    /**
     * 本金和利息的试算
     */
    @FormUrlEncoded
    @POST("loan/token/loanTrial")
    Single<ResultResp<LoanRefundResult>> loanTrial(@Field("data") LoanCalcReq req);


    /**
     * 联机对账
     */
    @FormUrlEncoded
    @POST("trade/queryUnensureOrder")
    Single<ResultResp<OnlineReconciliationResp>> queryUnensureOrder(@Field("data") OrderIdReq req);

    /**
     * 解缴
     */
    @FormUrlEncoded
    @POST("refund/prepaymentTrail")
    Single<ResultResp<PrepaymentTrailResp>> prepaymentTrail(@Field("data") ClearPaymentReq req);

    /***
     * 查询贷款详情
     */
    @FormUrlEncoded
    @POST("loan/queryLoanDetail")
    Single<ResultResp<QueryLoanDetailResp>> queryLoanDetail(@Field("data") LoanReq req);

    /**
     * 签约
     */
    @FormUrlEncoded
    @POST("chinaPay/signOrPay")
    Single<ResultResp<SingletonInstance>> signOrPay(@Field("data") PaymentOrderReq req);

    /**
     * 我的车贷列表
     */
    @FormUrlEncoded
    @POST("loan/queryMyLoanList")
    Single<ResultResp<LoanListResp>> queryMyLoanList(@Field("data") BaseReq req);

    /**
     * 重新申请 查询上次申请的意向贷款信息
     */
    @FormUrlEncoded
    @POST("loan/queryLastIntentLoan")
    Single<ResultResp<LoanResponse>> queryLastIntentLoan(@Field("data") BaseReq req);

    /**
     * Posts the plain BaseReq used by queryMyLoanList and queryLastIntentLoan, yet sits under the
     * same path prefix as the card-change calls.
     */
    @FormUrlEncoded
    @POST("chinaPay/selectUserCardNo")
    Single<ResultResp<CardInfoResp>> selectUserCardNo(@Field("data") BaseReq req);
}
