// Stands in for BGAPhotoPicker's activity.BGAPhotoPickerActivity (library not served).
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Picture picker screen, on the ImageSelector stand-in's picture grid.
 */
public class BGAPhotoPickerActivity extends ISListActivity {

    /**
     * imageDir (camera shots) and pauseOnScroll are not used: the grid has no camera cell and
     * loads thumbnails as they show.
     */
    public static Intent newIntent(Context context, File imageDir, int maxChooseCount,
                                   ArrayList<String> selectedImages, boolean pauseOnScroll) {
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(maxChooseCount > 1)
                .maxNum(maxChooseCount)
                .rememberSelected(false)
                .needCamera(false)
                .title("选择图片")
                .titleColor(0xFF000000)
                .build();
        return new Intent(context, BGAPhotoPickerActivity.class).putExtra("config", config)
                .putStringArrayListExtra("selected", selectedImages);
    }

    /** The picked paths of a result. */
    public static ArrayList<String> getSelectedImages(Intent intent) {
        return intent.getStringArrayListExtra(INTENT_RESULT);
    }
}
