/*
 * Hosts the signing screen full screen. It passes the "index" extra to SignManager as a static
 * request code, then initialises the manager's view with this activity as context and shows it. It
 * also registers this activity with SignDialog and SignActivityBase. The manager is released
 * before the superclass teardown runs.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class SignatureActivity extends Activity
{

    private SignManager signController = null;


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // the intent used to start the activity
        Intent signIntent = getIntent();
        Bundle extras = signIntent.getExtras();


        int massIndex = extras.getInt("index");

        signController = SignManager.getInstance();
        SignManager.setRequestCode(massIndex);
        signController.setContext(this);
        signController.initView();

        setContentView(signController.getView());
        SignDialog.setActivity(this);
        SignActivityBase.setActivity(this);
    }

    protected void onDestroy()
    {
        signController.release();
        super.onDestroy();
    }

    /**
     * Returns true for the back key so the press is reported as handled. Every other key returns
     * false without reaching the superclass handler.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }
}
