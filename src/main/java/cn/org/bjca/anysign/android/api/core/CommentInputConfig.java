/*
 * Plain data holder with an input type and three public int fields; it has no behavior.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

public final class CommentInputConfig {
	protected CommentInputType inputType;

	public int minLength;

	public int maxLength;

	public int index;
}
