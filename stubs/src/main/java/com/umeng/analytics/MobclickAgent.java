// Stands in for Umeng analytics (com.umeng.analytics.MobclickAgent). No statistics service here: page
// and event reports go nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent
{
    public static void onPageStart(String page)
    {
    }

    public static void onPageEnd(String page)
    {
    }

    public static void onResume(Context context)
    {
    }

    public static void onPause(Context context)
    {
    }

    public static void onEvent(Context context, String eventId)
    {
    }

    public static void onEvent(Context context, String eventId, String label)
    {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes)
    {
    }

    public static void onProfileSignOff()
    {
    }
}
