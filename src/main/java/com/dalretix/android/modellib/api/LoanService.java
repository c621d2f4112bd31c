package com.dalretix.android.modellib.api;

import com.dalretix.android.modellib.data.model.GetSleepLoanResp;
import com.dalretix.android.modellib.data.model.GetSleepLoanTestResp;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.LoanRefundResult;
import com.dalretix.android.modellib.data.model.LoanResponse;
import com.dalretix.android.modellib.data.model.OrderNumberInfo;
import com.dalretix.android.modellib.data.model.QueryPaybackMoneyResp;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.api.LoanApi;
import com.dalretix.android.modellib.net.req.ApplyInfoReq;
import com.dalretix.android.modellib.net.req.BaseReq;
import com.dalretix.android.modellib.net.req.CardTransferReq;
import com.dalretix.android.modellib.net.req.LoanInfoReq;
import com.dalretix.android.modellib.net.req.LoanPeriodPayReq;
import com.dalretix.android.modellib.net.req.LoanPeriodReq;
import com.dalretix.android.modellib.net.req.LoanReq;
import com.dalretix.android.modellib.net.req.LoanCalcReq;
import com.dalretix.android.modellib.net.req.LoanTypeReq;
import com.dalretix.android.modellib.net.req.OrderIdReq;
import com.dalretix.android.modellib.net.req.PaymentOrderReq;
import com.dalretix.android.modellib.net.req.PeriodReq;
import com.dalretix.android.modellib.net.req.PeriodsOrderReq;
import com.dalretix.android.modellib.net.req.PrepaymentTrailReq;
import com.dalretix.android.modellib.net.req.RepaymentReq;
import com.dalretix.android.modellib.net.req.SleepApplyReq;
import com.dalretix.android.modellib.net.req.SleepLoanTestReq;
import com.dalretix.android.modellib.net.req.VehicleOrderReq;
import com.dalretix.android.modellib.net.req.ClearPaymentReq;
import com.dalretix.android.modellib.net.resp.CardInfoResp;
import com.dalretix.android.modellib.net.resp.OnlineReconciliationResp;
import com.dalretix.android.modellib.net.resp.PrepaymentTrailResp;
import com.dalretix.android.modellib.net.resp.QueryLoanDetailResp;
import com.dalretix.android.modellib.net.resp.QueryPrepaymentListResp;
import com.dalretix.android.modellib.net.resp.RandomCodeResp;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.RepaymentDetailResp;
import com.dalretix.android.modellib.net.resp.LoanListResp;
import com.dalretix.android.modellib.net.resp.ResponseTransformer;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.modellib.data.UserDatabase;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.b.i;

import io.reactivex.c_2;
import io.reactivex.p;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Static entry points for loan requests. Each method builds one request object and gives
 * ResponseTransformer.newInstance the class the reply must map to. No state is kept between calls.
 */
public class LoanService {

    public static p<SingletonInstance> applyLoan(String carRegistration,
            String purchaser,
            String purchaserCardNumber,
            String purchasePhoneNumber,
            String purchaserAccount,
            String businessName,
            String businessLicenseNumber,
            String loanMoney) {
        // The arguments fill VehicleOrderReq by position, and all are strings, loanMoney included.
        // Keep this order in step with the constructor, because swapping two strings still
        // compiles.
        return RetrofitClient.create(LoanApi.class)
                .applyLoan(new VehicleOrderReq(
                        carRegistration,
                        purchaser,
                        purchaserCardNumber,
                        purchasePhoneNumber,
                        purchaserAccount,
                        businessName,
                        businessLicenseNumber,
                        loanMoney
                )).a(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    /***
     * 计算
     */
    public static p<LoanRefundResult> queryAccount(String iconNumber, String businessLicenseNumber, String loanAccount,
            String loanPhone) {
        return RetrofitClient.create(LoanApi.class)
                .queryAccount(new LoanCalcReq(iconNumber, businessLicenseNumber, loanAccount, loanPhone))
                .a(ResponseTransformer.newInstance(LoanRefundResult.class));

    }

    /**
     * 获取贷款列表
     */
    public static c_2<List<Loan>> loadAllLoans() {
        // The local rows come first and the network list second. The network path also rewrites
        // the Loan table, so the local copy reflects the last successful fetch.
        return c_2.a(
                loadLoansFromDb().KB(),
                fetchLoansFromNet().KB()
        );
    }

    /**
     * 从本地数据库读取贷款列表
     */
    public static p<List<Loan>> loadLoansFromDb() {
        // In this class, the only writer of the Loan table is fetchLoansFromNet, so these rows are
        // whatever that method last stored.
        return com.raizlabs.android.dbflow.c.a.c.a(com.raizlabs.android.dbflow.sql.language.p.b().R(Loan.class)).FU()
                .f(io.reactivex.h.a_2.Lu()) // io thread
                .e(io.reactivex.a.b.a_2.KC()) // main thread
                .aG(Collections.emptyList());
    }


    /**
     * 从网络获取贷款列表并写入本地数据库
     */
    public static p<List<Loan>> fetchLoansFromNet() {
        // The request is a bare BaseReq, so the list depends only on what BaseReq carries by
        // itself.
        return RetrofitClient.create(LoanApi.class)
                .getLoanList(new BaseReq())
                .a(ResponseTransformer.newInstance(LoanListResp.class))
                .i(new io.reactivex.d.g<LoanListResp, List<Loan>>() {
                    @Override
                    public List<Loan> apply(LoanListResp resp) throws Exception {
                        // Only loanList is kept; the other fields of LoanListResp are dropped at
                        // this point.
                        return resp.loanList;
                    }
                })
                .d(new io.reactivex.d.f<List<Loan>>() {
                    // Every fetched list replaces the stored Loan table.
                    @Override
                    public void accept(final List<Loan> loans) throws Exception {
                        FlowManager.getDatabase(UserDatabase.class)
                                .b(new com.raizlabs.android.dbflow.structure.b.a.d() {
                                    // Delete and insert share the same wrapper, and the order
                                    // matters. Deleting first leaves the table holding exactly
                                    // this list; done the other way, the fresh rows would be
                                    // wiped. An empty list leaves the table empty.
                                    @Override
                                    public void a(i wrapper) {
                                        //delete all
                                        com.raizlabs.android.dbflow.sql.language.p.T(Loan.class).a(wrapper);
                                        //insert all
                                        com.raizlabs.android.dbflow.structure.b.a.c.a(FlowManager.M(Loan.class))
                                                .e(loans)
                                                .GO().a(wrapper);
                                    }
                                });
                    }
                });
    }

    /**
     * 查询贷款信息详情
    */
    public static p<QueryLoanDetailResp> queryLoanDetail(String loanNumber, int loanPhases){
        // loanPhases travels with loanNumber in a LoanReq, the same request type that
        // submitBankCard takes from its callers.
        return RetrofitClient.create(LoanApi.class)
                .queryLoanDetail(new LoanReq(loanNumber, loanPhases))
                .a(ResponseTransformer.newInstance(QueryLoanDetailResp.class));
    }

    /**
     * 申请状态查询
     */
    public static p<OrderNumberInfo> queryLoanStatus(String iconNumber, int loanType){
        return RetrofitClient.create(LoanApi.class)
                .queryLoanStatus(new LoanTypeReq(iconNumber, loanType))
                .a(ResponseTransformer.newInstance(OrderNumberInfo.class));
    }

    /**
     * 获取还贷计划表
     */
    public static p<RepayPlanInfoResp> queryRepayPlan(String iconNumber){
        return RetrofitClient.create(LoanApi.class)
                .queryRepayPlan(new LoanInfoReq(iconNumber))
                .a(ResponseTransformer.newInstance(RepayPlanInfoResp.class));
    }

    /**
     * 提前还款试算
     */
    public static p<PrepaymentTrailResp> queryPrepaymentTrail(String iconNumber, String tradeAccount, String manageAccount, int loanPhases){
        // This is the trial calculation only; submitRepayment sends the actual early repayment.
        return RetrofitClient.create(LoanApi.class)
                .queryPrepaymentTrail(new PrepaymentTrailReq(iconNumber, tradeAccount, manageAccount, loanPhases))
                .a(ResponseTransformer.newInstance(PrepaymentTrailResp.class));
    }

    /**
     * 提前还款
     */
    public static p<SingletonInstance> submitRepayment(String iconNumber, String tradeAccount, int paymentAmount, String businessId){
        // paymentAmount is an int, while other amounts in this class are strings, so callers must
        // convert before calling.
        return RetrofitClient.create(LoanApi.class)
                .submitRepayment(new RepaymentReq(iconNumber, tradeAccount, paymentAmount, businessId))
                .a(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    public static p<QueryPrepaymentListResp> queryPrepaymentList(String loanNumber){
        return RetrofitClient.create(LoanApi.class)
                .queryPrepaymentList(new PeriodsOrderReq(loanNumber))
                .a(ResponseTransformer.newInstance(QueryPrepaymentListResp.class));
    }

    /**
     * The request type is ApplyInfoReq and the reply is RepaymentDetailResp, whatever the method
     * name suggests.
     */
    public static p<RepaymentDetailResp> queryBankInfo(String iconNumber, String tradeBank) {
        return RetrofitClient.create(LoanApi.class)
                .queryBankInfo(new ApplyInfoReq(iconNumber,tradeBank))
                .a(ResponseTransformer.newInstance(RepaymentDetailResp.class));
    }

    /**
     * tradeBank is the only input and is wrapped in ClearPaymentReq.
     */
    public static p<SingletonInstance> cancelLoan(String tradeBank) {
        return RetrofitClient.create(LoanApi.class)
                .cancelLoan(new ClearPaymentReq(tradeBank)).a(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    public static p<LoanResponse> queryUserInfo(){
        return RetrofitClient.create(LoanApi.class)
                .queryUserInfo(new BaseReq())
                .a(ResponseTransformer.newInstance(LoanResponse.class));
    }

    public static p<OnlineReconciliationResp> queryOnlineReconciliation(String orderNo) {
        return RetrofitClient.create(LoanApi.class)
                .queryOnlineReconciliation(new OrderIdReq(orderNo))
                .a(ResponseTransformer.newInstance(OnlineReconciliationResp.class));
    }

    /**
     * PeriodReq takes the old phone, the icon number and the new phone in that order. All three
     * are strings, so a swap still compiles.
     */
    public static p<SingletonInstance> changeMobile(String oldMobilePhone, String iconNumber, String newMobilePhone) {
        return RetrofitClient.create(LoanApi.class)
                .changeMobile(new PeriodReq(oldMobilePhone, iconNumber, newMobilePhone))
                .a(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    public static p<QueryPaybackMoneyResp> queryPaybackMoney(String iconNumber, String purchaserAccount){
        return RetrofitClient.create(LoanApi.class)
                .queryPaybackMoney(new LoanPeriodReq(iconNumber, purchaserAccount))
                .a(ResponseTransformer.newInstance(QueryPaybackMoneyResp.class));
    }

    public static p<GetSleepLoanTestResp> querySleepLoanTest(String iconNumber, String applySleepNo) {
        return RetrofitClient.create(LoanApi.class)
                .querySleepLoanTest(new SleepLoanTestReq(iconNumber,applySleepNo))
               .a(ResponseTransformer.newInstance(GetSleepLoanTestResp.class));
    }

    public static p<String> queryApplySleepNo(String iconNumber, String repayDate){
        // The reply is parsed as a plain string map rather than a model class. The anonymous
        // subclass keeps the Map<String, String> type arguments available to getType().
        return RetrofitClient.create(LoanApi.class)
                .queryApplySleepNo(new LoanPeriodPayReq(iconNumber,repayDate))
                .a(ResponseTransformer.newInstance(new com.google.gson.b.a_2<Map<String,String>>(){}.getType()))
                .i(new io.reactivex.d.g<Map<String,String>, String>() {
                    @Override
                    public String apply(Map<String, String> data) throws Exception {
                        // Only the "applySleepNo" entry is returned; if the key is absent, Map.get
                        // yields null.
                        return data.get("applySleepNo");
                    }
                });
    }

    public static p<GetSleepLoanResp> querySleepLoan(String iconNumber, String applySleepNo){
        return RetrofitClient.create(LoanApi.class)
                .querySleepLoan(new SleepApplyReq(iconNumber,applySleepNo))
                .a(ResponseTransformer.newInstance(GetSleepLoanResp.class));
    }

    public static p<CardInfoResp> queryUserCardInfo(){
        return RetrofitClient.create(LoanApi.class)
                .queryUserCardInfo(new BaseReq())
                .a(ResponseTransformer.newInstance(CardInfoResp.class));
    }

    /**
     * The caller builds PaymentOrderReq, and it is passed on unchanged. The same type feeds
     * querySettlement and ApplyService.queryApplyStatus.
     */
    public static p<RandomCodeResp>  queryRepaymentSchedule(PaymentOrderReq paymentOrderReq){
        return RetrofitClient.create(LoanApi.class)
                .queryRepaymentSchedule(paymentOrderReq)
                .a(ResponseTransformer.newInstance(RandomCodeResp.class));
    }

    public static p<SingletonInstance> querySettlement(PaymentOrderReq paymentOrderReq){
        return RetrofitClient.create(LoanApi.class)
                .querySettlement(paymentOrderReq)
                .a(ResponseTransformer.newInstance(SingletonInstance.class));
    }

   /**
    * The caller owns building the CardTransferReq; nothing is added or checked here.
    */
   public static p<SingletonInstance> submitOrder(CardTransferReq cardTransferReq){
        return RetrofitClient.create(LoanApi.class)
                .submitOrder(cardTransferReq)
                .a(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    public static p<SingletonInstance> submitBankCard(LoanReq loanReq){
        return RetrofitClient.create(LoanApi.class)
                .submitBankCard(loanReq)
                .a(ResponseTransformer.newInstance(SingletonInstance.class));
    }
}
