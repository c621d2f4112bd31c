/*
 * Four comment input modes; CommentConfig picks WhiteBoard unless changed.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public enum  CommentInputType{
	Scrollable, Normal, TwoScreen, WhiteBoard
}
