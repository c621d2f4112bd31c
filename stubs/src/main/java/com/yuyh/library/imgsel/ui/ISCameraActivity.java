// Stands in for ImageSelector 2.x's ui.ISCameraActivity (library not served).
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Asks the device's camera app for a photo and returns the path of the JPEG it is saved to under
 * "result". The camera app hands back its preview-size picture (no output file is shared).
 */
public class ISCameraActivity extends Activity {
    private static final int REQUEST_CAMERA = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo != null) {
            File file = FileUtils.createFile(new File(FileUtils.createRootPath(this), System.currentTimeMillis() + ".jpg"));
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().putExtra(ISListActivity.INTENT_RESULT, file.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
