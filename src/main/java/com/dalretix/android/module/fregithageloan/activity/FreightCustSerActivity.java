/*
 * Shows a customer-service screen whose rows dial one of two fixed numbers, open a help page in
 * the in-app browser, show a QR-code image in a dialog, or share that image. ButterKnife binds the
 * three RelativeLayout fields in onCreate and routes each listed click to onViewClicked, which
 * switches on the view id. Both sharing paths decode the same drawable, write it through
 * ImageFileUtils as a temporary JPEG and expose it as a FileProvider URI whose authority is the
 * package name plus ".provider", so a provider with that authority must be declared for
 * getUriForFile to succeed.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.ImageFileUtils;
import com.dalretix.loantoc.truck.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FreightCustSerActivity extends FreightBaseAcitivity {
    @BindView(R.id.rl_cust_service_phone)
    RelativeLayout rlCustServicePhone;
    @BindView(R.id.rl_cust_service_phone1)
    RelativeLayout rlCustServicePhone1;
    @BindView(R.id.rl_cust_wechat)
    RelativeLayout rlCustWechat;//微信二微码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_cust_ser);
        // Binding must come after setContentView, because ButterKnife looks the views up in the
        // inflated layout and throws when a required id is not found.
        ButterKnife.bind(this);
    }

    /**
     * One handler serves the five listed view ids and dispatches on the id of the clicked view; an
     * id it does not list never reaches this method.
     */
    @OnClick({R.id.rl_cust_service_phone, R.id.rl_cust_service_phone1, R.id.rl_cust_wechat, R.id.tv_freight_common_q, R.id.iv_wechat_micr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_cust_service_phone:
                ActivityNavigator.dialPhone(this, "01055550100");
                break;
            case R.id.rl_cust_service_phone1:
                ActivityNavigator.dialPhone(this, "13900000000");
                break;
            case R.id.rl_cust_wechat:
                showQrCodeDialog();
                break;
            case R.id.tv_freight_common_q:
                startActivity(SimpleBrowserActivity.newIntent(this, "https://help.example/info/questions/index.html",true));
                break;
            case R.id.iv_wechat_micr_code:
                shareToSocialApps();
                break;
            default:
                break;
        }

    }

    /**
     * 分享微信 发送微信二维码图片出去，（添加微信好友）
     */
    private void shareToSocialApps() {
        // A resource id cannot be attached as a stream, so the drawable is decoded and saved to a
        // file that other apps can read through a content URI.
        Bitmap bitmapq1 = BitmapFactory.decodeResource(getResources(), R.mipmap.fre_cust_ser_icon);
        File jpeg = ImageFileUtils.saveTempJpeg(FreightCustSerActivity.this, bitmapq1);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", jpeg);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        PackageManager pm = getPackageManager();
        // With no flags, this returns every activity that accepts an image ACTION_SEND; the loop
        // below keeps only a few of them.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

        List<Intent> targetIntents = new ArrayList<Intent>();
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            String appName = ri.activityInfo.loadLabel(pm).toString();
            Log.e("appName", appName + "--" + ri.activityInfo.icon);
            // The icon resource id becomes a string so it can be compared with the fixed values
            // below; an activity that declares no icon of its own reports 0.
            String appIcon = ri.activityInfo.icon + "";
            // An app is kept only when its label and icon id match one of three fixed pairs: the
            // first label with icon 0, or either of two other labels with one of two fixed icon
            // ids. An app whose label matches but whose icon id differs is dropped.
            if (("QQ".equals(appName) && "0".equals(appIcon))
                    || ("微信".equals(appName) || "WeChat".equals(appName)) && "2130840166".equals(appIcon)
                    || ("微信".equals(appName) || "WeChat".equals(appName)) && "2130839042".equals(appIcon)) {//微信 2130839042
                // Each kept app gets its own explicit intent naming its package and activity, so
                // the chooser can list it directly.
                Intent target = new Intent();
                ComponentName component = new ComponentName(packageName, ri.activityInfo.name);
                target.setComponent(component);
                target.setAction(Intent.ACTION_SEND);
                target.setType("image/*");
                target.putExtra(Intent.EXTRA_STREAM, uri);
                // The label and icon come from the ResolveInfo, so the chooser shows each entry
                // under that app's own name and picture.
                LabeledIntent labeledIntent = new LabeledIntent(target, packageName, ri.loadLabel(pm), ri.icon);
                targetIntents.add(labeledIntent);
            }
        }
        // 没有可分享的应用时不弹出选择框
        if (targetIntents.isEmpty()) {
            // Returning here also keeps remove(0) below from throwing IndexOutOfBoundsException on
            // an empty list.
            return;
        }
        // Reversing makes the last match the chooser's base intent, and the rest become extra
        // entries. For example, matches [A, B, C] reverse to [C, B, A], so C is the base and B and
        // A are added.
        Collections.reverse(targetIntents);
        Intent initial = targetIntents.remove(0);
        Intent chooser = Intent.createChooser(initial, "请选择您要分享的方式");
        // EXTRA_INITIAL_INTENTS takes a Parcelable array, so the remaining intents are copied into
        // a typed array. With a single match this array is empty and only the base intent is
        // offered.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new LabeledIntent[targetIntents.size()]));
        startActivity(chooser);
    }

    //显示微信二维码
    private void showQrCodeDialog() {
        final Dialog qrCodeDialog = new Dialog(this);
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.fre_cust_ser_icon);
        //点击二维码时保存图片并分享到微信
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This builds the same temporary JPEG and URI as shareToSocialApps, but sends
                    // to one fixed activity named by package and class instead of filtering query
                    // results.
                    Bitmap bitmapq1 = BitmapFactory.decodeResource(getResources(), R.mipmap.fre_cust_ser_icon);
                    File jpeg = ImageFileUtils.saveTempJpeg(FreightCustSerActivity.this, bitmapq1);
                    Uri uri = FileProvider.getUriForFile(FreightCustSerActivity.this, getPackageName() + ".provider", jpeg);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    ComponentName cop = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareImgUI");
                    sendIntent.setComponent(cop);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Without this grant the receiving app has no permission to read the
                    // FileProvider content URI.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(sendIntent, "分享到微信添加");

                    startActivity(chooser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The ImageView is the dialog's whole content, so tapping the image itself starts the
        // share.
        qrCodeDialog.setContentView(imageView);
        qrCodeDialog.show();
    }
}
