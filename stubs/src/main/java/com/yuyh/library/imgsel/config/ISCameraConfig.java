// Stands in for ImageSelector 2.x's config.ISCameraConfig (library not served).
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

/**
 * Settings of the camera screen.
 */
public class ISCameraConfig implements Serializable {
    /** Cropping is not offered by this stand-in; callers ask for none. */
    public boolean needCrop;

    public static class Builder {
        private final ISCameraConfig config = new ISCameraConfig();

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public ISCameraConfig build() {
            return config;
        }
    }
}
