/*
 * Holds the single app-wide push setup. init starts JPush once and builds the alias/tag helper and
 * the message helper, which the receivers later reach through getInstance. setAlias and setTags
 * only forward to the alias/tag helper, so init must run before them, or that field is still null.
 */
package com.dalretix.android.module.push;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.elvishew.xlog.XLog;
import com.dalretix.android.module.push.alias.AliasTagHelper;
import com.dalretix.android.module.push.message.MessageHelper;

import java.util.Set;

public final class PushManager
{
    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    private AliasTagHelper aliasTagHelper;

    private MessageHelper messageHelper;

    public static PushManager getInstance()
    {
        return INSTANCE;
    }

    private PushManager()
    {

    }

    public void init(Context context, boolean debug)
    {
        // A non-null context marks init as done, so later calls are ignored, even ones with a
        // different debug flag.
        if (this.context == null)
        {
            this.context = context.getApplicationContext();
            this.aliasTagHelper = new AliasTagHelper(context);
            this.messageHelper = new MessageHelper(context);
            JPushInterface.setDebugMode(debug);
            JPushInterface.init(this.context);

            XLog.d(JPushInterface.getRegistrationID(context));
        }
    }

    public AliasTagHelper getAliasTagHelper()
    {
        return aliasTagHelper;
    }

    public MessageHelper getMessageHelper()
    {
        return messageHelper;
    }

    public void setAlias(@NonNull String alias)
    {
        aliasTagHelper.setAlias(alias);
    }

    public void setTags(@NonNull Set<String> tags)
    {
        aliasTagHelper.setTags(tags);
    }
}
