/*
 * Pairs a signing limit with a signing header as one serialized unit.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class SignBundle {
	@SerializedField
	public SignLimit limit;
	
	@SerializedField
	public SignHeader header;
}
