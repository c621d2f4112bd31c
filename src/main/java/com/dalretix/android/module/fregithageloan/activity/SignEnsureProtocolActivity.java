/*
 * Runs the guarantee-signing screen for one loan, identified by the cash id from LoanHelper and
 * used as contractId. On creation it sets up a keyword-placed handwriting signature request for
 * the session user, when there is one, and fetches the preview PDFs into signResp and two local
 * files. The user must open the document viewer, tick the agree box and then tap sign. A signature
 * result from signListener sets off a chain of calls, signGuaranteeName, then submitSignatureNext,
 * then updateDrawStatus, each started from the previous one's success. The chain ends on
 * WaitCreditActivity.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.org.bjca.anysign.android.api.callback.SignatureListener;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;
import cn.org.bjca.anysign.android.api.core.domain.SignatureData;
import cn.org.bjca.anysign.android.api.core.SignApi;
import cn.org.bjca.anysign.android.api.core.SignData;
import cn.org.bjca.anysign.android.api.core.SignSettings;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.entity.IdRequest;
import com.dalretix.android.module.fregithageloan.entity.SignRequest;
import com.dalretix.android.module.fregithageloan.entity.SignResponse;
import com.dalretix.android.module.fregithageloan.resp.BaseResp;
import com.dalretix.android.module.fregithageloan.resp.ShowSigntureResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.ImageFileUtils;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.StringCodec;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.io.InputStream;

public class SignEnsureProtocolActivity extends FreightBaseAcitivity {

    @BindView(R.id.tv_sign_ensure_book)
    TextView tvSignEnsureBook;
    @BindView(R.id.tv_ensure_book_notice)
    TextView tvEnsureBookNotice;
    @BindView(R.id.cb_agree_enbook)
    CheckBox cbAgreeEnbook;

    /**
     * Session user whose real name and ID number build the Signer; when null, startSign is skipped
     * and signClient stays null.
     */
    private UserInfo userInfo=null;
    private String contractId = "";
    /**
     * The same label is also encoded into the second field of the signData string in
     * submitSignature.
     */
    private String partyBSignName = "乙方（借款人签字/盖章）";//用于获取电子签名位置

    /**
     * Holds the preview response until a signing call returns a non-empty resultPdf, which then
     * replaces it. While it is null, the document viewer does not open and no signature is
     * submitted.
     */
    private ShowSigntureResp signResp=null;
    /**
     * Both paths are rewritten from base64 each time a preview arrives; the appendix file is only
     * written when appendixPdf is present.
     */
    private String otherFilePath= ImageFileUtils.FREIGHT_DIR_PATH+"sign_other_file.pdf";
    private String mainFilePath = ImageFileUtils.FREIGHT_DIR_PATH+"sign_main_file.pdf";

    /**
     * Set on the first tap of the view icon, even if the preview has not loaded yet and the viewer
     * therefore does not open.
     */
    private boolean hasReadBook=false;//是否阅读过担保书

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_ensure_protocol);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        // contractId is sent as signKey in every signing request and as the id in the status
        // update.
        contractId = LoanHelper.getCashId(this);
        userInfo = SessionManager.getInstance().getUserInfo();
        tvEnsureBookNotice.setText("请打开下方文件阅读，然后勾选\"我已阅读并同意\"");

        // Without a user there is no signing client, so tapping sign after reading and agreeing
        // does nothing.
        if(userInfo!=null) {
            startSign();
        }

        fetchProtocolPdf();
    }

    private SignApi signClient;
    private void startSign() {
        try {
            //------------------------------------电子签名功能key初始化--------------------------------------------
            SignConfig.keyAlgorithm = "SM2";
            signClient = new SignApi(this);
            signClient.lookupCode("66");

            // Reads the raw resource into a buffer sized by available() and registers it as a page
            // capture tagged with contractId; try-with-resources closes the stream.
            try (InputStream ins = getResources().openRawResource(R.raw.test)) {
                byte[] bytes = new byte[ins.available()];
                ins.read(bytes);
                SignData signData = new SignData(11, bytes, contractId, "111");
                signClient.addPageCapture(signData);
            }

            // The keyword rule places the signature at the text partyBSignName in the document.
            final SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
            SignRule.KWRule kwRule = new SignRule.KWRule(partyBSignName, 80, 0, 1, 1);
            rule.setKWRule(kwRule);

            Signer signer = new Signer(userInfo.userRealName,
                    userInfo.idCardNumber,
                    Signer.SignerCardType.TYPE_IDENTITY_CARD);

            SignSettings settings = new SignSettings(0, rule, signer);
            settings.penHeight = 100;
            settings.penWidth = 100;
            settings.maxHeight = 500;
            settings.maxWidth = 600;
            settings.allowUndo = true;
            settings.checkPermission = false;
            settings.showPreview = false;
            settings.penColor = Color.BLACK;
            settings.title = "请" + userInfo.userRealName + "签字";
            // The signature box is one unit wide and as tall as the name has characters; a
            // three-character name gives width 1, height 3.
            settings.width = 1;
            settings.height = userInfo.userRealName.length();

            signClient.addSignRequest(settings);
            // The listener is attached after the request is registered; signListener.onResult is
            // where submission starts.
            signClient.setListener(signListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fetchProtocolPdf(){
        SignResponse req = new SignResponse();
        req.signKey=contractId;
        showLoading();
        LoanService.previewGuaranteeSignature(req)
                .subscribe(new BaseObserver<ShowSigntureResp>(this) {
                    @Override
                    public void onResult(ShowSigntureResp result) {
                        handleResp(result);
                    }

                    // A null response leaves signResp and the files untouched, and the loading
                    // indicator is dismissed in both cases.
                    public void handleResp(ShowSigntureResp resp){
                        if(resp!=null) {
                            signResp = resp;
                            ImageFileUtils.saveBase64ToFile(resp.resultPdf,mainFilePath);
                            if (resp.appendixPdf != null)
                                ImageFileUtils.saveBase64ToFile(resp.appendixPdf,otherFilePath);
                        }

                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoading();
    }

    @OnClick({R.id.iv_check_ensure_book, R.id.tv_sign_ensure_book})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_check_ensure_book:
                hasReadBook = true;
                if(signResp!=null) {
                    // Tells the viewer whether an appendix file was written for this preview.
                    boolean isHasOther = (signResp.appendixPdf!=null);
                    startActivity(new Intent(this, CheckEnsureBookActivity.class).putExtra("isHasOther", isHasOther));
                }
                break;

            case R.id.tv_sign_ensure_book:
                // Order of checks: read first, then agree, then sign on the pad (signListener
                // submits the signature). Each missing step shows its own toast.
                if(hasReadBook) {
                    if (cbAgreeEnbook.isChecked()) {
                        // Only the signing client is asked for state here. Submission happens
                        // later, from signListener.onResult.
                        if (signClient != null)
                            signClient.getStateByIndex(0);
                    } else
                        ToastUtils.showToast("请勾选阅读并同意《担保协议》");
                }else
                    ToastUtils.showToast("请阅读担保协议");
                break;
        }
    }

    /**
     * 生成担保书合同
     */
    private void generateGuarantee(){
        // Run after submitSignature has replaced signResp, so resultPdf here is the signed PDF
        // returned by the server.
        if(signResp==null||signResp.resultPdf==null){
            ToastUtils.showToast("担保合同生成失败！");
            return;
        }

        SignResponse req = new SignResponse();
        req.signKey=contractId;

        req.resultPdf = signResp.resultPdf;
        if(signResp.appendixPdf!=null)
            req.appendixPdf = signResp.appendixPdf;

        showLoading();
        LoanService.submitSignatureNext(req)
                .subscribe(new BaseObserver<BaseResp>(this) {
                    @Override
                    public void onResult(BaseResp result) {
                        handleResp(result);
                    }
                    // On success goToWaitCredit shows its own loading indicator and dismisses it,
                    // so this handler dismisses it only on a null response.
                    public void handleResp(BaseResp resp){
                        if (resp!=null) {
                            goToWaitCredit();
                        }
                        else
                            dismissLoading();
                    }
                });
    }

    /**
     * Only onResult acts; the type and cancel callbacks are empty, so cancelling the pad leaves
     * the screen unchanged.
     */
    private SignatureListener signListener = new SignatureListener() {
        @Override
        public void onSignatureType(int i, SignatureType signatureType) {

        }

        @Override
        public void onResult(SignatureData signatureData) {
            if (signClient.getCount() == 0) {//结果码为0时取签名数据
                // The data is cast to a String of base64 signature; if it is empty, or no preview
                // has arrived yet, nothing is submitted.
                String base64Sign = (String) signClient.getData();
                if (!TextUtils.isEmpty(base64Sign) && signResp!=null) {
                    submitSignature(base64Sign);
                }
            }
        }

        @Override
        public void onCancel(int i, SignatureType signatureType) {

        }
    };

    private void submitSignature(String signSign){
        SignRequest req = new SignRequest();
        //签字信息拼接--规则：ESIGN_VERSION_1.0|签名关键字|contractId|签名数据，各段经StringCodec编码
        req.signData = "ESIGN_VERSION_1.0|"+ StringCodec.encode(partyBSignName.getBytes())+"|"+ StringCodec.encode(contractId.getBytes())+
                "|" + StringCodec.encode(signSign.getBytes());

        // Sends the preview PDF, and its appendix when one exists, together with the encoded
        // signature so the server can produce the signed contract.
        req.signPdf=signResp.resultPdf;
        req.signKey = contractId;
        if(signResp.appendixPdf!=null)
            req.appendixPdf=signResp.appendixPdf;

        showLoading();
        LoanService.signGuaranteeName(req)
                .subscribe(new BaseObserver<ShowSigntureResp>(this) {
                    @Override
                    public void onResult(ShowSigntureResp result) {
                        handleResp(result);
                    }

                    public void handleResp(ShowSigntureResp resp){
                        // Only a non-empty signed PDF moves the flow on; otherwise the user stays
                        // on this screen and can sign again.
                        if(resp!=null && !TextUtils.isEmpty(resp.resultPdf)){
                            // The signed contract is then confirmed (signature/next).
                            signResp = resp;
                            generateGuarantee();
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * 更新借款单状态并跳转至等待授信页
     */
    private void goToWaitCredit(){
        // The loan is identified by the same contractId used for signing.
        IdRequest req = new IdRequest();
        req.id=contractId;
        showLoading();
        LoanService.updateDrawStatus(req)
                .subscribe(new BaseObserver<BaseResp>(this) {
                    @Override
                    public void onResult(BaseResp result) {
                        handleResp(result);
                    }

                    public void handleResp(BaseResp resp){
                        // On success the preference is stored before navigating. The activity then
                        // finishes, so Back does not return to the signing screen.
                        if (resp!=null) {
                            SharedPrefsHelper.getInstance()
                                    .putDefault(SignEnsureProtocolActivity.this,"speed_id",
                                            "30020005");
                            ActivityNavigator.startActivityClass(SignEnsureProtocolActivity.this,
                                    WaitCreditActivity.class);
                            SignEnsureProtocolActivity.this.finish();
                        }
                        dismissLoading();
                    }
                });
    }
}
