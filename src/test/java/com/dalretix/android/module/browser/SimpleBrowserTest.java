/*
 * Drives the browser activity under Robolectric against a local stub server. The test calls the
 * JavaScript bridge object registered as "nativeClient" directly, instead of going through a page
 * script. It then reads each answer back from the last URL the WebView shadow was asked to load,
 * which takes the form "javascript:callback('...')". The server is started and the app re-pointed
 * at it before each test. After each test the main looper is idled before the server stops.
 */
package com.dalretix.android.module.browser;

import android.os.Looper;

import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.net.URLEncoder;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 container: a page's calls to the native bridge are answered from the server and the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleBrowserTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        // The loopback host is set before the base URL is rebuilt, so the rebuild runs with the
        // stub server's host already in place.
        ServerConfig.setHost("127.0.0.1");
        RetrofitClient.updateBaseUrl();
    }

    @After
    public void stopServer() {
        // Lets work still queued on the main thread run while the server is still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void bridgeCallsAreAnswered() throws Exception {
        String page = "file:///android_asset/h5/calculateWithPicker.html";
        // setup() takes the activity through creation to resumed, so the page load has already
        // been issued when the next line checks it.
        SimpleBrowserActivity browser = Robolectric.buildActivity(SimpleBrowserActivity.class,
                SimpleBrowserActivity.newIntent(RuntimeEnvironment.getApplication(), page, false)).setup().get();
        ShadowWebView web = shadowOf(browser.getBrowser());
        assertEquals(page, web.getLastLoadedUrl());
        final NativeJsBridge bridge = (NativeJsBridge) web.getJavascriptInterface("nativeClient");

        // the loan trial is computed by the server, called from the page's bridge thread
        final String trial = param("{\"callback\":\"onTrial\",\"result\":\"{\\\"loanAmount\\\":\\\"120000\\\",\\\"rate\\\":\\\"6\\\",\\\"term\\\":\\\"12\\\",\\\"refundType\\\":\\\"1\\\"}\"}");
        // join() only waits for the bridge call to return; the answer reaches the WebView through
        // the main looper, which is why waitForScript idles it.
        Thread js = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.loanTrial(trial);
            }
        });
        js.start();
        js.join();
        String answer = waitForScript(web, "javascript:onTrial('");
        // The answer is the assertion message, so a failure shows the whole JSON the page
        // received.
        assertTrue(answer, answer.contains("\"totalRefundAmount\":\"123935.66\""));

        // A fixed value for the static clock; the test expects the callback to receive exactly
        // this number as text.
        NativeJsBridge.currentTime = 1700000000000L;
        bridge.getTimeInfo(param("{\"callback\":\"onTime\"}"));
        assertEquals("1700000000000", waitForScript(web, "javascript:onTime('"));

        // the truck families reach the page with their vehicles, from the server, then stored
        for (int i = 0; i < 2; i++) {
            // Each pass uses its own callback name, so the wait cannot match the script left over
            // from the previous pass.
            bridge.getTruckInfo(param("{\"callback\":\"onTruck" + i + "\"}"));
            String trucks = waitForScript(web, "javascript:onTruck" + i + "('");
            assertTrue(trucks, trucks.contains("天龙 420马力 6X4 牵引车"));
        }

        bridge.back(param("{}"));
        // The back call must finish the activity, with no further navigation.
        assertTrue(browser.isFinishing());
    }

    /**
     * The bridge methods take URL-encoded JSON; for example "{}" becomes "%7B%7D".
     */
    private static String param(String json) throws Exception {
        return URLEncoder.encode(json, "UTF-8");
    }

    /** Waits until the page is given a script with this prefix; returns its decoded argument. */
    private static String waitForScript(ShadowWebView web, String prefix) throws Exception {
        // Polls every 20 ms for up to 10 s, idling the main looper each time so posted loads run.
        long end = System.currentTimeMillis() + 10000;
        while (web.getLastLoadedUrl() == null || !web.getLastLoadedUrl().startsWith(prefix)) {
            if (System.currentTimeMillis() > end) fail("no " + prefix + ", last " + web.getLastLoadedUrl());
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = web.getLastLoadedUrl();
        // Drops the prefix and the closing two characters, then decodes. For example,
        // "javascript:onTime('1700000000000')" gives "1700000000000".
        return URLDecoder.decode(url.substring(prefix.length(), url.length() - 2), "UTF-8");
    }
}
