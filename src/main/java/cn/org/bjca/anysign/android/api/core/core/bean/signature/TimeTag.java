/*
 * Namespace for an enum of three placements relative to a signature image.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

public class TimeTag {
	
	public enum Position {
		above_sign_img,
		below_sign_img,
		to_right_of_sign_img
	}
}
