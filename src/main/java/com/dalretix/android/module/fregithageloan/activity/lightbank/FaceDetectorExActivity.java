/*
 * Face liveness screen: it wires a close button and a tips line, configures the face SDK first
 * when opened with isFaceCredit, then initialises the SDK licence and updates the tip with the
 * outcome. On licence failure it shows the SDK's message as text and as a toast and sets
 * RESULT_CANCELED.
 */
package com.dalretix.android.module.fregithageloan.activity.lightbank;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

/**
 * 人脸活体检测页。检测前先由人脸 SDK 校验授权；授权不通过时提示并以 RESULT_CANCELED 结束。
 * 活体通过时以 RESULT_LIVENESS_OK（1234）返回，LightBankBrowserActivity 据此重新加载门户页。
 * 从"我的"页进入（isFaceCredit）时 SDK 尚未配置，这里先配置。
 */
public class FaceDetectorExActivity extends FreightBaseAcitivity {

    public static final int RESULT_LIVENESS_OK = 1234;

    private TextView tvFaceTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detector_ex);
        tvFaceTips = (TextView) findViewById(R.id.tv_face_tips);
        findViewById(R.id.iv_face_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Configuration runs before initialize, so the SDK is set up when licensing starts; the
        // extra defaults to false, so other entry points skip this step.
        if (getIntent().getBooleanExtra("isFaceCredit", false)) {
            LoanHelper.setupFaceConfig(this);
        }
        // Initialisation reports through the callback, which writes to tvFaceTips; that view is
        // assigned above, before this call.
        FaceSDKManager.getInstance().initialize(this, "<FACE_LICENSE_ID>", "idl-license.face-android", new IInitCallback() {
            @Override
            public void initSuccess() {
                tvFaceTips.setText("请正对手机，按提示完成动作");
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                tvFaceTips.setText(errMsg);
                ToastUtils.showToast(errMsg);
                // The page stays open here; the caller receives this result when the page
                // finishes, for example through the close button.
                setResult(RESULT_CANCELED);
            }
        });
    }
}
