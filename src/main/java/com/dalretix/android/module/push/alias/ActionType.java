/*
 * Names the alias and tag operations AliasTagHelper can send to JPush; alias actions act only on
 * SET, GET and DELETE.
 */
package com.dalretix.android.module.push.alias;

public enum ActionType
{

    /**
     * 设置
     */
    SET,

    /**
     * 获取
     */
    GET,

    /**
     * 删除
     */
    DELETE,

    /**
     * 增加
     */
    ADD,

    /**
     * 清空
     */
    CLEAN,

    /**
     * 校验
     */
    CHECK
    ;


    @Override
    public String toString()
    {
        return super.toString();
    }
}
