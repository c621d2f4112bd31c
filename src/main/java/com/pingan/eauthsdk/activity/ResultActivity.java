/*
 * Displays one face-detection result. In initContent, called after the toolbar base class has
 * inflated activity_result, the launching intent is read once into fields: the face image bytes
 * are decoded into a bitmap and seven float measurements are pulled. Then initView binds these to
 * an image view and labelled text views. Loading must finish before initView, because the views
 * are filled from the fields rather than from the intent.
 */
package com.pingan.eauthsdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.resources.R;
import com.pingan.eauthsdk.util.ImageDecoder;
import com.pingan.eauthsdk.activity.base.BaseToolBarActivity;

/**
 *
 *@描述 : 检测结果界面
 */
public class ResultActivity extends BaseToolBarActivity {

    /**
     * Cached launching intent so loadBitmap and loadDetectionResults read the same object; set by
     * loadIntent before either of them runs.
     */
    private Intent mIntent;
    private ImageView faceImageView;
    private Bitmap faceBitmap;
    private float mYaw;
    private float mPitch;
    private float motionBlurness;
    private float eyeHwratio;
    private float brightness;
    private float mRotate;
    private float mouthMotion;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        loadIntent();
        initView();
    }

    private void loadIntent() {
        mIntent = getIntent();
        loadBitmap();
        loadDetectionResults();
    }

    private void loadBitmap() {
        byte[] data = mIntent.getByteArrayExtra("DetectorBitmapData");
        // Decoding goes through the project's ImageDecoder with a null second argument; whatever
        // it returns is stored unchanged and later passed straight to setImageBitmap.
        faceBitmap = ImageDecoder.decode(data, null);
    }

    private void loadDetectionResults() {
        // Each missing extra falls back to 0, so an absent measurement shows as "Yaw:0.0" rather
        // than failing.
        mYaw = mIntent.getFloatExtra("DetectorYaw", 0);
        mPitch = mIntent.getFloatExtra("DetectorPitch", 0);
        motionBlurness = mIntent.getFloatExtra("DetectorMotionblurness", 0);
        eyeHwratio = mIntent.getFloatExtra("DetectorEyeHwratio", 0);
        brightness = mIntent.getFloatExtra("DetectorBrightness", 0);
        mRotate = mIntent.getFloatExtra("DetectorRotate", 0);
        mouthMotion = mIntent.getFloatExtra("DetectorMouthMotion", 0);
    }

    private void initView() {
        // Literal title rather than a string resource; setTitle ignores only empty text, so this
        // always replaces the toolbar title.
        setTitle("比对结果");
        faceImageView = (ImageView) findViewById(R.id.iv_face);
        TextView yawView = (TextView) findViewById(R.id.tv_yaw);
        TextView pitchView = (TextView) findViewById(R.id.tv_pitch);
        TextView motionBlurnessView = (TextView) findViewById(R.id.tv_motionBlurness);
        TextView eyeHwratioView = (TextView) findViewById(R.id.tv_eyeHwratio);
        TextView brightnessView = (TextView) findViewById(R.id.tv_brightness);
        TextView rotateView = (TextView) findViewById(R.id.tv_rotate);
        TextView mouthMotionView = (TextView) findViewById(R.id.tv_mouthMotion);

        faceImageView.setImageBitmap(faceBitmap);
        // Float concatenation uses Java's default float text, so a yaw of 12.5f shows as
        // "Yaw:12.5".
        yawView.setText("Yaw:" + mYaw);
        pitchView.setText("Pitch:" + mPitch);
        motionBlurnessView.setText("MotionBlurness:" + motionBlurness);
        eyeHwratioView.setText("EyeHwratio:" + eyeHwratio);
        brightnessView.setText("Brightness:" + brightness);
        rotateView.setText("Rotate:" + mRotate);
        mouthMotionView.setText("MouthMotion:" + mouthMotion);
    }
}
