/*
 * Retrofit converter factory that serializes request objects to JSON strings and, for responses,
 * replaces the body with its "result" element before passing it to the next converter. Both
 * directions share one Gson instance and the static encryptEnabled flag, which switches encryption
 * and decryption together.
 */
package com.dalretix.android.modellib.net;

import com.elvishew.xlog.XLog;
import com.dalretix.baselibs.util.DesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 加解密转换
 */
public class EncryptConverterFactory extends Converter.Factory {
    private static final Gson gson = new Gson();
    private static boolean encryptEnabled = false;

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type instanceof Class) {
            Class cls = (Class) type;
            // Returning null leaves primitives, void and String to Retrofit's default string
            // conversion; every other type goes through JSON.
            if (cls.isPrimitive() || cls == void.class || cls == String.class) {
                return null;
            }
        }

        return new EncryptRequestConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The wrapped converter is the next one registered, so this factory must be added before
        // the Gson factory it delegates to.
        final Converter delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // Only a declared length of 0 short-circuits; an unknown length of -1 still reads
                // the body.
                if (value.contentLength() == 0) {
                    return null;
                }

                String result = value.string();
                JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
                if (jsonObject != null) {
                    // The element is re-serialized as JSON text, so a string result keeps its
                    // quotes before decryption.
                    String jsonStr = String.valueOf(jsonObject.get("result"));
                    if (encryptEnabled) {
                        jsonStr = DesUtils.decrypt(jsonStr);
                    }

                    if (jsonStr != null) {
                        value = ResponseBody.create(value.contentType(), jsonStr);
                    }
                }

                return delegate.convert(value);
            }
        };
    }


    private static class EncryptRequestConverter implements Converter<Object, String> {
        @Override
        public String convert(Object value) throws IOException {
            String jsonData = gson.toJson(value);
            if (encryptEnabled) {
                jsonData = DesUtils.encrypt(jsonData);
            }

            XLog.e("enableEncrypt: %s, type: %s", encryptEnabled, value.getClass().getSimpleName());
            return jsonData;
        }
    }
}
