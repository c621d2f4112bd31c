/*
 * Signature request settings built on SignBase. Size limits default to 800 by 600, pen size to 150
 * by 120, and width and height to 0. When useVideo is set, PhotoCaptureCallback sends the captured
 * photo to face detection.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.Interface.SignDisplay;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;

public class SignSettings extends SignBase {

    public SignDisplay callback;

    public int maxWidth = 800;

    public int maxHeight = 600;

    public float penWidth = 150f;

    public float penHeight = 120f;

    public int width;

    public int height;

    public boolean allowErase = false;

    public boolean allowUndo = false;

    public boolean useVideo = false;

    protected SignInputType inputType = SignInputType.Normal;

    public String title;

    public SignSettings(int index, SignRule signRule, Signer user) {
        this.signIndex = index;
        this.signRule = signRule;
        this.signer = user;
    }
}
