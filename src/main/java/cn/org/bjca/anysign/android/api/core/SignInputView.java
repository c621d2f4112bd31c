/*
 * A BoardView subclass with no behaviour of its own; it passes every constructor argument except
 * the CommentView to BoardView, so the owner is not stored here.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.UI.BoardView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.FlipPanel.BoardSize;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

final class SignInputView extends BoardView {

    SignInputView(CommentView commentView, CommentInputType commentInputType, Context ctx, ViewGroup.LayoutParams layoutParams, DrawableCache theme, CommentConfig commentParams, BoardSize boardSize) {
        super(commentInputType, ctx, layoutParams, theme, commentParams, boardSize);
    }
}
