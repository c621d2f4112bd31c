/*
 * One labelled point. Its index is the match key used by StrokeData and has no serialization
 * annotation, unlike the other fields.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class StrokePoint{
	public int index;
	@SerializedField
	public int bioType;
	@SerializedField
	public String label;
	@SerializedField
	public String text;
}
