/*
 * Returns a new OkHttp builder with a 30 s connect timeout and 60 s read and write timeouts; each
 * call gives its own builder, so callers can add settings before build.
 */
package com.dalretix.baselibs.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Shared OkHttp settings for the base library's clients.
 */
public class HttpClientFactory {

    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
    }
}
