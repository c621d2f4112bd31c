/*
 * Plain data holder: a page number plus a float width and height.
 */
package cn.org.bjca.anysign.android.api.core;

public final class SignPosition {
	public int page;

	public float width;

	public float height;
}
