/*
 * Holds a limit type and an expiry as strings, both with fixed defaults.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class SignLimit {
	@SerializedField
	public String limitType = "3";

	@SerializedField
	public String expire = "99999999";
}
