/*
 * Wraps the payment endpoints as static calls that each return an RxJava Single. Every method asks
 * RetrofitClient.createService for a PaymentApi proxy and sends one request object, either built
 * here from plain string arguments or handed in ready-made by the caller. It then composes the
 * call with ResponseTransformer.newInstance, naming the class the reply is mapped to. The class
 * has no fields, so the methods share no state and the code itself imposes no order between them.
 * Two pairs share types but reach different PaymentApi methods: getTradeInfo and
 * getChinaPayTradeInfo both yield PayOrderResult, and announceTradePayResult and
 * announceChinaPayResult both send a PayResultReq and yield PayStatusInfo.
 */
package com.dalretix.android.modellib.api;

import com.dalretix.android.modellib.data.model.PayStatusInfo;
import com.dalretix.android.modellib.data.model.PayStatusResult;
import com.dalretix.android.modellib.data.model.PayOrderResult;
import com.dalretix.android.modellib.data.model.PayTokenInfo;
import com.dalretix.android.modellib.data.model.PoundageResponse;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.api.PaymentApi;
import com.dalretix.android.modellib.net.req.OrderPeriodReq;
import com.dalretix.android.modellib.net.req.OrderNoReq;
import com.dalretix.android.modellib.net.req.PayOrderReq;
import com.dalretix.android.modellib.net.req.PayResultReq;
import com.dalretix.android.modellib.net.req.PaymentOrderReq;
import com.dalretix.android.modellib.net.req.PaymentSubmitReq;
import com.dalretix.android.modellib.net.resp.ResponseTransformer;

import io.reactivex.Single;

/**
 * 信贷类
 */
public class ApplyService {

    /**
     * 获取支付订单信息
     */
    public static Single<PayOrderResult> getTradeInfo(String type,
                                                   String orderNo,
                                                   String contactNo,
                                                   String periods,
                                                   String payToken,
                                                   String payType,
                                                   String payMoney,
                                                   String payEndDate,
                                                   String plateNos,
                                                   String payList,
                                                   String totalPeriods,
                                                   String marginStep,
                                                   String isPenalty){

            // Thirteen strings fill PaymentSubmitReq by position.
            // Keep this order aligned with the constructor, because a swap still compiles.
            return RetrofitClient.createService(PaymentApi.class).getTradeInfo(new PaymentSubmitReq(
                    type,orderNo,contactNo,periods,payToken,payType,payMoney,
                    payEndDate,plateNos,payList,totalPeriods,marginStep,isPenalty
            )).compose(ResponseTransformer.newInstance(PayOrderResult.class));
    }

    /**
     * 通知银联支付结果
     */
    public static Single<PayStatusInfo> announceChinaPayResult(PayResultReq payResultReq){
            // This takes a ready PayResultReq, the same type announceTradePayResult builds from its six
            // fields.
            return RetrofitClient.createService(PaymentApi.class).announcePayResult(payResultReq).compose(ResponseTransformer.newInstance(PayStatusInfo.class));
    }

    /**
     * 获取支付token
     */
    public static Single<PayTokenInfo> getPayToken(String orderNo){
        // The orderNo value is sent inside an OrderNoReq.
        return RetrofitClient.createService(PaymentApi.class)
                .getPayToken(new OrderNoReq(orderNo))
                .compose(ResponseTransformer.newInstance(PayTokenInfo.class));
    }

    /**
     * 通知支付结果
     */
    public static Single<PayStatusInfo> announceTradePayResult(String orderNo ,
                                                  String tradeSerialNo,
                                                  String payStatus,
                                                  String periods,
                                                  String orderType,
                                                  String marginStep){
        // The field order must match PayResultReq, whose instances also feed announceChinaPayResult.
        return RetrofitClient.createService(PaymentApi.class).announceTradePayResult(new PayResultReq(
                orderNo,tradeSerialNo,payStatus,periods,orderType,marginStep
        )).compose(ResponseTransformer.newInstance(PayStatusInfo.class));
    }

    /**
     *  获取银联支付订单信息
     */
    public static Single<PayOrderResult> getChinaPayTradeInfo(PaymentOrderReq paymentOrderReq){
        // The caller's PaymentOrderReq goes to PaymentApi.getChinaPayTradeInfo unchanged, and
        // nothing is filled in or checked here, so any field the caller leaves empty reaches the
        // server that way. The reply is mapped to PayOrderResult, the same type getTradeInfo
        // returns, so code that consumes a trade-info result can serve both paths. The two differ
        // only in the endpoint and in who builds the request: the caller here, and getTradeInfo
        // itself from thirteen strings there.
        return RetrofitClient.createService(PaymentApi.class).getChinaPayTradeInfo(paymentOrderReq).compose(ResponseTransformer.newInstance(PayOrderResult.class));
    }

    /**
     *  查询手续费
     */
    public static Single<PoundageResponse> queryPoundage(String money,
                                            String orderNo,
                                            String orderType,
                                            String periods){

        // The four values fill PayOrderReq by position, and the reply maps to
        // PoundageResponse.
        return RetrofitClient.createService(PaymentApi.class).queryPoundage(new PayOrderReq(
                money,orderNo,orderType,periods
        )).compose(ResponseTransformer.newInstance(PoundageResponse.class));
    }

    /**
     * 查询支付状态
     */
    public static Single<PayStatusResult> queryPayStatus(String orderNo, String type){
        // orderNo comes before type in OrderPeriodReq.
        return RetrofitClient.createService(PaymentApi.class).queryPayStatus(new OrderPeriodReq(orderNo,type))
                .compose(ResponseTransformer.newInstance(PayStatusResult.class));
    }
}
