// Stands in for Baidu OCR's access token (com.baidu.ocr.sdk.model.AccessToken); never granted here.
package com.baidu.ocr.sdk.model;

public class AccessToken
{
    private String accessToken;

    public String getAccessToken()
    {
        return accessToken;
    }
}
