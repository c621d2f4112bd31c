/*
 * Declares the loan module's Retrofit endpoints. Each method describes one HTTP call relative to
 * the Retrofit base URL and returns an RxJava Single that emits the decoded reply. POST methods
 * send their single request object as the body, and GET methods send plain query parameters. Six
 * methods (uploadFile, applyDrawMoney, submitOcrRecognition, submitSignatureNext,
 * updateDrawStatus, submitMaritalApplication) return the flat BaseResp, and every other method
 * returns BaseResponse wrapping a typed payload. Several endpoints come in pairs that share
 * request and reply types, a standard path and a partner path under a separate prefix.
 */
package com.dalretix.android.module.fregithageloan.api;

import com.dalretix.android.module.fregithageloan.entity.ApplicantInfo;
import com.dalretix.android.module.fregithageloan.entity.BankAccountRequest;
import com.dalretix.android.module.fregithageloan.entity.CalcRequest;
import com.dalretix.android.module.fregithageloan.entity.CashRequest;
import com.dalretix.android.module.fregithageloan.entity.ContactInfo;
import com.dalretix.android.module.fregithageloan.entity.CustomerRequest;
import com.dalretix.android.module.fregithageloan.entity.IdOnlyRequest;
import com.dalretix.android.module.fregithageloan.entity.IdRequest;
import com.dalretix.android.module.fregithageloan.entity.IdentityRequest;
import com.dalretix.android.module.fregithageloan.entity.LoanApplyRequest;
import com.dalretix.android.module.fregithageloan.entity.LoanTermInfo;
import com.dalretix.android.module.fregithageloan.entity.MobileInfo;
import com.dalretix.android.module.fregithageloan.entity.RepaymentRequest;
import com.dalretix.android.module.fregithageloan.entity.SignRequest;
import com.dalretix.android.module.fregithageloan.entity.SignResponse;
import com.dalretix.android.module.fregithageloan.network.BaseResponse;
import com.dalretix.android.module.fregithageloan.resp.ContactInfoResp;
import com.dalretix.android.module.fregithageloan.resp.ContpaperResp;
import com.dalretix.android.module.fregithageloan.resp.CreditLimitResp;
import com.dalretix.android.module.fregithageloan.resp.EmptyResp;
import com.dalretix.android.module.fregithageloan.resp.FineDetailResp;
import com.dalretix.android.module.fregithageloan.resp.IdCardInfoResp;
import com.dalretix.android.module.fregithageloan.resp.IdNameResp;
import com.dalretix.android.module.fregithageloan.resp.IdResp;
import com.dalretix.android.module.fregithageloan.resp.LoanListResp;
import com.dalretix.android.module.fregithageloan.resp.LoanProductConfigResp;
import com.dalretix.android.module.fregithageloan.resp.LoanSpeedResp;
import com.dalretix.android.module.fregithageloan.resp.LoanSummaryResp;
import com.dalretix.android.module.fregithageloan.resp.OrderIdResp;
import com.dalretix.android.module.fregithageloan.resp.PreCreditInfoResp;
import com.dalretix.android.module.fregithageloan.resp.RealRepayResp;
import com.dalretix.android.module.fregithageloan.resp.RecordListResp;
import com.dalretix.android.module.fregithageloan.resp.RepayPlanResp;
import com.dalretix.android.module.fregithageloan.resp.BaseResp;
import com.dalretix.android.module.fregithageloan.resp.RmRepayPlanResp;
import com.dalretix.android.module.fregithageloan.resp.ShowSigntureResp;
import com.dalretix.android.module.fregithageloan.resp.SignUrlResp;
import com.dalretix.android.module.fregithageloan.resp.WebUrlDataResp;
import com.dalretix.android.module.fregithageloan.resp.WebUrlResp;

import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LoanApi {

    /**
     * 上传文件
     *
     * @param parts
     * @return
     */
    @Multipart
    @POST("fileUpload")
    Single<BaseResp> uploadFile(@Part("id") String id, @Part("docId") String docId,
                          @Part("docName") String docName, @Part("custname") String custName, @Part("idNumber") String idNumber,
                          @Part("phoneNumber") String phoneNumber, @Part("doctype") String doctype,
                          @Part List<MultipartBody.Part> parts);

    /**
     * 获取贷款额度
     *
     * @param request
     * @return
     */
    @POST("omCustCreditBase/getCreditLimitAmt")
    Single<BaseResponse<CreditLimitResp>> getCreditLimitAmt(@Body MobileInfo request);

    /**
     * 贷款额度查询
     *
     * @param request
     * @return
     */
    @POST("drawMoneyApplicationInit")
    Single<BaseResponse<CreditLimitResp>> initDrawMoney(@Body MobileInfo request);

    /**
     * 额度申请-计算贷款申请试算
     *
     * @param req
     */
    @POST("calculationLoanApplicationTrial")
    Single<BaseResponse<RepayPlanResp>> calculateLoanTrial(@Body LoanTermInfo req);

    /**
     * 贷款申请
     *
     * @param req
     * @return
     */
    @POST("applyCredit")
    Single<BaseResponse<OrderIdResp>> applyCredit(@Body MobileInfo req);

    /**
     * 提款申请
     *
     * @param req
     * @return
     */
    @POST("drawMoneyApplication")
    Single<BaseResp> applyDrawMoney(@Body LoanApplyRequest req);

    /**
     * OCR信息录入
     *
     * @param result
     * @return
     */
    @POST("OCRRecognition")
    Single<BaseResp> submitOcrRecognition(@Body IdCardInfoResp result);

    /**
     * 额度申请-人行征信授权请求接口
     *
     * @param applicantInfo
     * @return
     */
    @POST("creditAuthorizationRequest")
    Single<BaseResponse<WebUrlResp>> requestCreditAuthorization(@Body ApplicantInfo applicantInfo);

    /**
     * 额度申请-签署授信协议
     *
     * @param customerRequest
     * @return
     */
    @POST("appht")
    Single<BaseResponse<WebUrlDataResp>> submitHtApplication(@Body CustomerRequest customerRequest);

    /**
     * 额度申请-提交预约
     *
     * @param bankAccountRequest
     * @return
     */
    @POST("appbk")
    Single<BaseResponse<WebUrlDataResp>> submitAppointment(@Body BankAccountRequest bankAccountRequest);

    /**
     * 拉协议签名的姓名
     *
     * @return
     */
    @POST("signature/guarantee/signatureName")
    Single<BaseResponse<ShowSigntureResp>> signGuaranteeName(@Body SignRequest request);

    /**
     * 显示-显示担保协议
     *
     * @return
     */
    @POST("signature/guarantee/preview")
    Single<BaseResponse<ShowSigntureResp>> previewGuaranteeSignature(@Body SignResponse signResponse);

    /**
     * 还款
     *
     * @param req
     * @return
     */
    @POST("repayment")
    Single<BaseResponse<EmptyResp>> repayment(@Body RepaymentRequest req);

    /**
     * 试算拖欠费用
     *
     * @param req
     * @return
     */
    @POST("repaymentTrial")
    Single<BaseResponse<FineDetailResp>> trialRepayment(@Body CalcRequest req);

    /**
     * 查询贷款进度
     *
     * @param request
     * @return
     */
    @POST("omCustCreditBase/getUserStatus")
    Single<BaseResponse<LoanSpeedResp>> getUserStatus(@Body CashRequest request);

    /**
     * 按模块查询文件
     *
     * @param code
     * @return
     */
    @GET("getBmDocByCode")
    Single<BaseResponse<IdResp>> getBmDocByCode(@Query("code") String code);

    /**
     * 获取合同编码
     *
     * @return
     */
    @GET("haier/getContpaperNo")
    Single<BaseResponse<ContpaperResp>> getContpaperNo(@Query("cashId") String cashId);

    /**
     * 根据字典类型号查所有字典信息
     *
     * @param typeId
     * @return
     */
    @GET("dict/getDictByTypeId")
    Single<BaseResponse<List<IdNameResp>>> getDictByTypeId(@Query("typeId") String typeId);

    /**
     * 根据客户id查询客户联系人信息
     *
     * @return
     */
    @GET("getBmCustExtend")
    Single<BaseResponse<ContactInfoResp>> getBmCustExtend(@Query("id") String id);

    /**
     * 合作方-额度申请-签署授信协议
     *
     * @param customerRequest
     * @return
     */
    @POST("haier/appht")
    Single<BaseResponse<WebUrlDataResp>> submitPartnerHtApplication(@Body CustomerRequest customerRequest);

    /**
     * 合作方-额度申请-人行征信授权请求接口
     *
     * @param applicantInfo
     * @return
     */
    @POST("haier/creditAuthorizationRequest")
    Single<BaseResponse<WebUrlResp>> requestPartnerCreditAuthorization(@Body ApplicantInfo applicantInfo);

    /**
     * 额度申请-签名确认
     *
     * @return
     */
    @POST("signature/next")
    Single<BaseResp> submitSignatureNext(@Body SignResponse signResponse);

    /**
     * 获取贷款所有协议集合
     *
     * @return
     */
    @GET("relatedProtocols/getRelatedProtocols")
    Single<BaseResponse<RecordListResp>> getRelatedProtocols();

    /**
     * 获取贷款概要（提款记录）列表
     *
     * @param idNumber 身份证号
     * @param size     列表长度
     * @param current  列表页码
     * @return 贷款概要列表
     */
    @GET("getCustCashBaseRecordQuery")
    Single<BaseResponse<List<LoanSummaryResp>>> getCashRecordList(@Query("idNumber") String idNumber,
                                             @Query("size") int size, @Query("current") int current);

    /**
     * 查询还款计划
     */
    @POST("rmRepayPlan/getLoanDetail")
    Single<BaseResponse<RmRepayPlanResp>> getLoanDetail(@Body IdOnlyRequest req);

    /**
     * 提款申请修改
     */
    @POST("drawStatus/update")
    Single<BaseResp> updateDrawStatus(@Body IdRequest req);

    /**
     * 合作方 合同放款更新接口
     */
    @POST("haier/drawalAgreement")
    Single<BaseResponse<SignUrlResp>> signPartnerDrawAgreement(@Body IdentityRequest req);

    /**
     * 已还款项目
     */
    @GET("rmRepayPlan/getPaymentHistory")
    Single<BaseResponse<List<RealRepayResp>>> getPaymentHistory(@Query("idNumber") String idNumber,
                                           @Query("size") int size, @Query("current") int current);

    /**
     * 提交客户婚姻信息
     */
    @POST("customerMaritaApplication")
    Single<BaseResp> submitMaritalApplication(@Body ContactInfo contactInfo);

    /**
     * 未清贷款列表
     */
    @GET("getCustCashBaseUnclearedListByIdNumber")
    Single<BaseResponse<LoanListResp>> getUnclearedList(@Query("idNumber") String idNumber, @Query("size") int size,
                                    @Query("current") int current);

    //获取额度记录
    @GET("custPreCreditLimit/getCustPreCreditLimitById")
    Single<BaseResponse<PreCreditInfoResp>> getCustPreCreditLimitById(@Query("id") String id);

    /**
     * 获取用户产品配置
     * @param request
     * @return
     */
    @POST("getProductInfo")
    Single<BaseResponse<LoanProductConfigResp>> getProductInfo(@Body MobileInfo request);

}
