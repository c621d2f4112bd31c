/*
 * Static wrappers that give callers one method per LoanApi endpoint. Each wrapper obtains a
 * LoanApi from ApiClient and forwards its arguments unchanged, except the two paged history
 * queries, which fix the page size. Endpoints that reply with BaseResponse<T> are composed with
 * ResponseTransformer.of, and the class literal passed to it (the element class when T is a List)
 * matches the payload type the wrapper returns. Endpoints that reply with flat BaseResp skip the
 * transformer and set threading explicitly instead. The class holds no fields, so wrappers carry
 * no state between calls and can be called in any order.
 */
package com.dalretix.android.module.fregithageloan.api2;

import com.dalretix.android.module.fregithageloan.api.LoanApi;
import com.dalretix.android.module.fregithageloan.entity.ApplicantInfo;
import com.dalretix.android.module.fregithageloan.entity.BankAccountRequest;
import com.dalretix.android.module.fregithageloan.entity.CalcRequest;
import com.dalretix.android.module.fregithageloan.entity.CashRequest;
import com.dalretix.android.module.fregithageloan.entity.ContactInfo;
import com.dalretix.android.module.fregithageloan.entity.CustomerRequest;
import com.dalretix.android.module.fregithageloan.entity.DocumentInfo;
import com.dalretix.android.module.fregithageloan.entity.IdOnlyRequest;
import com.dalretix.android.module.fregithageloan.entity.IdRequest;
import com.dalretix.android.module.fregithageloan.entity.IdentityRequest;
import com.dalretix.android.module.fregithageloan.entity.LoanApplyRequest;
import com.dalretix.android.module.fregithageloan.entity.LoanTermInfo;
import com.dalretix.android.module.fregithageloan.entity.MobileInfo;
import com.dalretix.android.module.fregithageloan.entity.RepaymentRequest;
import com.dalretix.android.module.fregithageloan.entity.SignRequest;
import com.dalretix.android.module.fregithageloan.entity.SignResponse;
import com.dalretix.android.module.fregithageloan.network.ApiClient;
import com.dalretix.android.module.fregithageloan.network.ResponseTransformer;
import com.dalretix.android.module.fregithageloan.resp.BaseResp;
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
import com.dalretix.android.module.fregithageloan.resp.RmRepayPlanResp;
import com.dalretix.android.module.fregithageloan.resp.ShowSigntureResp;
import com.dalretix.android.module.fregithageloan.resp.SignUrlResp;
import com.dalretix.android.module.fregithageloan.resp.WebUrlDataResp;
import com.dalretix.android.module.fregithageloan.resp.WebUrlResp;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoanService {

    /**
     * 通过额度id请求额度记录
     */
    public static Single<PreCreditInfoResp> fetchCreditLimitById(String id) {
        // The id goes out unchanged as the "id" query value, and the Single is typed to
        // PreCreditInfoResp rather than the BaseResponse envelope the endpoint declares.
        return ApiClient.createService(LoanApi.class)
                .getCustPreCreditLimitById(id).compose(ResponseTransformer.of(PreCreditInfoResp.class));
    }

    /**
     * 获取所有协议记录
     */
    public static Single<RecordListResp> fetchRelatedProtocols() {
        // This is the only wrapper with no argument, so the GET carries no query string.
        return ApiClient.createService(LoanApi.class)
                .getRelatedProtocols().compose(ResponseTransformer.of(RecordListResp.class));
    }

    /**
     * 额度申请-提交预约
     */
    public static Single<WebUrlDataResp> submitAppointment(BankAccountRequest bankAccountRequest) {
        // This wrapper and the two agreement-signing wrappers all yield WebUrlDataResp, so callers
        // can handle their results through one path.
        return ApiClient.createService(LoanApi.class)
                .submitAppointment(bankAccountRequest).compose(ResponseTransformer.of(WebUrlDataResp.class));
    }

    /**
     * 额度申请-签署授信协议
     */
    public static Single<WebUrlDataResp> submitHtApplication(CustomerRequest customerRequest) {
        // This is the standard-path twin of submitPartnerHtApplication; both take CustomerRequest,
        // and only the endpoint path differs.
        return ApiClient.createService(LoanApi.class)
                .submitHtApplication(customerRequest).compose(ResponseTransformer.of(WebUrlDataResp.class));
    }

    /**
     * 贷款申请
     */
    public static Single<OrderIdResp> applyCredit(MobileInfo request) {
        // The whole MobileInfo goes as the POST body, and the Single is narrowed to the
        // OrderIdResp payload.
        return ApiClient.createService(LoanApi.class).applyCredit(request).compose(ResponseTransformer.of(OrderIdResp.class));
    }

    /**
     * 发起人行征信授权申请
     */
    public static Single<WebUrlResp> requestCreditAuthorization(ApplicantInfo applicantInfo) {
        // This shares ApplicantInfo and WebUrlResp with requestPartnerCreditAuthorization, so the
        // caller picks the path by choosing the method.
        return ApiClient.createService(LoanApi.class).requestCreditAuthorization(applicantInfo).compose(ResponseTransformer.of(WebUrlResp.class));
    }

    /**
     * 上传文件
     */
    public static Single<BaseResp> uploadFile(DocumentInfo documentInfo, List<File> listPath) {
        //创建 RequestBody，用于封装请求RequestBody
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each file in listPath becomes one part, in list order. An empty list still sends the
        // seven text fields with no file parts, and a null list throws here before any request is
        // built.
        for (File file : listPath) {
            // Every file is declared as image/jpg whatever its actual content or extension.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
            // MultipartBody.Part 的表单字段名为 app_user_header
            MultipartBody.Part body = MultipartBody.Part.createFormData("app_user_header", file.getName(), requestFile);
            // Every part shares the field name "app_user_header" and differs only by file name;
            // two files with the same name give two parts with identical headers.
            parts.add(body);
        }
        // The DocumentInfo fields map one to one onto the multipart text fields. A null
        // documentInfo throws here, after the parts are built. The flat BaseResp is returned
        // without ResponseTransformer, so this Single is not unwrapped by it.
        return ApiClient.createService(LoanApi.class).uploadFile(documentInfo.id,
                documentInfo.docId, documentInfo.docName,
                documentInfo.custName, documentInfo.idNumber,
                documentInfo.phoneNumber, documentInfo.docType,
                parts).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取贷款额度
     */
    public static Single<CreditLimitResp> getCreditLimitAmt(MobileInfo request) {
        // This takes the same MobileInfo and yields the same CreditLimitResp as initDrawMoney but
        // calls a different endpoint.
        return ApiClient.createService(LoanApi.class).getCreditLimitAmt(request).compose(ResponseTransformer.of(CreditLimitResp.class));
    }

    /**
     * 贷款额度查询,初始化提款
     */
    public static Single<CreditLimitResp> initDrawMoney(MobileInfo request) {
        // The endpoint path differs from getCreditLimitAmt; the request and result types are
        // identical.
        return ApiClient.createService(LoanApi.class).initDrawMoney(request).compose(ResponseTransformer.of(CreditLimitResp.class));
    }

    /**
     * 额度申请-计算贷款申请试算
     */
    public static Single<RepayPlanResp> calculateLoanTrial(LoanTermInfo request) {
        // LoanTermInfo goes in, and the trial repayment plan comes back as RepayPlanResp.
        return ApiClient.createService(LoanApi.class).calculateLoanTrial(request).compose(ResponseTransformer.of(RepayPlanResp.class));
    }

    /**
     * 提款申请
     */
    public static Single<BaseResp> applyDrawMoney(LoanApplyRequest request) {
        // subscribeOn puts the network call on the io scheduler, and observeOn delivers the
        // BaseResp on the Android main thread so callbacks can touch views. Removing observeOn
        // would deliver results on an io thread.
        return ApiClient.createService(LoanApi.class).applyDrawMoney(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * OCR信息录入
     */
    public static Single<BaseResp> submitOcrRecognition(IdCardInfoResp idCardInfo) {
        // IdCardInfoResp is sent back as the request body, so its serialized fields are exactly
        // what the server receives.
        return ApiClient.createService(LoanApi.class).submitOcrRecognition(idCardInfo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 额度申请-签名确认
     */
    public static Single<BaseResp> submitSignatureNext(SignResponse request) {
        // This has the same threading setup as applyDrawMoney, and the caller gets the whole
        // BaseResp.
        return ApiClient.createService(LoanApi.class).submitSignatureNext(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 合作方-额度申请-人行征信授权请求接口
     */
    public static Single<WebUrlResp> requestPartnerCreditAuthorization(ApplicantInfo applicantInfo) {
        // This is the partner-path twin of requestCreditAuthorization.
        return ApiClient.createService(LoanApi.class).requestPartnerCreditAuthorization(applicantInfo).compose(ResponseTransformer.of(WebUrlResp.class));
    }

    /**
     * 合作方-额度申请-签署授信协议
     */
    public static Single<WebUrlDataResp> submitPartnerHtApplication(CustomerRequest customerRequest) {
        // This is the partner-path twin of submitHtApplication, with the same types.
        return ApiClient.createService(LoanApi.class).submitPartnerHtApplication(customerRequest).compose(ResponseTransformer.of(WebUrlDataResp.class));
    }

    /**
     * 提款申请修改
     */
    public static Single<BaseResp> updateDrawStatus(IdRequest request) {
        // IdRequest is posted as is, and the flat BaseResp reaches the caller on the main thread.
        return ApiClient.createService(LoanApi.class).updateDrawStatus(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 合作方-合同放款更新接口
     */
    public static Single<SignUrlResp> signPartnerDrawAgreement(IdentityRequest request) {
        // This yields SignUrlResp, the only use of that type in this class.
        return ApiClient.createService(LoanApi.class).signPartnerDrawAgreement(request).compose(ResponseTransformer.of(SignUrlResp.class));
    }

    /**
     * 提交客户婚姻信息
     */
    public static Single<BaseResp> submitMaritalApplication(ContactInfo request) {
        // The ContactInfo body is forwarded unchanged, and the reply is handled like the other
        // flat BaseResp wrappers.
        return ApiClient.createService(LoanApi.class).submitMaritalApplication(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询还款计划
     */
    public static Single<RmRepayPlanResp> getLoanDetail(IdOnlyRequest req) {
        // The name says get, but the request is a POST with IdOnlyRequest as the body.
        return ApiClient.createService(LoanApi.class).getLoanDetail(req)
                .compose(ResponseTransformer.of(RmRepayPlanResp.class));
    }

    /**
     * 还款
     */
    public static Single<EmptyResp> getRepayment(RepaymentRequest request) {
        // This calls the repayment endpoint despite the get prefix. EmptyResp as the payload type
        // means a successful result carries no fields of interest.
        return ApiClient.createService(LoanApi.class).repayment(request)
                .compose(ResponseTransformer.of(EmptyResp.class));
    }

    /**
     * 试算拖欠费用
     */
    public static Single<FineDetailResp> trialRepayment(CalcRequest request) {
        // This runs the fee trial for a CalcRequest and narrows the result to FineDetailResp.
        return ApiClient.createService(LoanApi.class).trialRepayment(request)
                .compose(ResponseTransformer.of(FineDetailResp.class));
    }

    /**
     * 显示-显示担保协议
     */
    public static Single<ShowSigntureResp> previewGuaranteeSignature(SignResponse signResponse) {
        // This shares ShowSigntureResp with signGuaranteeName but sends a SignResponse body
        // instead of SignRequest.
        return ApiClient.createService(LoanApi.class).previewGuaranteeSignature(signResponse)
                .compose(ResponseTransformer.of(ShowSigntureResp.class));
    }

    /**
     * 拉协议签名的姓名
     */
    public static Single<ShowSigntureResp> signGuaranteeName(SignRequest request) {
        // This posts SignRequest and yields ShowSigntureResp, the same payload type as
        // previewGuaranteeSignature.
        return ApiClient.createService(LoanApi.class).signGuaranteeName(request)
                .compose(ResponseTransformer.of(ShowSigntureResp.class));
    }

    /**
     * 查询进件状态信息
     */
    public static Single<LoanSpeedResp> getUserStatus(CashRequest request) {
        // CashRequest is posted, and the progress payload arrives as LoanSpeedResp.
        return ApiClient.createService(LoanApi.class).getUserStatus(request)
                .compose(ResponseTransformer.of(LoanSpeedResp.class));
    }

    /**
     * 按模块查询文件
     */
    public static Single<IdResp> getBmDocByCode(String code) {
        // The code becomes the "code" query value, for example code "X" gives ?code=X.
        return ApiClient.createService(LoanApi.class).getBmDocByCode(code)
                .compose(ResponseTransformer.of(IdResp.class));
    }

    /**
     * 获取合同编码
     */
    public static Single<ContpaperResp> getContpaperNo(String cashId) {
        // cashId becomes the "cashId" query value on the partner-prefixed path.
        return ApiClient.createService(LoanApi.class).getContpaperNo(cashId)
                .compose(ResponseTransformer.of(ContpaperResp.class));
    }

    /**
     * 未清贷款列表
     */
    public static Single<LoanListResp> getUnclearedList(String idNumber, int size, int current) {
        // Unlike the other two paged queries, this one passes the caller's size through.
        return ApiClient.createService(LoanApi.class).getUnclearedList(idNumber, size, current)
                .compose(ResponseTransformer.of(LoanListResp.class));
    }

    /**
     * 获取贷款概要(提款记录)列表（分页）
     */
    public static Single<List<LoanSummaryResp>> getCashRecordList(String idNumber, int current) {
        // The page size is fixed at 20, so current=3 requests size=20 and current=3. The element
        // class is passed to ResponseTransformer.of, yet the Single emits a List.
        return ApiClient.createService(LoanApi.class).getCashRecordList(idNumber, 20, current)
                .compose(ResponseTransformer.of(LoanSummaryResp.class));
    }

    /**
     * 获取实际还款项目
     */
    public static Single<List<RealRepayResp>> getPaymentHistory(String idNumber, int current) {
        // This uses the same fixed page size of 20 and list unwrapping as getCashRecordList.
        return ApiClient.createService(LoanApi.class).getPaymentHistory(idNumber, 20, current)
                .compose(ResponseTransformer.of(RealRepayResp.class));
    }

    /**
     * 根据字典类型号查所有字典信息
     */
    public static Single<List<IdNameResp>> getDictByTypeId(String typeId) {
        // The element class IdNameResp gives a Single of the whole List of dictionary entries.
        return ApiClient.createService(LoanApi.class).getDictByTypeId(typeId).compose(ResponseTransformer.of(IdNameResp.class));
    }

    /**
     * 查询联系人信息
     */
    public static Single<ContactInfoResp> getBmCustExtend(String id) {
        // The id goes to the "id" query value, and the Single carries ContactInfoResp.
        return ApiClient.createService(LoanApi.class).getBmCustExtend(id).compose(ResponseTransformer.of(ContactInfoResp.class));
    }

    /**
     * 获取用户产品配置
     * @param request
     * @return
     */
    public static Single<LoanProductConfigResp> getProductInfo(MobileInfo request) {
        // This is the third wrapper posting MobileInfo, here narrowed to LoanProductConfigResp.
        return ApiClient.createService(LoanApi.class).getProductInfo(request).compose(ResponseTransformer.of(LoanProductConfigResp.class));
    }

}
