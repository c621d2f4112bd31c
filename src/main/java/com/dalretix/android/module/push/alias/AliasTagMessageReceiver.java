/*
 * Hands the alias, tag and tag-check results that JPush broadcasts to the helper held by
 * PushManager, which tells them apart by sequence number. PushManager.init must have run first, or
 * getAliasTagHelper returns null.
 */
package com.dalretix.android.module.push.alias;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dalretix.android.module.push.PushManager;

public class AliasTagMessageReceiver extends JPushMessageReceiver
{
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message)
    {
        PushManager.getInstance().getAliasTagHelper().onOperatorResult(message);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage message)
    {
        PushManager.getInstance().getAliasTagHelper().onOperatorResult(message);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage message)
    {
        PushManager.getInstance().getAliasTagHelper().onOperatorResult(message);
    }
}
