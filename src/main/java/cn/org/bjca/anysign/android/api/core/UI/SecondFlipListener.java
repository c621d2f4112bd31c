package cn.org.bjca.anysign.android.api.core.UI;

final class SecondFlipListener implements SignatureView.SignChangeListener {
    private FaceTextLayout snapshot;

    SecondFlipListener(FaceTextLayout t2) {
        snapshot = t2;
    }

    @Override
    public final void onSignChanged() {
        // Any change on the right pad runs flipRight with clear set.
        snapshot.flipRight(true);
    }

}
