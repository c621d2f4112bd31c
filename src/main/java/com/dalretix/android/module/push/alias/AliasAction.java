/*
 * Describes one queued alias or tag operation. The constructor used sets isAliasAction, which
 * picks the branch in AliasTagHelper.execute, and leaves the other target field null.
 */
package com.dalretix.android.module.push.alias;

import java.util.Set;

public class AliasAction
{

    public ActionType actionType;

    public Set<String> tags;

    public String alias;

    public boolean isAliasAction;

    public AliasAction(ActionType actionType, Set<String> tags)
    {
        this.actionType = actionType;
        this.tags = tags;
        this.isAliasAction = false;
    }


    /**
     * Used for alias operations; AliasTagHelper.setAlias passes an empty alias here with DELETE.
     */
    public AliasAction(ActionType actionType, String alias)
    {
        this.actionType = actionType;
        this.alias = alias;
        this.isAliasAction = true;
    }

    @Override
    public String toString()
    {
        return "Action{" +
                "type=" + actionType +
                ", tags=" + tags +
                ", alias='" + alias + '\'' +
                ", isAliasAction=" + isAliasAction +
                '}';
    }
}
