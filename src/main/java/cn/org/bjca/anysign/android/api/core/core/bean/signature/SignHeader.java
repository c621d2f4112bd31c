/*
 * Header for a signature payload: a fixed version string, document name and id, a device snapshot
 * built at construction, and stroke data set by the caller.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class SignHeader {
	@SerializedField
	public String version = "3.2";

	@SerializedField
	public String docName;

	@SerializedField
	public String docId;

	@SerializedField
	public DeviceInfo deviceInfo = new DeviceInfo();

	@SerializedField
	public StrokeData strokeData;
}
