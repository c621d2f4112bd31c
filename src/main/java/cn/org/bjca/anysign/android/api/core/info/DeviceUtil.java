package cn.org.bjca.anysign.android.api.core.info;

import android.os.Build;

import java.util.UUID;

/**
 * Device identity sent with recognition requests.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** A UUID that stays the same on one device build. */
    public static String getUUID() {
        String seed = Build.BRAND + "|" + Build.MODEL + "|" + Build.ID + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }
}
