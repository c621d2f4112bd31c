/*
 * Describes a signature image for serialization. Defaults are a width of 180 held as a string,
 * format zip and large integer maximum sizes, while URL, id, name and screen info start unset.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class SignImageInfo {
	@SerializedField
	public String width = "180";

	/**
	 * 表示最大的图片宽度
	 */
	@SerializedField
	public int maxWidth = 99999;

	/**
	 * 表示最大图片高度
	 */
	@SerializedField
	public int maxHeight = 99999;
	
	@SerializedField
	public String imageUrl;
	
	@SerializedField
	public String imageId;
	
	@SerializedField
	public String imageName;
	
	@SerializedField
	public String format = "zip";

	@SerializedField
	public ScreenInfo screenInfo;
}
