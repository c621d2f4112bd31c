/*
 * Gives the comment screen its own BoardView subclass. The constructor passes the input type,
 * context, layout params, drawables, comment config and board size straight to BoardView and adds
 * no behaviour of its own.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.UI.BoardView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.FlipPanel.BoardSize;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

final class CommentInputView extends BoardView {
	
	CommentInputView(CommentView view, CommentInputType pType, Context context, ViewGroup.LayoutParams params, DrawableCache config, CommentConfig cparams, BoardSize boardSize) {
		super(pType, context, params, config, cparams, boardSize);
	}

}
