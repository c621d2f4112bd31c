/*
 * Carries the data of a successful alias or tag operation to AliasTagCallback.onActionSuccess,
 * copied from the JPushMessage together with the action's type and alias flag.
 */
package com.dalretix.android.module.push.alias;

import java.util.Set;

public class AliasTagResult
{
    public ActionType actionType;

    public boolean isAliasAction;

    public Set tags;

    public String alias;

    public String checkTag;

    public boolean checkTagState;

    @Override
    public String toString()
    {
        return "Result{" +
                "actionType=" + actionType +
                ", isAliasAction=" + isAliasAction +
                ", tags=" + tags +
                ", alias='" + alias + '\'' +
                ", checkTag='" + checkTag + '\'' +
                ", checkTagState=" + checkTagState +
                '}';
    }
}
