// Stands in for JPush's cn.jpush.android.service.JPushMessageReceiver: the base of the app's receiver of
// alias/tag results (declared in the manifest for action cn.jpush.android.intent.RECEIVE_MESSAGE).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Hands each result broadcast by {@link JPushInterface} to the callback of its operation kind.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        JPushMessage message = (JPushMessage) intent.getSerializableExtra(JPushInterface.EXTRA_RESULT);
        String op = intent.getStringExtra(JPushInterface.EXTRA_OPERATION);
        if (message == null || op == null)
        {
            return;
        }
        switch (op)
        {
            case JPushInterface.OPERATION_ALIAS:
                onAliasOperatorResult(context, message);
                break;
            case JPushInterface.OPERATION_CHECK_TAG:
                onCheckTagOperatorResult(context, message);
                break;
            default:
                onTagOperatorResult(context, message);
                break;
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message)
    {
    }

    public void onTagOperatorResult(Context context, JPushMessage message)
    {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message)
    {
    }
}
