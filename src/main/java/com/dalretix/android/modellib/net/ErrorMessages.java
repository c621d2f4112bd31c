/*
 * Maps a failure to the message shown to the user; null means no message.
 */
package com.dalretix.android.modellib.net;

import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.AppResources;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;

public class ErrorMessages {

    /**
     * Checks run in order: NoSuchElementException and CancellationException give null, JSON parse
     * errors a fixed network message, ApiError its own message, anything else the
     * server_unavailable string resource.
     */
    public static String getErrorMessage(Throwable e) {
        if (e instanceof NoSuchElementException || e instanceof CancellationException) {
            return null;
        } else if (e instanceof MalformedJsonException || e instanceof JsonSyntaxException) {
            return "网络连接异常，请稍后重试";
        } else if (e instanceof ApiError) {
            return e.getMessage();
        } else {
            return AppContext.getApplication().getString(AppResources.string.server_unavailable);
        }
    }

}
