package com.dalretix.android.modellib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tiny in-test backend on 127.0.0.1:8080 (the port ServerConfig.setHost uses): answers a path with
 * the envelope {"result": ...} set by the test and keeps the form field "data" of each request.
 */
final class FakeBackend {

    private final HttpServer server;
    private boolean stopped;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /** JSON sent in the form field "data", by path below /app/. */
    final Map<String, String> requests = new ConcurrentHashMap<>();

    FakeBackend() throws Exception {
        server = bind();
        server.createContext("/app/", this::handle);
        server.start();
        ServerConfig.setHost("127.0.0.1");
        RetrofitClient.updateBaseUrl();
    }

    /** Port 8080 may still be held (a server replacement, another test run): free or wait a bounded time. */
    private static HttpServer bind() throws Exception {
        Object stubServerStop = System.getProperties().get("stubserver.stop");  // server replacement left running
        if (stubServerStop instanceof Runnable) ((Runnable) stubServerStop).run();
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            } catch (BindException e) {
                if (i == 300) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Answers {@code path} (below /app/) with {"result": resultJson}. */
    void reply(String path, String resultJson) {
        replies.put(path, "{\"result\":" + resultJson + "}");
    }

    void stop() {
        if (!stopped) server.stop(0);
        stopped = true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/app/".length());
        String form = read(exchange.getRequestBody());
        if (form.startsWith("data=")) {
            requests.put(path, URLDecoder.decode(form.substring(5), "UTF-8"));
        }
        String body = replies.get(path);
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** What a ResponseObserver was handed: the value, or the throwable and the message shown. */
    static class Outcome<T> extends ResponseObserver<T> {
        volatile boolean done;
        volatile T value;
        volatile Throwable error;
        volatile String message;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            super.onError(e);
        }

        @Override
        public void onError(String errMsg) {
            message = errMsg;
            done = true;
        }

        /** Waits for the outcome on the main looper. */
        Outcome<T> await() throws Exception {
            FakeBackend.await(() -> done);
            return this;
        }
    }

    /** Runs the paused main looper until {@code done} holds, for at most 10 s. */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply in time", done.call());
    }
}
