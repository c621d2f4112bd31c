/*
 * Runnable that turns on face detection for the stored camera preview each time it runs; the
 * dialog argument is not kept.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class FaceDetectionTask implements Runnable {

    private final Preview preview;

    FaceDetectionTask(SignDialog dialog, Preview preview) {
        this.preview = preview;
    }

    @Override
    public final void run() {
        this.preview.setFaceDetection(true);
    }
}
