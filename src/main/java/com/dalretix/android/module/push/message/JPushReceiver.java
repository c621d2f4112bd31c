/*
 * Receives JPush broadcasts, logs every extra and routes by intent action. Registration IDs are
 * logged, and received notifications and custom messages go to PushManager's MessageHelper. An
 * opened notification starts the message box screen, and the ACTION_ACTIVITY_OPENDED action goes
 * to MessageHelper.onNotificationOpened. Intents without extras are ignored entirely. Any
 * exception thrown while handling is printed and swallowed, so it does not escape onReceive.
 */
package com.dalretix.android.module.push.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.dalretix.android.module.mainpage.MsgBoxActivity;
import com.dalretix.android.module.push.PushManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                Log.e("JPushReceiver", "onReceive: "
                        + intent.getAction() + ", extras: " + buildExtrasString(bundle));

                // The action strings are compared literally against intent.getAction(); an action
                // matching none of them reaches the unhandled log.
                if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction()))
                {
                    String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                    XLog.d("registrationId->" + regId);
                }
                else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction()))
                {
                    XLog.d("ACTION_NOTIFICATION_RECEIVED....");
                    handleNotificationReceived(context, bundle);
                }
                else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction()))
                {
                    XLog.d("ACTION_MESSAGE_RECEIVED....");
                    handleCustomMessage(context, bundle);
                }
                else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()))
                {
                    XLog.d("ACTION_NOTIFICATION_OPENED....");

                    // Started from the receiver's context, which is not an activity, so
                    // FLAG_ACTIVITY_NEW_TASK is required; the bundle is not passed to the
                    // activity.
                    Intent i = new Intent(context, MsgBoxActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                else if ("cn.jpush.android.intent.ACTION_ACTIVITY_OPENDED".equals(intent.getAction()))
                {
                    XLog.d("ACTION_ACTIVITY_OPENDED....");
                    handleActivityOpened(context, bundle);
                }
                else
                {
                    Log.e("JPushReceiver", "onReceive: Unhandle intent - " + intent.getAction());
                }
            }
        }
        catch (Exception e)
        {
            // Catches everything, including the failure from a null MessageHelper when
            // PushManager.init has not run, so a broadcast does not end in a crash here.
            e.printStackTrace();
        }
    }


    private void handleNotificationReceived(Context context, Bundle bundle)
    {
        PushManager.getInstance().getMessageHelper().onNotificationReceived(context, bundle);
    }

    private void handleActivityOpened(Context context, Bundle bundle)
    {
        PushManager.getInstance().getMessageHelper().onNotificationOpened(context, bundle);
    }


    private void handleCustomMessage(Context context, Bundle bundle)
    {
        PushManager.getInstance().getMessageHelper().onCustomMessageReceived(context, bundle);
    }


    // 打印所有的 intent extra 数据
    public static String buildExtrasString(Bundle bundle)
    {
        // Produces one line per extra, each starting with a newline, for the log in onReceive; a
        // null bundle gives an empty string.
        if (bundle == null)
        {
            return "";
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            for (String key : bundle.keySet())
            {
                switch (key)
                {
                    // NOTIFICATION_ID holds an int and CONNECTION_CHANGE a boolean, so they are
                    // read with the matching getter; getString would give null for them.
                    case "cn.jpush.android.NOTIFICATION_ID":
                        sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                        break;
                    case "cn.jpush.android.CONNECTION_CHANGE":
                        sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                        break;
                    case "cn.jpush.android.EXTRA":
                        // An empty or missing EXTRA string is skipped; continue moves on to the
                        // next key of the for loop.
                        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")))
                        {
                            Log.e("JPushReceiver", "This message has no Extra data");
                            continue;
                        }

                        try
                        {
                            // Each top-level JSON field becomes its own line tagged with the EXTRA
                            // key, e.g. {"type":1} gives key:cn.jpush.android.EXTRA, value: [type
                            // - 1].
                            JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                            Iterator<String> it = json.keys();

                            while (it.hasNext())
                            {
                                String myKey = it.next();
                                sb.append("\nkey:").append(key).append(", value: [")
                                        .append(myKey).append(" - ").append(json.optString(myKey))
                                        .append("]");
                            }
                        }
                        catch (JSONException e)
                        {
                            // The constructor fails before any field is read, so malformed JSON
                            // adds nothing for this key while other keys are still appended.
                            Log.e("JPushReceiver", "Get message extra JSON error!");
                        }

                        break;
                    default:
                        // Other keys are read as strings, so a value of another type shows as
                        // null.
                        sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
                        break;
                }
            }
            return sb.toString();
        }
    }

}
