/*
 * Builds an android.resource URI string naming a resource id in the given context's package.
 */
package com.dalretix.baselibs.util;

import android.content.Context;

import java.util.Locale;

public class ResourceUris {

    public static String getResourceUri(Context context, int resourceId) {
        return String.format(Locale.ROOT, "%s%s/%d",
                "android.resource://",
                context.getPackageName(),
                resourceId);
    }

}
