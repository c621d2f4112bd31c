package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

/**
 * The Class DismissAdapter.
 */
final class DismissAdapter implements DialogInterface.OnDismissListener {

    /**
     * The owner.
     */
    private CommentView owner;

    /**
     * Instantiates a new dismiss adapter.
     *
     * @param view the view
     */
    DismissAdapter(CommentView view) {
        this.owner = view;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Forwards every dismissal to the owner's listener. The listener must be set before the
        // dialog can be dismissed.
        owner.listener.onDismiss();
    }
}
