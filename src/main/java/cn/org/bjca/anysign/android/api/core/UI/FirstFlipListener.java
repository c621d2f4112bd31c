package cn.org.bjca.anysign.android.api.core.UI;

final class FirstFlipListener implements SignatureView.SignChangeListener {
    private FaceTextLayout snapshot;

    FirstFlipListener(FaceTextLayout t) {
        snapshot = t;
    }

    @Override
    public final void onSignChanged() {
        // Any change on the left pad runs flipLeft with clear set.
        snapshot.flipLeft(true);
    }

}
