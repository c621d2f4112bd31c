/*
 * Sends each sign change of the right pad to flipRight with clearing on.
 */
package cn.org.bjca.anysign.android.api.core.UI;

final class SecondFlipListener implements SignatureView.SignChangeListener {
    private FaceTextLayout layout;

    SecondFlipListener(FaceTextLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onSignChanged() {
        layout.flipRight(true);
    }

}
