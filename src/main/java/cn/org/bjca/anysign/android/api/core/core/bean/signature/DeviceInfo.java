/*
 * Takes a snapshot of device properties from android.os.Build when an instance is created, all
 * stored as strings for serialization, while imei is fixed to the literal None.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import android.os.Build;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class DeviceInfo {
	/**
	 * Despite its name, this field carries the OS release string.
	 */
	@SerializedField
	public String Name = Build.VERSION.RELEASE;
	@SerializedField
	public String brand = Build.BRAND + "";
	@SerializedField
	public String imei = "None";
	@SerializedField
	public String sdkVersion = Build.VERSION.SDK_INT + "";
	@SerializedField
	public String cpuAbi = Build.CPU_ABI;
	@SerializedField
	public String buildId = Build.ID;
}
