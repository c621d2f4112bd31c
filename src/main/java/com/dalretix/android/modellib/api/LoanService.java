/*
 * Exposes the loan endpoints as static RxJava calls, most of which build one request object, send
 * it through a fresh LoanApi proxy from RetrofitClient.createService and map the reply with
 * ResponseTransformer.newInstance. The loan list is the exception: loadAllLoans first emits what
 * the local DBFlow Loan table holds and then what the server returns, and the network path
 * rewrites that table in one transaction before emitting, so the next database read sees the
 * latest server list. The sleep-loan calls form a chain, because querySleepLoan needs the
 * applySleepNo that queryApplySleepNo extracts from a map-shaped reply.
 */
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
import com.dalretix.android.modellib.net.req.LoanQueryReq;
import com.dalretix.android.modellib.net.req.RepaymentReq;
import com.dalretix.android.modellib.net.req.SleepApplyReq;
import com.dalretix.android.modellib.net.req.IdCardReq;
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
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; every member is static, so calls share nothing but the Loan table used by the
 * list methods.
 */
public class LoanService {

    /**
     * Sends the application through LoanApi.applyOrder; the reply is mapped to SingletonInstance,
     * the same result type used by submitRepayment, ensureOrder, signOrPay and the other
     * submit-style calls here.
     */
    public static Single<SingletonInstance> applyLoan(String vehicleType,
            String proCode,
            String cityCode,
            String dealerCode,
            String userName,
            String telphone,
            String idNo,
            String brandCode) {
        // The arguments fill VehicleOrderReq by position, and all are strings.
        // Keep this order in step with the constructor, because swapping two strings still
        // compiles.
        return RetrofitClient.createService(LoanApi.class)
                .applyOrder(new VehicleOrderReq(
                        vehicleType,
                        proCode,
                        cityCode,
                        dealerCode,
                        userName,
                        telphone,
                        idNo,
                        brandCode
                )).compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    /***
     * 计算
     */
    public static Single<LoanRefundResult> loanTrial(String loanAmount, String rate, String term,
            String refundType) {
        // No arithmetic happens on the client: amount, rate, term and refundType go as strings in
        // that order inside LoanCalcReq, and the computed schedule comes back from the server
        // mapped to LoanRefundResult.
        return RetrofitClient.createService(LoanApi.class)
                .loanTrial(new LoanCalcReq(loanAmount, rate, term, refundType))
                .compose(ResponseTransformer.newInstance(LoanRefundResult.class));

    }

    /**
     * 获取贷款列表
     */
    public static Flowable<List<Loan>> loadAllLoans() {
        // concat subscribes to the network Single only after the database Single has emitted and
        // completed, so a subscriber receives up to two lists in order. For example, with 3 cached
        // loans and 5 on the server it sees the list of 3, then the list of 5. A failed database
        // read still lets the fetch run, because it turns into an empty list, but a network error
        // ends the Flowable after the cached list.
        return Flowable.concat(
                loadLoansFromDb().toFlowable(),
                fetchLoansFromNet().toFlowable()
        );
    }

    /**
     * 从本地数据库读取贷款列表
     */
    public static Single<List<Loan>> loadLoansFromDb() {
        // Selects every Loan row through DBFlow's RX wrapper. Because onErrorReturnItem replaces a
        // read error with an empty list, callers cannot tell an empty table from a failed read.
        return com.raizlabs.android.dbflow.rx2.language.RXSQLite.rx(com.raizlabs.android.dbflow.sql.language.SQLite.select().from(Loan.class)).queryList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // io thread
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) // main thread
                .onErrorReturnItem(Collections.emptyList());
    }


    /**
     * 从网络获取贷款列表并写入本地数据库
     */
    public static Single<List<Loan>> fetchLoansFromNet() {
        // Sends a bare BaseReq, maps the LoanListResp to its loanList and caches that list before
        // emitting it.
        return RetrofitClient.createService(LoanApi.class)
                .queryMyLoanList(new BaseReq())
                .compose(ResponseTransformer.newInstance(LoanListResp.class))
                .map(new io.reactivex.functions.Function<LoanListResp, List<Loan>>() {
                    @Override
                    public List<Loan> apply(LoanListResp resp) throws Exception {
                        // If loanList is null, RxJava's map signals a NullPointerException instead
                        // of emitting, so doOnSuccess is skipped and the stored table stays as it
                        // was.
                        return resp.loanList;
                    }
                })
                .doOnSuccess(new io.reactivex.functions.Consumer<List<Loan>>() {
                    // doOnSuccess runs before the list reaches the subscriber, so the table is
                    // already replaced when the fresh list arrives; an exception thrown while
                    // writing turns the Single into an error.
                    @Override
                    public void accept(final List<Loan> loans) throws Exception {
                        // Delete and insert run in one transaction so no reader sees a
                        // half-replaced table. With 3 stored rows and 2 received, the table ends
                        // with exactly the 2 received; an empty server list leaves it empty.
                        FlowManager.getDatabase(UserDatabase.class)
                                .executeTransaction(new com.raizlabs.android.dbflow.structure.database.transaction.ITransaction() {
                                    // Both statements take this wrapper so that they run inside
                                    // the transaction rather than on their own.
                                    @Override
                                    public void execute(com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
                                        //delete all
                                        com.raizlabs.android.dbflow.sql.language.SQLite.delete(Loan.class).execute(wrapper);
                                        //insert all
                                        com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(Loan.class))
                                                .addAll(loans)
                                                .build().execute(wrapper);
                                    }
                                });
                    }
                });
    }

    /**
     * 查询贷款信息详情
    */
    public static Single<QueryLoanDetailResp> queryLoanDetail(String loanNo, int reqType){
        // reqType travels with loanNo in a LoanReq, the same request type that
        // queryIsPay takes from its callers.
        return RetrofitClient.createService(LoanApi.class)
                .queryLoanDetail(new LoanReq(loanNo, reqType))
                .compose(ResponseTransformer.newInstance(QueryLoanDetailResp.class));
    }

    /**
     * 确定签约生成新的订单号
     */
    public static Single<OrderNumberInfo> ensureLoan(String loanNo, int type){
        // loanNo and the int type go in LoanTypeReq unchecked; the reply is read as
        // OrderNumberInfo.
        return RetrofitClient.createService(LoanApi.class)
                .ensureLoan(new LoanTypeReq(loanNo, type))
                .compose(ResponseTransformer.newInstance(OrderNumberInfo.class));
    }

    /**
     * 获取还贷计划表
     */
    public static Single<RepayPlanInfoResp> queryRepayPlan(String loanNo){
        // Only loanNo is sent, wrapped in LoanInfoReq, and the plan comes back as
        // RepayPlanInfoResp.
        return RetrofitClient.createService(LoanApi.class)
                .getRepayPlanInfo(new LoanInfoReq(loanNo))
                .compose(ResponseTransformer.newInstance(RepayPlanInfoResp.class));
    }

    /**
     * 提前还款试算
     */
    public static Single<PrepaymentTrailResp> queryPrepaymentTrail(String loanNo, String carNos, String shouldPayTime, int type){
        // ClearPaymentReq takes loanNo, carNos, shouldPayTime and then the int type.
        // submitRepayment orders its own arguments differently, with payDate, then type, then
        // plateNos last, so values copied from a trial into a submit must be placed by name.
        return RetrofitClient.createService(LoanApi.class)
                .prepaymentTrail(new ClearPaymentReq(loanNo, carNos, shouldPayTime, type))
                .compose(ResponseTransformer.newInstance(PrepaymentTrailResp.class));
    }

    /**
     * 提前还款
     */
    public static Single<SingletonInstance> submitRepayment(String loanNo, String payDate, int type, String plateNos){
        // type is the clear type, an int; the other three arguments are strings.
        return RetrofitClient.createService(LoanApi.class)
                .applyAdvancedRefund(new RepaymentReq(loanNo, payDate, type, plateNos))
                .compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    /**
     * loanNumber is wrapped in LoanQueryReq and the reply is mapped to QueryPrepaymentListResp.
     */
    public static Single<QueryPrepaymentListResp> queryPrepaymentList(String loanNumber){
        return RetrofitClient.createService(LoanApi.class)
                .queryPrepaymentList(new LoanQueryReq(loanNumber))
                .compose(ResponseTransformer.newInstance(QueryPrepaymentListResp.class));
    }

    /**
     * The request type is ApplyInfoReq and the reply is RepaymentDetailResp.
     */
    public static Single<RepaymentDetailResp> queryAdvancedRefund(String applyNo, String initCustId) {
        // applyNo precedes initCustId in ApplyInfoReq, and both are strings, so swapping them
        // still compiles; this reads through LoanApi.queryAdvancedRefund, while submitRepayment
        // writes through applyAdvancedRefund.
        return RetrofitClient.createService(LoanApi.class)
                .queryAdvancedRefund(new ApplyInfoReq(applyNo,initCustId))
                .compose(ResponseTransformer.newInstance(RepaymentDetailResp.class));
    }

    /**
     * idCardNo is the only input and is wrapped in IdCardReq.
     */
    public static Single<SingletonInstance> uploadIdCardNo(String idCardNo) {
        // The number is forwarded unvalidated, so any format check is left to the server.
        return RetrofitClient.createService(LoanApi.class)
                .upLoanIdCardNo(new IdCardReq(idCardNo)).compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    /**
     * Takes no argument and sends a bare BaseReq, as fetchLoansFromNet and queryUserCardInfo do;
     * the reply maps to LoanResponse.
     */
    public static Single<LoanResponse> queryLastIntentLoan(){
        return RetrofitClient.createService(LoanApi.class)
                .queryLastIntentLoan(new BaseReq())
                .compose(ResponseTransformer.newInstance(LoanResponse.class));
    }

    /**
     * orderNo is sent as OrderIdReq to LoanApi.queryUnensureOrder; ensureOrder later sends the
     * same order number together with periods.
     */
    public static Single<OnlineReconciliationResp> queryOnlineReconciliation(String orderNo) {
        return RetrofitClient.createService(LoanApi.class)
                .queryUnensureOrder(new OrderIdReq(orderNo))
                .compose(ResponseTransformer.newInstance(OnlineReconciliationResp.class));
    }

    /**
     * PeriodsOrderReq takes the order number, the periods and the total periods in that order. All three
     * are strings, so a swap still compiles.
     */
    public static Single<SingletonInstance> ensureOrder(String orderNo, String periods, String totalPeriods) {
        // The reply is only mapped to SingletonInstance.
        return RetrofitClient.createService(LoanApi.class)
                .ensureOrder(new PeriodsOrderReq(orderNo, periods, totalPeriods))
                .compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    /**
     * loanNo and period go in LoanPeriodReq to LoanApi.advanceReplay, and the amount comes back in
     * QueryPaybackMoneyResp.
     */
    public static Single<QueryPaybackMoneyResp> queryPaybackMoney(String loanNo, String period){
        return RetrofitClient.createService(LoanApi.class)
                .advanceReplay(new LoanPeriodReq(loanNo, period))
                .compose(ResponseTransformer.newInstance(QueryPaybackMoneyResp.class));
    }

    /**
     * This is the first of the sleep-loan calls: the same loanNo and period go in PeriodReq, and
     * the trial result maps to GetSleepLoanTestResp.
     */
    public static Single<GetSleepLoanTestResp> querySleepLoanTest(String loanNo, String period) {
        return RetrofitClient.createService(LoanApi.class)
                .getSleepLoanTest(new PeriodReq(loanNo,period))
               .compose(ResponseTransformer.newInstance(GetSleepLoanTestResp.class));
    }

    /**
     * The reply has no dedicated class, so it is decoded as a string map and reduced to the single
     * value under applySleepNo, which querySleepLoan then needs.
     */
    public static Single<String> queryApplySleepNo(String loanNo, String period){
        // The anonymous TypeToken subclass keeps the generic Map<String,String> type at run time,
        // which a plain Class literal cannot express.
        return RetrofitClient.createService(LoanApi.class)
                .upSleepLoan(new LoanPeriodPayReq(loanNo,period))
                .compose(ResponseTransformer.newInstance(new com.google.gson.reflect.TypeToken<Map<String,String>>(){}.getType()))
                .map(new io.reactivex.functions.Function<Map<String,String>, String>() {
                    @Override
                    public String apply(Map<String, String> data) throws Exception {
                        // If the key is absent, get returns null and RxJava's map signals a
                        // NullPointerException, so the Single fails rather than emitting null.
                        return data.get("applySleepNo");
                    }
                });
    }

    /**
     * applySleepNo must come from a successful queryApplySleepNo, so this call runs after it; both
     * values go in SleepApplyReq.
     */
    public static Single<GetSleepLoanResp> querySleepLoan(String loanNo, String applySleepNo){
        return RetrofitClient.createService(LoanApi.class)
                .getSleepLoan(new SleepApplyReq(loanNo,applySleepNo))
                .compose(ResponseTransformer.newInstance(GetSleepLoanResp.class));
    }

    /**
     * Sends a bare BaseReq to selectUserCardNo and maps the card data to CardInfoResp.
     */
    public static Single<CardInfoResp> queryUserCardInfo(){
        return RetrofitClient.createService(LoanApi.class)
                .selectUserCardNo(new BaseReq())
                .compose(ResponseTransformer.newInstance(CardInfoResp.class));
    }

    /**
     * The caller builds PaymentOrderReq, and it is passed on unchanged. The same type feeds
     * signOrPay and ApplyService.getChinaPayTradeInfo.
     */
    public static Single<RandomCodeResp>  getSignVerifyCode(PaymentOrderReq paymentOrderReq){
        // The verification code returned here is not passed into signOrPay by this code; any link
        // between the two calls lives in the caller's request.
        return RetrofitClient.createService(LoanApi.class)
                .getVerifyCode(paymentOrderReq)
                .compose(ResponseTransformer.newInstance(RandomCodeResp.class));
    }

    /**
     * Takes the same PaymentOrderReq type as getSignVerifyCode, forwarded unchanged, and its reply
     * is only mapped to SingletonInstance.
     */
    public static Single<SingletonInstance> signOrPay(PaymentOrderReq paymentOrderReq){
        return RetrofitClient.createService(LoanApi.class)
                .signOrPay(paymentOrderReq)
                .compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }

   /**
    * The caller builds the CardTransferReq, and it is forwarded to LoanApi.changeUserCardNo
    * without checks.
    */
   public static Single<SingletonInstance> changeUserCardNo(CardTransferReq cardTransferReq){
        return RetrofitClient.createService(LoanApi.class)
                .changeUserCardNo(cardTransferReq)
                .compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    /**
     * The caller supplies the LoanReq, the type that queryLoanDetail builds from loanNo and
     * reqType, and the reply maps to SingletonInstance.
     */
    public static Single<SingletonInstance> queryIsPay(LoanReq loanReq){
        return RetrofitClient.createService(LoanApi.class)
                .queryIsPay(loanReq)
                .compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }
}
