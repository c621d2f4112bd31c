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
     * 资料填写提交
     */
    public static Single<PayOrderResult> submitFullApplication(String vehicleMT,
                                                   String businessName,
                                                   String businessLicenseNumber,
                                                   String businessAddress,
                                                   String purchaserAccount,
                                                   String purchaserCardNumber,
                                                   String purchasePhoneNumber,
                                                   String purchaser,
                                                   String loanPrice,
                                                   String loanAmount,
                                                   String loanPhases,
                                                   String firstPayRatio,
                                                   String remark){

            // Thirteen strings fill PaymentSubmitReq by position, amounts and ratios included.
            // Keep this order aligned with the constructor, because a swap still compiles.
            return RetrofitClient.createService(PaymentApi.class).getTradeInfo(new PaymentSubmitReq(
                    vehicleMT,businessName,businessLicenseNumber,businessAddress,purchaserAccount,purchaserCardNumber,purchasePhoneNumber,
                    purchaser,loanPrice,loanAmount,loanPhases,firstPayRatio,remark
            )).compose(ResponseTransformer.newInstance(PayOrderResult.class));
    }

    /**
     * 资料填写动产质押
     */
    public static Single<PayStatusInfo> submitCreditRequest(PayResultReq approvalFlowReq){
            // This takes a ready PayResultReq, the same type queryCreditInfo builds from its six
            // fields.
            return RetrofitClient.createService(PaymentApi.class).announcePayResult(approvalFlowReq).compose(ResponseTransformer.newInstance(PayStatusInfo.class));
    }

    /**
     * 贷款进度查询
     */
    public static Single<PayTokenInfo> queryLoanProgress(String idCard){
        // The idCard value is sent inside an OrderNoReq.
        return RetrofitClient.createService(PaymentApi.class)
                .getPayToken(new OrderNoReq(idCard))
                .compose(ResponseTransformer.newInstance(PayTokenInfo.class));
    }

    /**
     * 库存融资授信
     */
    public static Single<PayStatusInfo> queryCreditInfo(String inventoryFinancingAmount ,
                                                  String inventoryFinancingNumber,
                                                  String idCard,
                                                  String retailAccount,
                                                  String iconNumber,
                                                  String purchaser){
        // The field order must match PayResultReq, whose instances also feed submitCreditRequest.
        return RetrofitClient.createService(PaymentApi.class).announceTradePayResult(new PayResultReq(
                inventoryFinancingAmount,inventoryFinancingNumber,idCard,retailAccount,iconNumber,purchaser
        )).compose(ResponseTransformer.newInstance(PayStatusInfo.class));
    }

    /**
     *  贷款状态查询
     */
    public static Single<PayOrderResult> queryApplyStatus(PaymentOrderReq paymentOrderReq){
        return RetrofitClient.createService(PaymentApi.class).getChinaPayTradeInfo(paymentOrderReq).compose(ResponseTransformer.newInstance(PayOrderResult.class));
    }

    /**
     *  合同信息填写基本信息
     */
    public static Single<PoundageResponse> submitContractInfo(String adPurchaser,
                                            String adBusinessName,
                                            String adBusinessLicenseNumber,
                                            String adBusinessAddress){

        // The four ad-prefixed values fill PayOrderReq by position, and the reply maps to
        // PoundageResponse.
        return RetrofitClient.createService(PaymentApi.class).queryPoundage(new PayOrderReq(
                adPurchaser,adBusinessName,adBusinessLicenseNumber,adBusinessAddress
        )).compose(ResponseTransformer.newInstance(PoundageResponse.class));
    }

    /**
     * credit facilities进度查询
     */
    public static Single<PayStatusResult> queryCardInfo(String trancheOrder, String tranCode){
        // The reply type is PayStatusResult, whatever the method name suggests. trancheOrder comes
        // before tranCode in OrderPeriodReq.
        return RetrofitClient.createService(PaymentApi.class).queryPayStatus(new OrderPeriodReq(trancheOrder,tranCode))
                .compose(ResponseTransformer.newInstance(PayStatusResult.class));
    }
}
