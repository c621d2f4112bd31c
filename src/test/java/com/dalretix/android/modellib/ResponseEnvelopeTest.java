/*
 * Sends real HTTP requests from UserApi calls to a FakeBackend and checks how the reply envelope
 * reaches a subscriber. On success the data is unwrapped; a non-zero retcode gives an ApiError
 * with a message; a missing data field gives an empty value; and when nothing answers, the
 * server-unavailable message is shown. Each test gets a fresh backend and subscribes an Outcome,
 * whose await drives the paused main looper until the observer has been called. tearDown stops the
 * backend, drains the looper and destroys FlowManager so the next test starts from fresh database
 * state.
 */
package com.dalretix.android.modellib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.model.CurrentTimeInfo;
import com.dalretix.android.modellib.net.ApiError;
import com.dalretix.android.modellib.net.resp.MessageItemResp;
import com.dalretix.android.modellib.net.resp.ResponseErrorInterceptor;
import com.dalretix.android.modellib.net.resp.ResponseErrorInterceptorRegistry;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.AppResources;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The reply envelope {"result":{"retcode","retmsg","data"}} through ResponseTransformer and
 * ResponseObserver, as every facade call gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {

    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new FakeBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        shadowOf(Looper.getMainLooper()).idle();
        FlowManager.destroy();
    }

    @Test
    public void successHandsOverDataAndSendsTheRequestAsFormFieldData() throws Exception {
        // Paths are given below /app/; FakeBackend answers any path without a stored reply with
        // 404 and an empty body.
        backend.reply("user/token/getCurrentLongTime",
                "{\"retcode\":0,\"retmsg\":\"成功\",\"data\":{\"currentTime\":1700000000000}}");

        FakeBackend.Outcome<CurrentTimeInfo> outcome = new FakeBackend.Outcome<>();
        UserApi.getServerTime().subscribe(outcome);
        outcome.await();

        assertEquals(1700000000000L, outcome.value.currentTime);
        // The request is parsed back from the form field data that FakeBackend kept for this path,
        // and it carries the client fields version, osType and appType.
        JsonObject sent = JsonParser.parseString(backend.requests.get("user/token/getCurrentLongTime")).getAsJsonObject();
        assertEquals("1.0", sent.get("version").getAsString());
        assertEquals("a", sent.get("osType").getAsString());
        assertEquals("bu", sent.get("appType").getAsString());
    }

    @Test
    public void errorCodeBecomesApiErrorAndAConsumingInterceptorBlanksTheMessage() throws Exception {
        final int[] seen = new int[1];
        // Records the code it is handed and returns true only for 1111. That marks 1111 as
        // consumed, so the observer gets an empty message, while 104 is passed on and its retmsg
        // is shown.
        ResponseErrorInterceptor registered = new ResponseErrorInterceptor() {
            @Override
            public boolean onRespError(int errCode, String errMsg) {
                seen[0] = errCode;
                return errCode == 1111;
            }
        };
        ResponseErrorInterceptorRegistry.getInstance().addRespErrorInterceptor(registered);
        try {
            backend.reply("userV2/interface/getVerifyCode", "{\"retcode\":1111,\"retmsg\":\"该手机号已注册\"}");
            FakeBackend.Outcome<SingletonInstance> consumed = new FakeBackend.Outcome<>();
            UserApi.getVerifyCode("13800000000", 1).subscribe(consumed);
            consumed.await();
            assertEquals(1111, seen[0]);
            // In both cases the Throwable handed to onError is an ApiError carrying the retcode
            // from the reply.
            assertEquals(1111, ((ApiError) consumed.error).getCode());
            assertEquals("", consumed.message);

            backend.reply("userV2/interface/getVerifyCode", "{\"retcode\":104,\"retmsg\":\"暂无数据\"}");
            FakeBackend.Outcome<SingletonInstance> shown = new FakeBackend.Outcome<>();
            UserApi.getVerifyCode("13800000000", 1).subscribe(shown);
            shown.await();
            assertEquals(104, ((ApiError) shown.error).getCode());
            assertEquals("暂无数据", shown.message);
        } finally {
            // The registry is a shared singleton, so the interceptor is removed even when an
            // assertion fails; otherwise it would go on consuming errors in later tests.
            ResponseErrorInterceptorRegistry.getInstance().removeRespErrorInterceptor(registered);
        }
    }

    @Test
    public void replyWithoutDataGivesEmptyListOrTheSingleton() throws Exception {
        backend.reply("common/web/querySeriousMsg", "{\"retcode\":0,\"retmsg\":\"\"}");
        backend.reply("userV2/interface/getVerifyCode", "{\"retcode\":0,\"retmsg\":\"\"}");

        // Both calls are subscribed before either is awaited, so both requests are in flight
        // together. With retcode 0 and no data, a list result becomes an empty list and a
        // SingletonInstance result becomes the shared instance.
        FakeBackend.Outcome<List<MessageItemResp>> list = new FakeBackend.Outcome<>();
        UserApi.getNoticeMessages().subscribe(list);
        FakeBackend.Outcome<SingletonInstance> none = new FakeBackend.Outcome<>();
        UserApi.getVerifyCode("13800000000", 1).subscribe(none);

        assertTrue(list.await().value.isEmpty());
        assertSame(SingletonInstance.getInstance(), none.await().value);
    }

    @Test
    public void unreachableServerShowsServerUnavailable() throws Exception {
        // The backend is stopped before the call, so the request fails to connect instead of
        // getting a 404 reply.
        backend.stop();

        FakeBackend.Outcome<CurrentTimeInfo> outcome = new FakeBackend.Outcome<>();
        UserApi.getServerTime().subscribe(outcome);
        outcome.await();

        // The failure reaches onError(Throwable), and the message that ResponseObserver passes on
        // is the app's server_unavailable string.
        assertNull(outcome.value);
        assertNotNull(outcome.error);
        assertEquals(AppContext.getApplication().getString(AppResources.string.server_unavailable), outcome.message);
    }
}
