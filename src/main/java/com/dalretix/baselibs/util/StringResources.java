/*
 * Looks up string resources through the application context, returning null instead of throwing
 * when the lookup or formatting fails, for example for an unknown resource ID.
 */
package com.dalretix.baselibs.util;

import com.dalretix.baselibs.AppContext;

public class StringResources {


    public static String getString(int resId) {

        try {
            return AppContext.getApplication().getString(resId);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(int resId, Object... formatArgs) {
        try {
            return AppContext.getApplication().getString(resId, formatArgs);

        } catch (Exception e) {
            return null;
        }
    }

}
