/*
 * Maps between an integer code and a class in both directions. Code 0 stands for SignItemList, and
 * every other code or class falls outside the table.
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

import cn.org.bjca.anysign.android.api.core.SignItemList;

public class BeanTypes
{

    /**
     * Any code other than 0 yields null, so callers must check the result before using it.
     */
    public static final Class<?> classForCode(int machineId)
    {
        Class clazz = null;
        switch (machineId)
        {
            case 0:
                clazz = SignItemList.class;
                break;
            default:
                clazz = null;
                break;
        }
        return clazz;
    }

    /**
     * Returns -1 for null or for any other class. The match is by identity, so a subclass of
     * SignItemList also gets -1.
     */
    public static final int codeForClass(Class<?> clazz)
    {
        if (clazz == null)
        {
            return -1;
        }
        if (clazz == SignItemList.class)
        {
            return 0;
        }
        else
        {
            return -1;
        }
    }

}
