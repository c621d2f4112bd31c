// Stand-in for Bugly's upgrade service (Beta): with no upgrade server here, a check finds no new version.
package com.tencent.bugly.beta;

public class Beta {

    /** Asks the upgrade server for a new version; there is none to be had, so nothing is shown. */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
