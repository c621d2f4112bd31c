/*
 * Walks the user through photographing both sides of their ID card, reading each photo with the
 * OCR SDK, and submitting the result before opening FreightInfoSuppleActivity. A tap on a side
 * container opens the SDK camera after a permission check, and onActivityResult passes the saved
 * photo to recognizeIdCard. That method fills the six inflated input rows and the two date views,
 * and queues the photo in fileMap and, once its document id is fetched, in pendingUploads. Both
 * maps are keyed "front" or "back". The next button checks photos, then fields, then chains three
 * requests: identity data, first photo, second photo, each started only from the previous one's
 * success callback.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.DocumentInfo;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.IdCardInfoResp;
import com.dalretix.android.module.fregithageloan.resp.IdResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.common.PickerStyler;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.OcrState;
import com.dalretix.baselibs.util.ImageLoader2;
import com.dalretix.baselibs.util.OcrHelper;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自助办理贷款 上传信息第一步：拍摄身份证 自动获取身份信息
 */

public class UploadStepOneActivity extends FreightBaseAcitivity {
    @BindView(R.id.ll_freight_card_info)      //自动识别到的身份信息布局
            LinearLayout llFreightCardInfo;
    @BindView(R.id.tv_freight_to_next)        //跳转下一步 上传信息
            TextView tvFreightToNext;
    @BindView(R.id.iv_freight_front_side)     //正面照片
            ImageView ivFreightFrontSide;
    @BindView(R.id.iv_freight_back_side)      //反面照片
            ImageView ivFreightBackSide;
    @BindView(R.id.tv_word_upload_front)      //正面已上传文字标识
            TextView tvWordUploadFront;
    @BindView(R.id.tv_upload_word_back)       //反面已上传文字标识
            TextView tvUploadWordBack;
    @BindView(R.id.tv_freight_can)
    TextView tvFreightCan;
    @BindView(R.id.tv_freight_birth)
    TextView tvFreightBirth;
    /**
     * Holds the most recently created instance; it is assigned in onCreate and cleared in
     * onDestroy when it still refers to this instance.
     */
    public static Activity mActivity;
    /**
     * Camera output file names; openCamera renames both on every launch and onActivityResult
     * rebuilds the same paths from them, so they must not change while the camera is open.
     */
    private String frontImagePath;
    private String backImagePath;
    public final int permissionRequestCode = 10003;//自定义获取拍照或打开相册权限号
    public boolean isFrontSide = false;//false 反面  true 正面
    private UserInfo userInfo = null;//当前用户用户信息
    /**
     * Document metadata per side, keyed "front" or "back"; an entry appears only after uploadImage
     * gets a document id back. Insertion order decides which photo uploads first, and retaking a
     * side replaces its value without moving its position.
     */
    private Map<String, DocumentInfo> pendingUploads = new LinkedHashMap<>();
    /**
     * Photo files per side with the same keys as pendingUploads, set as soon as recognition
     * succeeds; validateFields looks up each pendingUploads key here.
     */
    private Map<String, List<File>> fileMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_step_one_acitivity);
        // Binding must come before init, which adds rows to llFreightCardInfo.
        ButterKnife.bind(this);
        mActivity = this;
        init();
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化相关信息
     */
    private void init() {
        //获取当前登陆用户信息
        userInfo = SessionManager.getInstance().getUserInfo();
        // One row per label, appended in label order, so child i of llFreightCardInfo is the row
        // for label i; getEditText and the watcher rely on this mapping, which holds only if the
        // container starts with no children.
        for (int i = 0; i < getFieldLabels().size(); i++) {
            View rowView = LayoutInflater.from(this).inflate(R.layout.item_info_layout, null);
            TextView tvDesc = (TextView) rowView.findViewById(R.id.tv_freight_item_desc);
            EditText etInfo = (EditText) rowView.findViewById(R.id.et_freight_item_info);
            // One watcher instance serves every row; as a field initialiser it is already set
            // before onCreate runs.
            etInfo.addTextChangedListener(mTextWatcher);
            String desc = getFieldLabels().get(i);
            tvDesc.setText(desc);
            llFreightCardInfo.addView(rowView);
        }
        //初始化ocr识别详情
        initOcrToken();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 输入框被清空时，将获得焦点的输入框文字颜色恢复为黑色
            if (TextUtils.isEmpty(s.toString())) {
                // The Editable does not identify its row, so every row is scanned and only the
                // focused one, the one being edited, is reset; the red colour it clears comes from
                // setRecognizedText.
                for (int i = 0; i < getFieldLabels().size(); i++) {
                    EditText editText = (EditText) llFreightCardInfo.getChildAt(i).findViewById(R.id.et_freight_item_info);
                    if (editText.isFocused()) {
                        editText.setTextColor(Color.BLACK);
                    }
                }
            }
        }
    };

    /**
     * Builds a new list on each call; its order fixes the row indices 0 to 5 used by getEditText,
     * validateFields, submitCardInfo and fillCardInfo.
     */
    private List<String> getFieldLabels() {
        List<String> list = new ArrayList<>();
        list.add("姓名");
        list.add("性别");
        list.add("民族");
        list.add("住址");
        list.add("身份证号");
        list.add("签发机关");
        return list;
    }

    /**
     * Returns the input of the row at index; an index outside 0 to 5 makes getChildAt return null
     * and the call fails.
     */
    private EditText getEditText(int index) {
        return (EditText) llFreightCardInfo.getChildAt(index).findViewById(R.id.et_freight_item_info);
    }

    /**
     * Wired by UploadStepOneActivity_ViewBinding, which forwards debounced clicks of these five
     * views here.
     */
    @OnClick({R.id.tv_freight_can, R.id.tv_freight_birth, R.id.tv_freight_to_next, R.id.rl_freight_idcard_front_side, R.id.rl_freight_idcard_back_side})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_freight_can://选择证件有效期
                showDatePicker(false);
                break;
            case R.id.tv_freight_birth://选择出生日期
                showDatePicker(true);
                break;
            case R.id.tv_freight_to_next://跳转下一步 上传信息
                // Photos are checked before fields so a missing side is reported first;
                // validateFields starts the submission itself once every check passes.
                boolean validate = validateImages();
                if (validate) {
                    validateFields();
                }
                break;
            case R.id.rl_freight_idcard_front_side://上传正面
                // The side flag survives a permission request, so onRequestPermissionsResult
                // reopens the camera for the same side.
                isFrontSide = true;
                openCamera();
                break;
            case R.id.rl_freight_idcard_back_side://上传反面
                isFrontSide = false;
                openCamera();
                break;
        }
    }

    /**
     * isBirth picks the target view; the picker shows only year, month and day, and its yyyy-MM-dd
     * output matches what formatDate produces from OCR dates.
     */
    private void showDatePicker(final boolean isBirth) {
        //时间选择器
        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (isBirth) tvFreightBirth.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                else tvFreightCan.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        });
        PickerStyler.applyPickerStyle(this, pvTime);
        pvTime.setTitleText("选择时间");
        pvTime.setType(new boolean[]{true, true, true, false, false, false});
        pvTime.setLabel("年", "月", "日", "", "", "");
        pvTime.build().show();
    }

    /**
     * 校验上传图片是否完整
     */
    private boolean validateImages() {
        // Keys are only "front" or "back", so two entries means both sides are ready; with one
        // entry the missing side is named, e.g. only "back" present prompts for the front.
        boolean validate = true;
        if (pendingUploads.size() == 0) {
            ToastUtils.showToast("请上传身份证照片");
            return false;
        } else if (pendingUploads.size() == 1) {
            String side = pendingUploads.keySet().iterator().next();
            if ("back".equals(side)) ToastUtils.showToast("请上传身份证正面照片");
            else ToastUtils.showToast("请上传身份证反面照片");
            return false;
        }
        return validate;
    }

    /**
     * 校验表单字段是否完整
     */
    private void validateFields() {
        //姓名
        String name = getEditText(0).getText().toString().trim();
        // Each check rejects blank text and the "识别失败" marker written by setRecognizedText,
        // stopping at the first failing field with its own toast.
        if (TextUtils.isEmpty(name) || "识别失败".equals(name)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }
        //性别
        String sex = getEditText(1).getText().toString().trim();
        if (TextUtils.isEmpty(sex) || "识别失败".equals(sex)) {
            ToastUtils.showToast("请输入性别");
            return;
        }
        //民族
        String nation = getEditText(2).getText().toString().trim();
        if (TextUtils.isEmpty(nation) || "识别失败".equals(nation)) {
            ToastUtils.showToast("请输入民族");
            return;
        }
        //住址
        String address = getEditText(3).getText().toString().trim();
        if (TextUtils.isEmpty(address) || "识别失败".equals(address)) {
            ToastUtils.showToast("请输入住址");
            return;
        }
        //身份证号
        String idCard = getEditText(4).getText().toString().trim();
        if (TextUtils.isEmpty(idCard) || "识别失败".equals(idCard)) {
            ToastUtils.showToast("请输入身份证号");
            return;
        } else {
            // The ID number must match the logged-in user's number from the session, which is the
            // value submitCardInfo sends.
            if (!idCard.equals(userInfo.idCardNumber)) {
                ToastUtils.showToast("请上传本人的身份证证件");
                return;
            }
        }
        //签发机关
        String signAgency = getEditText(5).getText().toString().trim();
        if (TextUtils.isEmpty(signAgency) || "识别失败".equals(signAgency)) {
            ToastUtils.showToast("请输入签发机关");
            return;
        }
        //有效期
        String expiryDate = tvFreightCan.getText().toString().trim();
        if (TextUtils.isEmpty(expiryDate) || "识别失败".equals(expiryDate)) {
            ToastUtils.showToast("请选择身份证有效期");
            return;
        }
        //出生日期
        String birthTime = tvFreightBirth.getText().toString().trim();
        if (TextUtils.isEmpty(birthTime) || "识别失败".equals(birthTime)) {
            ToastUtils.showToast("请选择出生日期");
            return;
        }
        // Two parallel lists in pendingUploads order, so documentInfos[i] and files[i] describe
        // the same side; validateImages has ensured two entries.
        List<DocumentInfo> documentInfos = new ArrayList<>();
        List<List<File>> files = new ArrayList<>();
        for (String key : pendingUploads.keySet()) {
            DocumentInfo documentInfo = pendingUploads.get(key);
            documentInfos.add(documentInfo);
            List<File> file = fileMap.get(key);
            files.add(file);
        }
        //身份信息 提交
        showLoading();
        submitCardInfo(name, documentInfos, files);
    }

    /**
     * 身份证信息提交
     */
    private void submitCardInfo(final String name, final List<DocumentInfo> documentInfos, final List<List<File>> files) {
        IdCardInfoResp idCardInfoResp = new IdCardInfoResp();
        // idNumber is taken from the session rather than row 4; validateFields has already
        // required the two to be equal.
        idCardInfoResp.idNumber = userInfo.idCardNumber;
        idCardInfoResp.custName = getEditText(0).getText().toString().trim();//姓名
        idCardInfoResp.nation = getEditText(2).getText().toString().trim();//名族
        idCardInfoResp.idCardAddress = getEditText(3).getText().toString().trim();//住址
        idCardInfoResp.signOrganization = getEditText(5).getText().toString().trim();//签发机关
        idCardInfoResp.expiryDate = tvFreightCan.getText().toString().trim();//证件有效期
        idCardInfoResp.birth = tvFreightBirth.getText().toString().trim();//出生日期
        //保存身份证信息
        Gson gson = new Gson();
        String idCardJson = gson.toJson(idCardInfoResp);
        // The JSON copy is stored under "id_card_info" before the request is sent, so it is saved
        // whatever the request's outcome.
        SharedPrefsHelper.getInstance().putDefault(this, "id_card_info", idCardJson);
        if (idCardInfoResp != null) {
            // Photos are uploaded only from this success callback, keeping the three requests
            // strictly sequential.
            LoanService.submitOcrRecognition(idCardInfoResp)
                    .subscribe(new BaseObserver(this) {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onResult(Object o) {
                            //上传身份证证件到贷款补充办理那里
                            uploadFirstImage(name, documentInfos, files);
                        }
                    });
        }
    }

    /**
     * 上传第一张身份证照片
     */
    private void uploadFirstImage(String name, final List<DocumentInfo> documentInfos, final List<List<File>> files) {
        // The first entry is the side that entered pendingUploads first, not necessarily the
        // front; only it receives the name confirmed in the form.
        DocumentInfo first = documentInfos.get(0);
        first.custName = name;
        LoanService.uploadFile(first, files.get(0))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onResult(Object o) {
                        uploadBackImage(documentInfos, files);
                    }
                });
    }

    /**
     * 上传第二张身份证照片
     */
    private void uploadBackImage(final List<DocumentInfo> documentInfos, final List<List<File>> files) {
        // Index 1 exists because validateImages required two entries.
        LoanService.uploadFile(documentInfos.get(1), files.get(1))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onResult(Object o) {
                        ToastUtils.showToast("身份证证件上传成功");
                        // The loading indicator is dismissed only after navigation has been
                        // started.
                        ActivityNavigator.startActivityClass(UploadStepOneActivity.this, FreightInfoSuppleActivity.class);
                        UploadStepOneActivity.this.dismissLoading();
                    }
                });
    }

    /**
     * open camera
     */
    private void openCamera() {
        // Names are made unique per launch from the current time, with the back name one
        // millisecond ahead; e.g. at 1000 ms they are "1000frontId.jpg" and "1001backId.jpg".
        frontImagePath = System.currentTimeMillis() + "frontId.jpg";
        backImagePath = System.currentTimeMillis() + 1 + "backId.jpg";
        // Camera and external storage write must both be granted; otherwise both are requested and
        // onRequestPermissionsResult retries this method.
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            //判断是否获取了文件读写权限
            boolean hasStoragePermission = OcrHelper.checkStoragePermission(this);
            // When the helper reports no storage permission, nothing is launched here.
            if (hasStoragePermission) {
                Intent intent = new Intent(this, CameraActivity.class);
                // contentType tells the camera screen which side it shoots and comes back in the
                // result intent; outputFilePath is where the photo is written.
                if (isFrontSide) {
                    intent.putExtra("contentType", "IDCardFront");
                    intent.putExtra("outputFilePath",
                            OcrHelper.getFile(AppContext.getApplication(), frontImagePath).getAbsolutePath());
                } else {
                    intent.putExtra("outputFilePath",
                            OcrHelper.getFile(AppContext.getApplication(), backImagePath).getAbsolutePath());
                    intent.putExtra("contentType", "IDCardBack");
                }
                // 设置相机拍摄参数
                intent.putExtra("nativeEnable",
                        true);
                intent.putExtra("nativeToken",
                        OCR.getInstance().getLicense());
                intent.putExtra("cancelCropFinishView",
                        true);
                // 102 is the request code matched in onActivityResult.
                startActivityForResult(intent, 102);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent there is no contentType to read, so the method returns.
        if (data == null) return;
        // 拍照返回，身份证识别
        if (102 == requestCode) {
            String contentType = data.getStringExtra("contentType");
            // The side comes from the returned contentType, and the path is rebuilt from the same
            // file name openCamera passed as outputFilePath.
            if ("IDCardFront".equals(contentType)) {
                recognizeIdCard("front",
                        OcrHelper.getFile(AppContext.getApplication(), frontImagePath).getAbsolutePath());
            } else if ("IDCardBack".equals(contentType)) {
                recognizeIdCard("back",
                        OcrHelper.getFile(AppContext.getApplication(), backImagePath).getAbsolutePath());
            }
        }
    }

    /**
     * 识别身份证
     */
    private void recognizeIdCard(final String ocrSide, final String imagePath) {
        // Dismissed at the end of both callbacks below.
        showLoading();
        // 设置身份证识别参数
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(imagePath));
        // 设置身份证正反面
        param.setIdCardSide(ocrSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(10);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // The photo is queued before the fields are checked, so a side whose text is
                // incomplete still counts as uploaded.
                if (result != null) {
                    //保存识别到的图像
                    saveCapturedImage(ocrSide, imagePath);
                    // 下面代码是将识别后的结果更新到页面上
                    if ("back".equals(ocrSide)) {//反面
                        tvUploadWordBack.setText("重拍反面");
                        tvUploadWordBack.setTextColor(0xFFFFFFFF);
                        ImageLoader2.displayFile(imagePath, ivFreightBackSide);
                        // The back side needs both issuing authority and expiry date; if either is
                        // missing nothing is filled.
                        if (result.getIssueAuthority() == null || result.getExpiryDate() == null
                                || result.getExpiryDate().getWords() == null) {
                            ToastUtils.showToast("识别失败");
                        } else {
                            String issueAuthority = result.getIssueAuthority().getWords();
                            setRecognizedText(getEditText(5), issueAuthority);
                            String date = result.getExpiryDate().getWords();
                            tvFreightCan.setText(formatDate(date));
                        }
                    } else {
                        tvWordUploadFront.setText("重拍正面");
                        tvWordUploadFront.setTextColor(0xFFFFFFFF);
                        ImageLoader2.displayFile(imagePath, ivFreightFrontSide);
                        // The front side fills rows 0 to 4 and the birth date.
                        fillCardInfo(result);
                    }
                } else {
                    ToastUtils.showToast("识别失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(OCRError error) {
                // An error only hides the loading indicator: the photo is not queued and the form
                // is unchanged.
                dismissLoading();
            }
        });
    }

    /**
     * 保存识别到的图像
     */
    private void saveCapturedImage(String ocrSide, String imagePath) {
        DocumentInfo documentInfo = new DocumentInfo();
        // Customer, ID number and phone come from the session, not from the recognised text; the
        // docType code chosen by side is also the code whose document id uploadImage looks up.
        documentInfo.id = LoanHelper.getTransformValue(this);
        documentInfo.custName = userInfo.userRealName;//客户名称
        documentInfo.docName = ocrSide + "Id.jpg";//证件名称
        documentInfo.idNumber = userInfo.idCardNumber;//证件号码
        documentInfo.phoneNumber = userInfo.telphone;//手机号码
        if ("back".equals(ocrSide)) {//反面
            documentInfo.docType = "PI02";//证件大类
            uploadImage(ocrSide, documentInfo, "PI02");
        } else {
            documentInfo.docType = "PI01";//证件大类
            uploadImage(ocrSide, documentInfo, "PI01");
        }
        // A retake of the same side replaces its list.
        List<File> files = new ArrayList<>();
        files.add(new File(imagePath));
        fileMap.put(ocrSide, files);
    }

    /**
     * 根据证件类型编号查询证件id，并记录待上传的证件信息
     */
    private void uploadImage(final String ocrSide, final DocumentInfo docInfo, String docType) {
        showLoading();
        // The document id lookup is asynchronous, so pendingUploads gets the side only when it
        // returns; a null response leaves the side missing and validateImages will ask for it
        // again.
        LoanService.getBmDocByCode(docType).subscribe(new BaseObserver(this) {
            @Override
            public void onResult(Object o) {
                IdResp docResp = (IdResp) o;
                if (docResp != null) {
                    docInfo.docId = docResp.id;//证件id
                    pendingUploads.put(ocrSide, docInfo);
                }
                UploadStepOneActivity.this.dismissLoading();
            }
        });
    }

    /**
     * 身份信息表单回显
     */
    private void fillCardInfo(IDCardResult result) {
        // Two stages: the field objects, then their words; any gap rejects the whole result, so no
        // row is partly filled.
        if (result.getName() == null || result.getGender() == null || result.getEthnic() == null || result.getAddress() == null
                || result.getIdNumber() == null || result.getBirthday() == null) {
            ToastUtils.showToast("识别失败");
            return;
        }
        if (result.getName().getWords() == null || result.getGender().getWords() == null || result.getEthnic().getWords() == null
                || result.getAddress().getWords() == null || result.getIdNumber().getWords() == null || result.getBirthday().getWords() == null) {
            ToastUtils.showToast("识别失败");
            return;
        }
        // 将识别后的页面更新显示
        //姓名
        String name = result.getName().getWords();
        setRecognizedText(getEditText(0), name);
        //性别
        String gender = result.getGender().getWords();
        setRecognizedText(getEditText(1), gender);
        //民族
        String ethnic = result.getEthnic().getWords();
        setRecognizedText(getEditText(2), ethnic);
        //地址
        String address = result.getAddress().getWords();
        setRecognizedText(getEditText(3), address);
        //身份证号
        String idNumber = result.getIdNumber().getWords();
        setRecognizedText(getEditText(4), idNumber);
        //出生日期
        String date = result.getBirthday().getWords();
        tvFreightBirth.setText(formatDate(date));
    }

    /**
     * 设置身份信息识别结果
     */
    private void setRecognizedText(TextView textView, String resultTxt) {
        // Empty text is shown as "识别失败" in red, which validateFields treats like an empty field.
        if (TextUtils.isEmpty(resultTxt)) {
            textView.setText("识别失败");
            textView.setTextColor(Color.RED);
        } else {
            textView.setText(resultTxt);
            textView.setTextColor(Color.BLACK);
        }
    }

    // "19960112" 格式化为"1996-01-12"
    private String formatDate(String dateString) {
        // Inputs shorter than eight characters are returned unchanged; longer ones keep every
        // character after the sixth in the day part, e.g. "199601123" gives "1996-01-123".
        return dateString.length() >= 8 ? dateString.substring(0, 4)
                + "-" + dateString.substring(4, 6) + "-" + dateString.substring(6, dateString.length()) : dateString;
    }


    /**
     * 初始化OCR的AccessToken
     */
    private void initOcrToken() {
        // Called once from init; the callbacks arrive asynchronously and record the outcome in
        // OcrState.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                // state is 1 (ready) after a successful token fetch and 2 after an error, as OcrHelper reads it.
                OcrState.state = 1;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                OcrState.state = 2;
            }
        }, getApplication());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // Both results must be granted, in request order camera then storage; a shorter
                // array, as from an interrupted request, counts as denied.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();//重新打开相机
                } else {
                    Toast.makeText(this, getResources().getString(R.string.permission_camera_denied), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
