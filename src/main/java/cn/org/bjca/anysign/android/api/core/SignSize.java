package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class SignSize {
    @SerializedField
    public int width;
    @SerializedField
    public int height;
    @SerializedField
    public String Unit = "dp";

    public SignSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Stores the pixel size converted to the unit, as the signature path does. Any other Unit
     * value leaves width and height unchanged.
     */
    public void setSize(DrawableCache theme, int width, int height) {

        if ("dp".equals(this.Unit)) {

            this.width = theme.pxToDp(width);
            this.height = theme.pxToDp(height);
        } else if ("pt".equals(Unit)) {

            this.width = theme.scaleSmall(width);
            this.height = theme.scaleSmall(height);
        }
    }
}
