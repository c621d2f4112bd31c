/*
 * Receives the outcome of each alias or tag operation that is not retried.
 */
package com.dalretix.android.module.push.alias;

public interface AliasTagCallback
{
    void onActionSuccess(AliasTagResult result);

    void onActionFailure(ActionType actionType, boolean isAlias, int errorCode);
}
