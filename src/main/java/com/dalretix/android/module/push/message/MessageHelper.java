/*
 * Turns JPush custom messages into local notifications and logs received and opened JPush
 * notifications. onCustomMessageReceived first passes the raw bundle to every listener. It then
 * parses the MESSAGE JSON, picks title and content, and uses extras.type and extras.url to choose
 * where a tap leads: usually MainActivity with a bundle of routing keys, or a browser page for web
 * links. When the app is in front, some routes open PushNotifyShowDialogActivity at once and post
 * nothing. The static notificationId is shared with createPendingIntent, so each posted
 * notification and its PendingIntent use the same number.
 */
package com.dalretix.android.module.push.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.ocr.ui.R;
import com.elvishew.xlog.XLog;
import com.dalretix.android.App;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.loan.PushNotifyShowDialogActivity;
import com.dalretix.android.module.mainpage.MainActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHelper
{
    /**
     * Receives every custom message before it is parsed, even ones that end up posting no
     * notification.
     */
    private ArrayList<MessageListener> listeners = new ArrayList<>();

    /**
     * Next notification id. createPendingIntent reads it as the request code before
     * onCustomMessageReceived posts with notificationId++, so both share one value. It is static,
     * so every MessageHelper instance counts on from the same number.
     */
    public static int notificationId = 1;

    private NotificationManager notificationManager;

    /**
     * Created with the first notification posted on Android O or later, then reused for this
     * instance's later ones.
     */
    private NotificationChannel notificationChannel;

    public MessageHelper(Context context)
    {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }


    /**
     * Logs the fields of a notification JPush delivered; nothing else is done with it.
     */
    void onNotificationReceived(Context context, Bundle extras)
    {
        // getInt gives 0 when the id is missing, so a missing id logs as "0".
        String id = String.valueOf(extras.getInt("cn.jpush.android.NOTIFICATION_ID"));
        String title = extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String alert = extras.getString("cn.jpush.android.ALERT");
        String extra = extras.getString("cn.jpush.android.EXTRA");
        Log.e("MessageHelper", "onNotificationReceived: id = " + id
                + ", title = " + title + ", alert = " + alert + ", extra = " + extra);
    }


    void onNotificationOpened(Context context, Bundle extras)
    {
        String id = String.valueOf(extras.getInt("cn.jpush.android.NOTIFICATION_ID"));
        String title = extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String alert = extras.getString("cn.jpush.android.ALERT");
        String extra = extras.getString("cn.jpush.android.EXTRA");
        Log.e("MessageHelper", "onNotificationOpen: id = " + id
                + ", title = " + title + ", alert = " + alert + ", extra = " + extra);

        // Reports the open back to JPush with the message id taken from the same extras.
        String msgId = extras.getString("cn.jpush.android.MSG_ID");
        JPushInterface.reportNotificationOpened(context, msgId);
    }


    void onCustomMessageReceived(Context context, Bundle extras)
    {
        // MESSAGE goes into extra, the JSON parsed below; EXTRA, in extral, is only logged.
        String extra = extras.getString("cn.jpush.android.MESSAGE");
        String extral = extras.getString("cn.jpush.android.EXTRA");
        extras.getString("cn.jpush.android.MSG_ID");
        // ALERT is the first choice for the content; title1 and title2 are the first and second
        // choices for the title.
        String content = extras.getString("cn.jpush.android.ALERT");
        String title1 = extras.getString("cn.jpush.android.TITLE");
        String title2 = extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.e("MessageHelper", "onCustomMessageReceive: message = " + extra + ", extra = " + extral);

        // Listeners run before any parsing, so they also see messages whose MESSAGE field is empty
        // or invalid.
        for (MessageListener listener : listeners)
        {
            listener.onCustomMessage(context, extras);
        }


        // With an empty MESSAGE, nothing is posted.
        if (!TextUtils.isEmpty(extra))
        {
            // 解析标准推送消息
            try
            {
                JSONObject recvJson = new JSONObject(extra);

                // The title falls back from TITLE to NOTIFICATION_CONTENT_TITLE to the JSON
                // "title" field to the app name. With both extras empty and JSON
                // {"content":"Due"}, the title is the app name.
                String title = TextUtils.isEmpty(title1)
                        ? TextUtils.isEmpty(title2)
                        ? recvJson.optString("title", context.getString(R.string.app_name))
                        : title2 : title1;
                // The content falls back from ALERT to the JSON "content" field, which optString
                // turns into an empty string when absent.
                content = TextUtils.isEmpty(content)
                        ? recvJson.optString("content") : content;

                JSONObject extrasJson = recvJson.optJSONObject("extras");
                // Without an "extras" object, no notification is posted at all.
                if (extrasJson != null)
                {
                    // A missing type gives -1, which matches no case, so the notification opens
                    // MainActivity through the default intent.
                    int type = extrasJson.optInt("type", -1);
                    // An absent url reads as an empty string.
                    String url = extrasJson.optString("url");
                    PendingIntent pi = null;
                    switch (type)
                    {
                        // Type 1: in front, the dialog activity shows the content and nothing is
                        // posted; otherwise the same bundle goes into the notification's
                        // MainActivity intent.
                        case 1:
                            //站内文字弹窗
                            boolean isInFront = App.AppState.isInFront();
                            XLog.e("isInFront: " + isInFront);

                            Bundle bundle = new Bundle();
                            bundle.putString("content", content);
                            bundle.putInt("action", 3);
                            bundle.putInt("typeAction", 2);

                            if (isInFront)
                            {
                                // Returns before the notification code, so notificationId is not
                                // advanced for messages shown as a dialog.
                                context.startActivity(PushNotifyShowDialogActivity.createIntent(context, bundle));
                                return;
                            }

                            pi = createPendingIntent(context, bundle);

                            break;
                        case 2:
                            // An empty url leaves pi null, so the notification falls back to the
                            // default intent.
                            if (TextUtils.isEmpty(url)) break;
                            // The url is a route name and a loanNo value joined by '#', e.g.
                            // "RepaymentPlan#A1" gives params ["RepaymentPlan", "A1"]. A route
                            // without the second part leaves pi null, and the default intent is
                            // used.
                            String[] params = url.split("#");
                            // Every branch below stores the route name under "url" and the second
                            // part under "loanNo".
                            if ("SubmitRepaymentPlan".equals(params[0]))
                            {
                                //使用已保存页面url， content
                                if (params.length >= 2)
                                {
                                    isInFront = App.AppState.isInFront();
                                    XLog.e("isInFront: " + isInFront);

                                    bundle = new Bundle();
                                    bundle.putString("url", params[0]);
                                    bundle.putString("loanNo", params[1]);
                                    bundle.putString("content", content);

                                    // In front, typeAction 8 goes to the dialog and the method
                                    // returns before posting; in the background, typeAction -1 and
                                    // action 3 go into the notification's intent instead.
                                    if (isInFront)
                                    {
                                        bundle.putInt("typeAction", 8);
                                        context.startActivity(PushNotifyShowDialogActivity.createIntent(context, bundle));
                                        return;
                                    }

                                    bundle.putInt("action", 3);
                                    bundle.putInt("typeAction", -1);
                                    pi = createPendingIntent(context, bundle);
                                }

                            }
                            else if ("RepaymentPlan".equals(params[0]))
                            {
                                //打开表单根据 loanNo
                                if (params.length >= 2)
                                {
                                    // Unlike the window routes, this route always posts a
                                    // notification: isInFront is only logged, and content is not
                                    // put into the bundle.
                                    isInFront = App.AppState.isInFront();
                                    XLog.e("isInFront: " + isInFront);

                                    bundle = new Bundle();
                                    bundle.putString("loanNo", params[1]);
                                    bundle.putString("url", params[0]);
                                    bundle.putInt("action", 3);
                                    bundle.putInt("typeAction", -1);
                                    pi = createPendingIntent(context, bundle);

                                }
                            }
                            else if ("RepaymentPlanWin".equals(params[0]))
                            {
                                //弹窗使用已保存的页面url， content
                                if (params.length >= 2)
                                {
                                    isInFront = App.AppState.isInFront();
                                    XLog.e("isInFront: " + isInFront);

                                    bundle = new Bundle();
                                    bundle.putString("url", params[0]);
                                    bundle.putString("loanNo", params[1]);
                                    bundle.putString("content", content);
                                    if (isInFront)
                                    {
                                        bundle.putInt("typeAction", 8);
                                        context.startActivity(PushNotifyShowDialogActivity.createIntent(context, bundle));
                                        return;
                                    }

                                    bundle.putInt("action", 3);
                                    bundle.putInt("typeAction", -1);
                                    pi = createPendingIntent(context, bundle);
                                }
                            }
                            else if ("OnlineReconciliation".equals(params[0]))
                            {
                                //打开在线对账 loanNo
                                if (params.length >= 2)
                                {

                                    // When no session is logged in, pi stays null, and the
                                    // notification opens the default MainActivity intent without
                                    // this bundle.
                                    if (SessionManager.getInstance().isLoggedIn()) //需要登录
                                    {
                                        bundle = new Bundle();
                                        bundle.putString("url", params[0]);
                                        bundle.putString("loanNo", params[1]);
                                        bundle.putString("content", content);
                                        bundle.putInt("typeAction", -1);
                                        bundle.putInt("action", 3);
                                        pi = createPendingIntent(context, bundle);
                                    }
                                }
                            }
                            else if ("OnlineReconciliationWin".equals(params[0]))
                            {
                                //弹窗页面使用已保存的页面url， content
                                if (params.length >= 2)
                                {
                                    isInFront = App.AppState.isInFront();
                                    XLog.e("isInFront: " + isInFront);

                                    bundle = new Bundle();
                                    bundle.putString("url", params[0]);
                                    bundle.putString("loanNo", params[1]);
                                    bundle.putString("content", content);
                                    if (isInFront)
                                    {
                                        bundle.putInt("typeAction", 8);
                                        context.startActivity(PushNotifyShowDialogActivity.createIntent(context, bundle));
                                        return;
                                    }

                                    bundle.putInt("typeAction", -1);
                                    bundle.putInt("action", 3);
                                    pi = createPendingIntent(context, bundle);
                                }
                            }
                            else if ("EarlyClearanceWin".equals(params[0]))
                            {
                                //使用已保存的页面url， content
                                if (params.length >= 2)
                                {
                                    isInFront = App.AppState.isInFront();
                                    XLog.e("isInFront: " + isInFront);

                                    bundle = new Bundle();
                                    bundle.putString("url", params[0]);
                                    bundle.putString("loanNo", params[1]);
                                    bundle.putString("content", content);
                                    if (isInFront)
                                    {
                                        // This route and MessageBoxWindow give the dialog
                                        // typeAction 2, not the 8 used by the other window routes.
                                        bundle.putInt("typeAction", 2);
                                        context.startActivity(PushNotifyShowDialogActivity.createIntent(context, bundle));
                                        return;
                                    }

                                    bundle.putInt("typeAction", -1);
                                    bundle.putInt("action", 3);
                                    pi = createPendingIntent(context, bundle);
                                }
                            }
                            else if ("MessageBox".equals(params[0]) && params.length >= 2)
                            {
                                //跳消息盒子
                                bundle = new Bundle();
                                // Reached only with both parts present; a bare "MessageBox"
                                // matches no branch and leaves pi null.
                                bundle.putString("url", params[0]);
                                bundle.putString("loanNo", params[1]);
                                bundle.putString("content", content);
                                bundle.putInt("typeAction", -1);
                                bundle.putInt("action", 3);
                                pi = createPendingIntent(context, bundle);
                            }
                            else if ("MessageBoxWindow".equals(params[0]) && params.length >= 2)
                            {
                                //使用已保存的页面url， content
                                isInFront = App.AppState.isInFront();
                                XLog.e("isInFront: " + isInFront);

                                bundle = new Bundle();
                                bundle.putString("url", params[0]);
                                bundle.putString("loanNo", params[1]);
                                bundle.putString("content", content);
                                if (isInFront)
                                {
                                    bundle.putInt("typeAction", 2);
                                    context.startActivity(PushNotifyShowDialogActivity.createIntent(context, bundle));
                                    return;
                                }

                                bundle.putInt("typeAction", -1);
                                bundle.putInt("action", 3);
                                pi = createPendingIntent(context, bundle);
                            }
                            break;
                        case 3:
                        case 4:

                            // Types 3 and 4 with no url return without posting anything, unlike
                            // type 2, which still posts with the default intent.
                            if (TextUtils.isEmpty(url)) return;

                            boolean needParams = type == 3; //类型3是需要拼参数信息, 类型4的url则直接打开
                            if (url.toLowerCase().startsWith("http"))
                            {
                                // The notification's id as request code, so each keeps its own url.
                                pi = PendingIntent.getActivity(context, notificationId,
                                        SimpleBrowserActivity.newIntent(context, url, needParams), 0);
                            }

                            break;

                    }


                    // Every path that gets here posts a notification; a null pi means a tap opens
                    // MainActivity with no routing extras.
                    if (pi == null) pi = createDefaultPendingIntent(context);

                    // The builder's channel id must match the channel created below on Android O
                    // and later.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "MessageHelper")
                            .setContentTitle(title)
                            .setContentText(content)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setNumber(1)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setWhen(System.currentTimeMillis())
                            .setTicker(content)
                            .setChannelId("MessageHelper")
                            .setContentIntent(pi);
                    Notification notification = mBuilder.build();
                    // Assigning flags replaces those the builder set, so auto-cancel holds only
                    // because FLAG_AUTO_CANCEL is part of this value.
                    notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT
                            | Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
                    // The channel is made once per instance and takes its name from the title of
                    // the first notification that creates it; later titles don't rename it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationChannel == null)
                    {
                        notificationChannel = new NotificationChannel("MessageHelper",
                                title, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.RED);
                        notificationChannel.setShowBadge(true);

                        notificationManager.createNotificationChannel(notificationChannel);
                    }

                    // Posts under the current id, the same request code just given to the
                    // PendingIntent, then advances it: e.g. id 1 for this notification and 2 for
                    // the next.
                    notificationManager.notify(notificationId++, notification);
                }
            }
            catch (JSONException e)
            {
                // Invalid MESSAGE JSON posts nothing; the listeners have already been called.
                e.printStackTrace();
            }
        }
    }


    /**
     * A MainActivity intent with no extras, used when a message names no route this code can
     * build.
     */
    public static PendingIntent createDefaultPendingIntent(Context context)
    {
        return createPendingIntent(context, null);
    }

    public static PendingIntent createPendingIntent(Context context, Bundle bundle)
    {
        // CLEAR_TOP brings an existing MainActivity to the top and drops the activities above it;
        // NEW_TASK allows launching from a non-activity context.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null)
            intent.putExtras(bundle);

        // The id of the notification about to be posted is the request code, so each notification
        // keeps its own extras; FLAG_UPDATE_CURRENT replaces those of a reused id.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
