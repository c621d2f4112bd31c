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

import io.reactivex.p;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.b.a_2;
import retrofit2.b.f;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.t;

public interface LoanApi {

    /**
     * 上传文件
     *
     * @param parts
     * @return
     */
    @l
    @o("fileUpload")
    p<BaseResp> uploadFile(@q("id") String id, @q("docId") String docId,
                          @q("docName") String docName, @q("custname") String custName, @q("idNumber") String idNumber,
                          @q("phoneNumber") String phoneNumber, @q("doctype") String doctype,
                          @q List<MultipartBody.Part> parts);

    /**
     * 获取贷款额度
     *
     * @param request
     * @return
     */
    @o("omCustCreditBase/getCreditLimitAmt")
    p<BaseResponse<CreditLimitResp>> getCreditLimitAmt(@a_2 MobileInfo request);

    /**
     * 贷款额度查询
     *
     * @param request
     * @return
     */
    @o("drawMoneyApplicationInit")
    p<BaseResponse<CreditLimitResp>> initDrawMoney(@a_2 MobileInfo request);

    /**
     * 额度申请-计算贷款申请试算
     *
     * @param req
     */
    @o("calculationLoanApplicationTrial")
    p<BaseResponse<RepayPlanResp>> calculateLoanTrial(@a_2 LoanTermInfo req);

    /**
     * 贷款申请
     *
     * @param req
     * @return
     */
    @o("applyCredit")
    p<BaseResponse<OrderIdResp>> applyCredit(@a_2 MobileInfo req);

    /**
     * 提款申请
     *
     * @param req
     * @return
     */
    @o("drawMoneyApplication")
    p<BaseResp> applyDrawMoney(@a_2 LoanApplyRequest req);

    /**
     * OCR信息录入
     *
     * @param result
     * @return
     */
    @o("OCRRecognition")
    p<BaseResp> submitOcrRecognition(@a_2 IdCardInfoResp result);

    /**
     * 额度申请-人行征信授权请求接口
     *
     * @param applicantInfo
     * @return
     */
    @o("creditAuthorizationRequest")
    p<BaseResponse<WebUrlResp>> requestCreditAuthorization(@a_2 ApplicantInfo applicantInfo);

    /**
     * 额度申请-签署授信协议
     *
     * @param customerRequest
     * @return
     */
    @o("appht")
    p<BaseResponse<WebUrlDataResp>> submitHtApplication(@a_2 CustomerRequest customerRequest);

    /**
     * 额度申请-提交预约
     *
     * @param bankAccountRequest
     * @return
     */
    @o("appbk")
    p<BaseResponse<WebUrlDataResp>> submitAppointment(@a_2 BankAccountRequest bankAccountRequest);

    /**
     * 拉协议签名的姓名
     *
     * @return
     */
    @o("signature/guarantee/signatureName")
    p<BaseResponse<ShowSigntureResp>> signGuaranteeName(@a_2 SignRequest request);

    /**
     * 显示-显示担保协议
     *
     * @return
     */
    @o("signature/guarantee/preview")
    p<BaseResponse<ShowSigntureResp>> previewGuaranteeSignature(@a_2 SignResponse signResponse);

    /**
     * 还款
     *
     * @param req
     * @return
     */
    @o("repayment")
    p<BaseResponse<EmptyResp>> repayment(@a_2 RepaymentRequest req);

    /**
     * 试算拖欠费用
     *
     * @param req
     * @return
     */
    @o("repaymentTrial")
    p<BaseResponse<FineDetailResp>> trialRepayment(@a_2 CalcRequest req);

    /**
     * 查询贷款进度
     *
     * @param request
     * @return
     */
    @o("omCustCreditBase/getUserStatus")
    p<BaseResponse<LoanSpeedResp>> getUserStatus(@a_2 CashRequest request);

    /**
     * 按模块查询文件
     *
     * @param code
     * @return
     */
    @f("getBmDocByCode")
    p<BaseResponse<IdResp>> getBmDocByCode(@t("code") String code);

    /**
     * 获取合同编码
     *
     * @return
     */
    @f("haier/getContpaperNo")
    p<BaseResponse<ContpaperResp>> getContpaperNo(@t("cashId") String cashId);

    /**
     * 根据字典类型号查所有字典信息
     *
     * @param typeId
     * @return
     */
    @f("dict/getDictByTypeId")
    p<BaseResponse<List<IdNameResp>>> getDictByTypeId(@t("typeId") String typeId);

    /**
     * 根据客户id查询客户联系人信息
     *
     * @return
     */
    @f("getBmCustExtend")
    p<BaseResponse<ContactInfoResp>> getBmCustExtend(@t("id") String id);

    /**
     * 合作方-额度申请-签署授信协议
     *
     * @param customerRequest
     * @return
     */
    @o("haier/appht")
    p<BaseResponse<WebUrlDataResp>> submitPartnerHtApplication(@a_2 CustomerRequest customerRequest);

    /**
     * 合作方-额度申请-人行征信授权请求接口
     *
     * @param applicantInfo
     * @return
     */
    @o("haier/creditAuthorizationRequest")
    p<BaseResponse<WebUrlResp>> requestPartnerCreditAuthorization(@a_2 ApplicantInfo applicantInfo);

    /**
     * 额度申请-签名确认
     *
     * @return
     */
    @o("signature/next")
    p<BaseResp> submitSignatureNext(@a_2 SignResponse signResponse);

    /**
     * 获取贷款所有协议集合
     *
     * @return
     */
    @f("relatedProtocols/getRelatedProtocols")
    p<BaseResponse<RecordListResp>> getRelatedProtocols();

    /**
     * 获取贷款概要（提款记录）列表
     *
     * @param idNumber 身份证号
     * @param size     列表长度
     * @param current  列表页码
     * @return 贷款概要列表
     */
    @f("getCustCashBaseRecordQuery")
    p<BaseResponse<List<LoanSummaryResp>>> getCashRecordList(@t("idNumber") String idNumber,
                                             @t("size") int size, @t("current") int current);

    /**
     * 查询还款计划
     */
    @o("rmRepayPlan/getLoanDetail")
    p<BaseResponse<RmRepayPlanResp>> getLoanDetail(@a_2 IdOnlyRequest req);

    /**
     * 提款申请修改
     */
    @o("drawStatus/update")
    p<BaseResp> updateDrawStatus(@a_2 IdRequest req);

    /**
     * 合作方 合同放款更新接口
     */
    @o("haier/drawalAgreement")
    p<BaseResponse<SignUrlResp>> signPartnerDrawAgreement(@a_2 IdentityRequest req);

    /**
     * 已还款项目
     */
    @f("rmRepayPlan/getPaymentHistory")
    p<BaseResponse<List<RealRepayResp>>> getPaymentHistory(@t("idNumber") String idNumber,
                                           @t("size") int size, @t("current") int current);

    /**
     * 提交客户婚姻信息
     */
    @o("customerMaritaApplication")
    p<BaseResp> submitMaritalApplication(@a_2 ContactInfo contactInfo);

    /**
     * 未清贷款列表
     */
    @f("getCustCashBaseUnclearedListByIdNumber")
    p<BaseResponse<LoanListResp>> getUnclearedList(@t("idNumber") String idNumber, @t("size") int size,
                                    @t("current") int current);

    //获取额度记录
    @f("custPreCreditLimit/getCustPreCreditLimitById")
    p<BaseResponse<PreCreditInfoResp>> getCustPreCreditLimitById(@t("id") String id);

    /**
     * 获取用户产品配置
     * @param request
     * @return
     */
    @o("getProductInfo")
    p<BaseResponse<LoanProductConfigResp>> getProductInfo(@a_2 MobileInfo request);

}
