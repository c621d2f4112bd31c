/*
 * Receives picked or captured image paths, with a result code and slot index.
 */
package com.dalretix.android.module.insurance.imageselect;

import java.util.List;

public interface ImageSelectCallback {
    void onImagesSelected(List<String> images, int result_code, int index);
}
