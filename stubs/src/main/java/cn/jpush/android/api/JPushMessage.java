// Stands in for JPush's cn.jpush.android.api.JPushMessage: the result of an alias or tag operation.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

/**
 * Outcome of one alias/tag request, matched to it by sequence. Error code 0 is success.
 */
public class JPushMessage implements Serializable
{
    private final int sequence;
    private final int errorCode;
    private String alias;
    private Set<String> tags;
    private String checkTag;
    private boolean tagCheckStateResult;

    JPushMessage(int sequence, int errorCode)
    {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    JPushMessage alias(String alias)
    {
        this.alias = alias;
        return this;
    }

    JPushMessage tags(Set<String> tags)
    {
        this.tags = tags;
        return this;
    }

    JPushMessage checkTag(String tag, boolean bound)
    {
        this.checkTag = tag;
        this.tagCheckStateResult = bound;
        return this;
    }

    public int getSequence()
    {
        return sequence;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getAlias()
    {
        return alias;
    }

    public Set<String> getTags()
    {
        return tags;
    }

    public String getCheckTag()
    {
        return checkTag;
    }

    public boolean getTagCheckStateResult()
    {
        return tagCheckStateResult;
    }
}
