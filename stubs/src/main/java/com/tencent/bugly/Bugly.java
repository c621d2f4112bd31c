// Stand-in for Tencent Bugly (crash reporting and upgrade service): the real SDK reports to its vendor's servers,
// which can't be reached here, and its classes don't pass the JVM's bytecode check under Robolectric.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    /** Tags later crash reports with the user; there is no report server here, so nothing is sent. */
    public static void setUserId(Context context, String id) {
    }
}
