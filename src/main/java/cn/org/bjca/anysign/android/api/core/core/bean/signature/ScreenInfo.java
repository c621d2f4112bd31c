/*
 * Carries screen description fields for serialization: five strings plus integer width and height,
 * all left unset until a caller fills them.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class ScreenInfo {
	@SerializedField
	public String model;

	@SerializedField
	public String manufacturer;

	@SerializedField
	public String resolution;

	@SerializedField
	public String density;

	@SerializedField
	public String buildId;

	@SerializedField
	public int width;

	@SerializedField
	public int height;
}
