package com.dalretix.android.modellib.net;

/**
 * 服务端返回 retcode != 0 时由 ResponseTransformer 抛出；getMessage() 为 retmsg（被拦截器处理过时为空串）。
 */
public class ApiError extends RuntimeException {

    private final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
