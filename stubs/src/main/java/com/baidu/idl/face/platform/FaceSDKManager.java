// Stands in for Baidu face SDK (com.baidu.idl.face.platform.FaceSDKManager). initialize() is a licence
// check against Baidu's licence (licence id + licence file), which this build cannot pass: it always
// refuses, and the SDK stays uninitialised.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager
{
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance()
    {
        return INSTANCE;
    }

    /** The licence check: always refused. */
    public void initialize(Context context, String licenseId, String licenseFileName)
    {
        Log.e("FaceSDKManager", "licence refused: " + licenseId + " / " + licenseFileName);
    }

    /** The licence check with its answer: always refused. */
    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback)
    {
        initialize(context, licenseId, licenseFileName);
        callback.initFailure(-1, "人脸识别授权校验失败");
    }

    public FaceConfig getFaceConfig()
    {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config)
    {
        this.faceConfig = config;
    }
}
