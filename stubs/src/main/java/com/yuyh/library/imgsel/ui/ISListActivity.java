// Stands in for ImageSelector 2.x's ui.ISListActivity (library not served).
package com.yuyh.library.imgsel.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's pictures, newest first. In single mode a tap returns that picture; in
 * multi mode taps toggle up to maxNum pictures and the confirm button returns them. Paths come
 * back as a string list under "result".
 */
public class ISListActivity extends Activity {
    public static final String INTENT_RESULT = "result";
    private static final int REQUEST_STORAGE = 1;
    private static final ArrayList<String> remembered = new ArrayList<>();

    private ISListConfig config;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private Button confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        config = (ISListConfig) getIntent().getSerializableExtra("config");
        if (config == null) {
            config = new ISListConfig.Builder().build();
        }
        if (config.rememberSelected) {
            selected.addAll(remembered);
        } else if (getIntent().getStringArrayListExtra("selected") != null) {
            selected.addAll(getIntent().getStringArrayListExtra("selected"));
        }
        if (Build.VERSION.SDK_INT >= 21 && config.statusBarColor != 0) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (config.titleBgDrawable != 0) {
            bar.setBackgroundResource(config.titleBgDrawable);
        }
        View back;
        if (config.backResId != 0) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(config.backResId);
            back = icon;
        } else {
            TextView text = new TextView(this);
            text.setText("返回");
            text.setTextColor(config.titleColor);
            back = text;
        }
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> finish());
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setTextSize(18);
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setBackgroundColor(config.btnBgColor);
        confirm.setTextColor(config.btnTextColor);
        confirm.setOnClickListener(v -> {
            if (!selected.isEmpty()) {
                finishWith(selected);
            }
        });
        confirm.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        bar.addView(confirm);
        updateConfirm();

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ImagesAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onImageClick(images.get(position)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);

        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "没有读取存储的权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void loadImages() {
        images.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void onImageClick(String path) {
        if (!config.multiSelect) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= config.maxNum) {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        updateConfirm();
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + config.maxNum + ")");
    }

    private void finishWith(ArrayList<String> paths) {
        if (config.rememberSelected) {
            remembered.clear();
            remembered.addAll(paths);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, new ArrayList<>(paths)));
        finish();
    }

    /** Square cells: the picture, and its number in the selection at the top right. */
    private class ImagesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ISListActivity.this);
                int side = getResources().getDisplayMetrics().widthPixels / 3;
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
                ImageView image = new ImageView(ISListActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TextView badge = new TextView(ISListActivity.this);
                badge.setTextColor(0xFFFFFFFF);
                badge.setBackgroundColor(0xFF3DAEFF);
                badge.setGravity(Gravity.CENTER);
                cell.addView(badge, new FrameLayout.LayoutParams(side / 5, side / 5, Gravity.TOP | Gravity.END));
            }
            String path = images.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            if (!ISNav.getInstance().displayImage(ISListActivity.this, path, image)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                image.setImageBitmap(BitmapFactory.decodeFile(path, options));
            }
            int index = selected.indexOf(path);
            TextView badge = (TextView) cell.getChildAt(1);
            badge.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            badge.setText(String.valueOf(index + 1));
            return cell;
        }
    }
}
