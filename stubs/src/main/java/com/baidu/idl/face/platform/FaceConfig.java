// Stands in for Baidu face SDK's detection settings (com.baidu.idl.face.platform.FaceConfig).
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stores the settings: this stub has no getters and runs no detection that reads them,
 * whereas Baidu's SDK applies these thresholds and liveness actions when it checks faces.
 */
public class FaceConfig
{
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    private boolean livenessRandom;
    private int livenessRandomCount;
    private float blurnessValue;
    private float brightnessValue;
    private int cropFaceValue;
    private int headPitchValue;
    private int headRollValue;
    private int headYawValue;
    private int minFaceSize;
    private float notFaceValue;
    private float occlusionValue;
    private boolean checkFaceQuality;
    private int faceDecodeNumberOfThreads;
    private boolean sound;

    public void setLivenessTypeList(List<LivenessTypeEnum> list)
    {
        this.livenessTypeList = list;
    }

    public void setLivenessRandom(boolean random)
    {
        this.livenessRandom = random;
    }

    public void setLivenessRandomCount(int count)
    {
        this.livenessRandomCount = count;
    }

    public void setBlurnessValue(float value)
    {
        this.blurnessValue = value;
    }

    public void setBrightnessValue(float value)
    {
        this.brightnessValue = value;
    }

    public void setCropFaceValue(int value)
    {
        this.cropFaceValue = value;
    }

    public void setHeadPitchValue(int value)
    {
        this.headPitchValue = value;
    }

    public void setHeadRollValue(int value)
    {
        this.headRollValue = value;
    }

    public void setHeadYawValue(int value)
    {
        this.headYawValue = value;
    }

    public void setMinFaceSize(int size)
    {
        this.minFaceSize = size;
    }

    public void setNotFaceValue(float value)
    {
        this.notFaceValue = value;
    }

    public void setOcclusionValue(float value)
    {
        this.occlusionValue = value;
    }

    public void setCheckFaceQuality(boolean check)
    {
        this.checkFaceQuality = check;
    }

    public void setFaceDecodeNumberOfThreads(int threads)
    {
        this.faceDecodeNumberOfThreads = threads;
    }

    public void setSound(boolean sound)
    {
        this.sound = sound;
    }
}
