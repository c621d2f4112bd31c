/*
 * Static wrappers that send an event id, plus either a label or an attribute map, to MobclickAgent
 * using the application-wide context from AppContext, so callers need no Context of their own.
 */
package com.dalretix.baselibs.analytics;

import com.dalretix.baselibs.AppContext;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsManager {

    public static void onEvent(String id) {
        MobclickAgent.onEvent(AppContext.getContext(), id);
    }

    public static void onEvent(String id, String label) {
        MobclickAgent.onEvent(AppContext.getContext(), id, label);
    }

    public static void onEvent(String id, String label, Map<String, String> map) {
        MobclickAgent.onEvent(AppContext.getContext(), id, map);
    }
}
