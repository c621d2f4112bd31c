// Stands in for Baidu OCR's capture screen (com.baidu.ocr.ui.camera.CameraActivity). Its capture runs
// the SDK's licensed quality check (extra "nativeToken"), which has no licence here: the screen closes
// at once with RESULT_CANCELED and no photo.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
