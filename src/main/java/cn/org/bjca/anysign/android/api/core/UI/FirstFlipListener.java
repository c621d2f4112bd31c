/*
 * Sends each sign change of the left pad to flipLeft with clearing on.
 */
package cn.org.bjca.anysign.android.api.core.UI;

final class FirstFlipListener implements SignatureView.SignChangeListener {
    private FaceTextLayout layout;

    FirstFlipListener(FaceTextLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onSignChanged() {
        layout.flipLeft(true);
    }

}
