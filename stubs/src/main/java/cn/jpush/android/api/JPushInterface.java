// Stands in for JPush's cn.jpush.android.api.JPushInterface (push service client). No push server here:
// the registration id is made on the device, alias and tags are kept in the app's preferences, and every
// result reaches the app as the service's broadcasts would (REGISTRATION to the app's JPushReceiver,
// RECEIVE_MESSAGE to its JPushMessageReceiver). Messages and notifications come only when a run sends
// their broadcasts (cn.jpush.android.intent.MESSAGE_RECEIVED etc.).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface
{
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** Action of the alias/tag result broadcast and its extras, read by JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_RESULT = "cn.jpush.android.RESULT";
    public static final String OPERATION_ALIAS = "alias";
    public static final String OPERATION_TAGS = "tags";
    public static final String OPERATION_CHECK_TAG = "check_tag";

    /** JPush's error code for an invalid alias or tag. */
    private static final int ERROR_INVALID = 6001;

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_service";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug)
    {
        debugMode = debug;
    }

    /**
     * Registers the device once (a random id kept for good) and announces the id by broadcast.
     */
    public static void init(Context context)
    {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null)
        {
            id = Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("registration_id", id).apply();
        }
        log("registered: " + id);
        send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /** The id from init, or "" while the device is not registered. */
    public static String getRegistrationID(Context context)
    {
        return prefs(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias)
    {
        if (alias == null || alias.trim().isEmpty())
        {
            reply(context, OPERATION_ALIAS, new JPushMessage(sequence, ERROR_INVALID));
            return;
        }
        prefs(context).edit().putString("alias", alias).apply();
        reply(context, OPERATION_ALIAS, new JPushMessage(sequence, 0).alias(alias));
    }

    public static void getAlias(Context context, int sequence)
    {
        reply(context, OPERATION_ALIAS, new JPushMessage(sequence, 0).alias(prefs(context).getString("alias", null)));
    }

    public static void deleteAlias(Context context, int sequence)
    {
        prefs(context).edit().remove("alias").apply();
        reply(context, OPERATION_ALIAS, new JPushMessage(sequence, 0));
    }

    public static void setTags(Context context, int sequence, Set<String> tags)
    {
        changeTags(context, sequence, tags, true, true);
    }

    public static void addTags(Context context, int sequence, Set<String> tags)
    {
        changeTags(context, sequence, tags, false, true);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags)
    {
        changeTags(context, sequence, tags, false, false);
    }

    public static void cleanTags(Context context, int sequence)
    {
        prefs(context).edit().remove("tags").apply();
        reply(context, OPERATION_TAGS, new JPushMessage(sequence, 0));
    }

    public static void getAllTags(Context context, int sequence)
    {
        reply(context, OPERATION_TAGS, new JPushMessage(sequence, 0).tags(storedTags(context)));
    }

    public static void checkTagBindState(Context context, int sequence, String tag)
    {
        boolean bound = storedTags(context).contains(tag);
        reply(context, OPERATION_CHECK_TAG, new JPushMessage(sequence, 0).checkTag(tag, bound));
    }

    /** Reports that the user opened the given message; there is no statistics server to take it. */
    public static void reportNotificationOpened(Context context, String msgId)
    {
        log("notification opened: " + msgId);
    }

    /** Replaces (clear), adds or removes tags; empty tags or an empty set are refused. */
    private static void changeTags(Context context, int sequence, Set<String> tags, boolean clear, boolean add)
    {
        if (tags == null || tags.isEmpty() || tags.contains("") || tags.contains(null))
        {
            reply(context, OPERATION_TAGS, new JPushMessage(sequence, ERROR_INVALID));
            return;
        }
        Set<String> stored = clear ? new HashSet<String>() : storedTags(context);
        if (add)
        {
            stored.addAll(tags);
        }
        else
        {
            stored.removeAll(tags);
        }
        prefs(context).edit().putStringSet("tags", stored).apply();
        reply(context, OPERATION_TAGS, new JPushMessage(sequence, 0).tags(new HashSet<>(stored)));
    }

    private static Set<String> storedTags(Context context)
    {
        return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
    }

    private static void reply(Context context, String operation, JPushMessage message)
    {
        log(operation + " result " + message.getErrorCode() + " for sequence " + message.getSequence());
        send(context, new Intent(ACTION_RECEIVE_MESSAGE)
                .putExtra(EXTRA_OPERATION, operation)
                .putExtra(EXTRA_RESULT, message));
    }

    /** Broadcasts to the app's own receivers, as the service does (category = package name). */
    private static void send(Context context, Intent intent)
    {
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context)
    {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message)
    {
        if (debugMode)
        {
            Log.d(TAG, message);
        }
    }
}
