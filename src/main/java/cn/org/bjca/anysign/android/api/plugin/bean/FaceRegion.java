/*
 * Public mutable fields for a region's edges, type, color and message.
 */
package cn.org.bjca.anysign.android.api.plugin.bean;

public class FaceRegion 
{
	public int left;
	public int top;
	public int right;
	public int type;
	public int color;
	public String msg;
}
