/*
 * Builds Retrofit services for the freight API. They share one OkHttpClient with one-minute
 * timeouts and an interceptor that adds the token. createService reads the base URL from
 * ServerConfig on each call and rebuilds the Retrofit instance only when that URL differs from the
 * cached one; services created earlier keep the base URL they were built with. Service interfaces
 * may return RxJava 2 types, and bodies are converted with a default Gson.
 */
package com.dalretix.android.module.fregithageloan.network;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.ServerConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the freight API, on the app's server (ServerConfig.getUrl(), read on each
 * call so a host change applies). Each request carries the logged-in user's token in a "token" header.
 */
public class ApiClient {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    // The user is read on each request, so a login or logout takes effect on the
                    // next call without rebuilding the client; with no user or no token the header
                    // is omitted.
                    UserInfo user = SessionManager.getInstance().getUserInfo();
                    if (user != null && user.token != null) {
                        // header() replaces any token header the service method already set.
                        builder.header("token", user.token);
                    }
                    return chain.proceed(builder.build());
                }
            })
            .build();

    private static Retrofit retrofit;

    /**
     * Synchronized because retrofit is a shared static field this method may replace; the lock
     * keeps the check and the rebuild together.
     */
    public static synchronized <S> S createService(Class<S> service) {
        String url = ServerConfig.getUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
