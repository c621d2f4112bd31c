/*
 * Lists the platform permissions that DrawableCache.getMissingPermissions compares with the ones
 * this package requests, and holds a static permission list that callers can replace through its
 * setter.
 */
package cn.org.bjca.anysign.android.api.config;

import android.Manifest;

import java.util.ArrayList;

public class PermissionConfig {

	public static final String[] permissions = new String[] {
	Manifest.permission.INTERNET,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA,
	};

	private static ArrayList<String> cachedPermissions;

	public static void setCachedPermissions(ArrayList<String> cachedPermissions) {
		PermissionConfig.cachedPermissions = cachedPermissions;
	}

}
