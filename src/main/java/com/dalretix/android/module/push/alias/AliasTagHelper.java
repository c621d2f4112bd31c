/*
 * Sends alias and tag operations to JPush and matches the asynchronous results back to them.
 * execute stamps each AliasAction with a new sequence number and keeps it in pendingActions until
 * onOperatorResult, called from AliasTagMessageReceiver, sees a result with the same sequence.
 * Successes and non-retryable errors go to every registered callback. The two retryable codes
 * re-run the same action a minute later on the main thread, under a fresh sequence.
 */
package com.dalretix.android.module.push.alias;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.Set;

public class AliasTagHelper
{
    /**
     * Static, so numbers stay unique across helper instances; JPush echoes it back through
     * JPushMessage.getSequence.
     */
    private static int sequence = 0;

    private final Context context;

    private final Handler handler;

    private SparseArray<AliasAction> pendingActions = new SparseArray<>();

    private ArrayList<AliasTagCallback> callbacks = new ArrayList<>();

    public AliasTagHelper(Context context)
    {
        this.context = context.getApplicationContext();
        // Retries are posted to the main looper, so they run there whichever thread delivered the
        // failing result.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * An empty alias deletes the current one (JPush refuses to set "").
     */
    public void setAlias(@NonNull String alias)
    {
        execute(new AliasAction(alias.isEmpty() ? ActionType.DELETE : ActionType.SET, alias));
    }

    public void setTags(@NonNull Set<String> tags)
    {
        execute(new AliasAction(ActionType.SET, tags));
    }

    private void execute(AliasAction action)
    {
        Log.e("AliasTagHelper", "start set tags or alias: " + action);
        // Incremented before use, so the first action gets 1; a retried action gets a new number,
        // not its old one.
        sequence++;
        pendingActions.put(sequence, action);
        if (action.isAliasAction)
        {
            switch (action.actionType)
            {
                case SET:
                    JPushInterface.setAlias(context, sequence, action.alias);
                    break;
                case GET:
                    JPushInterface.getAlias(context, sequence);
                    break;
                case DELETE:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                // ADD, CLEAN and CHECK have no alias call, so the entry is dropped at once and no
                // result will arrive for it.
                default:
                    pendingActions.remove(sequence);
                    break;
            }
        }
        else
        {
            switch (action.actionType)
            {
                case SET:
                    JPushInterface.setTags(context, sequence, action.tags);
                    break;
                case GET:
                    JPushInterface.getAllTags(context, sequence);
                    break;
                case DELETE:
                    JPushInterface.deleteTags(context, sequence, action.tags);
                    break;
                case ADD:
                    JPushInterface.addTags(context, sequence, action.tags);
                    break;
                case CLEAN:
                    JPushInterface.cleanTags(context, sequence);
                    break;
                // Needs at least one tag; only the first in the set's iteration order is checked.
                case CHECK:
                    JPushInterface.checkTagBindState(context, sequence,
                            (String) action.tags.toArray()[0]);
                    break;
                default:
                    pendingActions.remove(sequence);
                    break;
            }
        }
    }

    void onOperatorResult(JPushMessage jPushMessage)
    {
        int sequence = jPushMessage.getSequence();
        AliasAction action = pendingActions.get(sequence);
        // Unknown sequences, such as a second result for one already removed, are only logged.
        if (action == null)
        {
            Log.e("AliasTagHelper", "onAliasTagResult: lost action");
        }
        else
        {
            // Removed before dispatch, so a retry, which stores the action again under a new
            // sequence, leaves no stale entry behind.
            pendingActions.remove(sequence);
            int errorCode = jPushMessage.getErrorCode();
            // Zero means success; the result carries the action's type and alias flag plus what
            // JPush returned.
            if (errorCode == 0) // success
            {
                AliasTagResult result = new AliasTagResult();
                result.actionType = action.actionType;
                result.checkTag = jPushMessage.getCheckTag();
                result.tags = jPushMessage.getTags();
                result.alias = jPushMessage.getAlias();
                result.checkTagState = jPushMessage.getTagCheckStateResult();
                result.isAliasAction = action.isAliasAction;
                Log.e("AliasTagHelper", "set tag or alias success: " + result);
                for (AliasTagCallback callback : callbacks)
                {
                    callback.onActionSuccess(result);
                }
            }
            else if (isRetryableError(errorCode))
            {
                Log.e("AliasTagHelper", "retry set tag or alias: actionType = "
                        + action.actionType + ", isAlias = " + action.isAliasAction + ", errorCode = " + errorCode);
                retryAction(action);
            }
            else
            {
                Log.e("AliasTagHelper", "set tag or alias failure: actionType = "
                        + action.actionType + ", isAlias = " + action.isAliasAction + ", errorCode = " + errorCode);
                for (AliasTagCallback callback : callbacks)
                {
                    callback.onActionFailure(action.actionType, action.isAliasAction, errorCode);
                }
            }
        }


    }

    /**
     * Waits 1000 * 60 = 60000 ms, one minute, then calls execute again; each retry that fails
     * again with a retryable code schedules another one a minute later.
     */
    private void retryAction(AliasAction action)
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                execute(action);
            }
        }, 1000 * 60);
    }


    /**
     * Only error codes 6002 and 6014 lead to a retry; every other non-zero code goes to the
     * failure callbacks.
     */
    private boolean isRetryableError(int errorCode)
    {
        return errorCode == 6002 || errorCode == 6014;
    }

}
