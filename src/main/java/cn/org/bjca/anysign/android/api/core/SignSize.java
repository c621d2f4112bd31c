package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.json.annotation.SerializedField;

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
     * Both units store the numbers as given, and theme is not read. Any other Unit value leaves
     * width and height unchanged.
     */
    public void setSize(DrawableCache theme, int width, int height) {

        if ("dp".equals(this.Unit)) {

            this.width = width;
            this.height = height;
        } else if ("pt".equals(Unit)) {

            this.width = width;
            this.height = height;
        }
    }
}
