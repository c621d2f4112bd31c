// Stands in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR). Its access-token set-up is a licence check
// against Baidu's licence server, which this build cannot pass: initAccessToken always refuses, there is
// no licence, and recognition without a token fails as the SDK's does.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR
{
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance()
    {
        return INSTANCE;
    }

    /** The licence check: always refused. */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context)
    {
        listener.onError(new OCRError("授权校验失败，无法获取 access token"));
    }

    /** The licence read from the licence file: there is none. */
    public String getLicense()
    {
        return null;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener)
    {
        listener.onError(noToken());
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener)
    {
        listener.onError(noToken());
    }

    private static OCRError noToken()
    {
        return new OCRError("access token 未初始化，无法识别");
    }
}
