/*
 * SignatureGridView built from the same context, layout, drawables, per value and comment
 * settings, with the BoardView passed in kept as its owner.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.SignatureGridView;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;

final class BoundPanel extends SignatureGridView {
    BoundPanel(BoardView outer, Context context, ViewGroup.LayoutParams layout,
            DrawableCache resourceConfig, int per, CommentConfig commentConfig) {
        // The grid's own setup runs in the superclass before owner is assigned.
        super(context, layout, resourceConfig, per, commentConfig);
        owner = outer;
    }

    private BoardView owner;
}
