/*
 * Static helpers that build intents and start screens: animated starts, the phone dialer, this
 * app's system settings page, the main screen with optional tab and action extras, and the PDF
 * viewer. No state is kept, and each call builds a fresh Intent.
 */
package com.dalretix.android.module;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dalretix.android.PDFViewActivity;
import com.dalretix.android.module.mainpage.MainActivity;

public class ActivityNavigator {
    /**
     * On API 21 and later a scene-transition bundle is passed, while older versions start plainly.
     * overridePendingTransition(0, 0) then suppresses the default window animation in both cases.
     */
    public static void startActivityAnimated(Activity srcActivity, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	srcActivity.startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(srcActivity).toBundle());
        } else {
        	srcActivity.startActivity(intent);
        }
        srcActivity.overridePendingTransition(0, 0);
    }

    /**
     * Same steps as startActivityAnimated, with an explicit Intent built for the given class.
     */
    public static void startActivityAnimatedClass(Activity srcActivity, Class<? extends Activity> cls) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	srcActivity.startActivity(new Intent(srcActivity, cls), ActivityOptions
                    .makeSceneTransitionAnimation(srcActivity).toBundle());
        } else {
        	srcActivity.startActivity(new Intent(srcActivity, cls));
        }
        srcActivity.overridePendingTransition(0, 0);
    }
    
    public static void startActivityClass(Activity activity, Class<? extends Activity> cls) {
    	activity.startActivity(new Intent(activity, cls));
    }
    
    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. A
     * failure to start it, such as no app handling tel: URIs, is printed and ignored.
     */
    public static void dialPhone(Context mContext, String number){
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
    
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
    
    public static void openMainPage(Context context) {
        context.startActivity(MainActivity.createIntent(context));
    }

    public static void openMainWithAction(Context context, int action) {
        context.startActivity(MainActivity.createIntent(context)
                .putExtra("action", action));
    }

    /**
     * Puts both the tabPosition and action extras on one MainActivity intent.
     */
    public static void openMainWithTab(Context context, int tabPosition, int action) {
        context.startActivity(MainActivity.createIntent(context)
                .putExtra("tabPosition", tabPosition)
                .putExtra("action", action));
    }
    
    public static void openMainTab(Context context, int tabPosition) {
        context.startActivity(MainActivity.createIntent(context).putExtra("tabPosition", tabPosition));
    }

    public static void openPdfViewer(Activity act, String filePath, String fileName) {
        // The file path and display name travel as the pdf_file_path and pdf_file_name extras.
        act.startActivity(new Intent(act, PDFViewActivity.class).putExtra("pdf_file_path", filePath).putExtra("pdf_file_name", fileName));
    }
}
