package com.dalretix.android.module.fregithageloan.network;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the freight API: {"code":"SUCCESS","message":"","data":...}. Refusals come as
 * HTTP errors whose body carries a "title" (see LoanHelper.handleHttpError).
 */
public class BaseResponse<T> {

    public static final String SUCCESS = "SUCCESS";

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }
}
