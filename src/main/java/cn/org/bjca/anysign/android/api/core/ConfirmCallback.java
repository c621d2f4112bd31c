/*
 * Forwards the edit text's confirm event by calling CommentView.updateHighlight with the owning
 * view.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.FaceEditText;

final class ConfirmCallback implements FaceEditText.OnConfirmListener {

    private CommentView owner;

    ConfirmCallback(CommentView commentView) {
        owner = commentView;
    }

    @Override
    public final void onConfirm() {
        CommentView.updateHighlight(owner);
    }
}
