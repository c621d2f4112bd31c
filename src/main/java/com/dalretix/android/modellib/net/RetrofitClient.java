/*
 * Builds the single shared Retrofit instance at class load and hands out service proxies from it.
 * Requests run through an OkHttp client with one-minute timeouts, then EncryptConverterFactory
 * unwraps each response and a Gson converter, customised for ResultResp, parses it. The base URL
 * is read from ServerConfig only when the instance is built, so a host change needs updateBaseUrl.
 */
package com.dalretix.android.modellib.net;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.dalretix.android.modellib.net.resp.ResultResp;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;

    /**
     * Plain Gson without the ResultResp adapter; the adapter uses it so that parsing ResultResp
     * inside the adapter does not call the adapter again.
     */
    private static final Gson gson;
    static {
        gson = new Gson();

        // Logging using okhttp
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.NONE);

        // Dispatcher to process request and response
        Dispatcher dispatcher = new Dispatcher(Executors.newScheduledThreadPool(3));

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .dispatcher(dispatcher)
                .addInterceptor(httpLoggingInterceptor)
                .addNetworkInterceptor(new StethoInterceptor());

        OkHttpClient client = builder.build();

        Gson converterGson = new GsonBuilder()
                .registerTypeAdapter(ResultResp.class, new JsonDeserializer<ResultResp>() {
                    @Override
                    public ResultResp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                            throws JsonParseException {
                        // 手动更新result
                        ResultResp result = gson.fromJson(json, typeOfT);
                        // The cast needs a parameterized ResultResp; a raw ResultResp would throw
                        // ClassCastException here.
                        Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];

                        // For ResultResp<List<Foo>> the argument is parameterized, so its raw type
                        // List is compared; a null data then becomes an empty list, while other
                        // types such as Map keep null.
                        Class rawType = type instanceof Class ? (Class<?>) type : (Class<?>) ((ParameterizedType) type).getRawType();
                        if (rawType == List.class && result.data == null) {
                            result.data = Collections.emptyList();
                        } else if (rawType == SingletonInstance.class) {
                            result.data = SingletonInstance.getInstance();
                        }

                        return result;
                    }
                }).create();

        retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.getUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .addConverterFactory(new EncryptConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(converterGson))
                .build();
    }

    /**
     * Services created earlier stay bound to the old instance; create them again after calling
     * this.
     */
    public static void updateBaseUrl() {
        retrofit = retrofit.newBuilder().baseUrl(ServerConfig.getUrl()).build();
    }

    public static <S> S createService(Class<S> service) {
        return retrofit.create(service);
    }
}
