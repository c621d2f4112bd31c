/*
 * Holds a serialized location string together with an integer page number.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class SignPosition {
	@SerializedField
	public String location;

	@SerializedField
	public int page;
}
