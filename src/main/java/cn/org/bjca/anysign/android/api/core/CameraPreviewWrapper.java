/*
 * Adapts a camera Preview into a PictureCapture by handing it to the superclass constructor.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.PictureCapture;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class CameraPreviewWrapper extends PictureCapture {

    CameraPreviewWrapper(SignDialog owner, Preview preview) {
        super(preview);
    }
}
