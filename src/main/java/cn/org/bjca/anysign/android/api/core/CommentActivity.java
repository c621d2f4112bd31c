/*
 * Hosts the comment-capture screen full screen. It reads an int extra from the launching intent
 * and hands it to the shared SignatureManager as the sign type. It then starts the manager with
 * this activity as context, shows the manager's view, and releases the manager when destroyed.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class CommentActivity extends Activity {

    private SignatureManager commentController = null;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // the intent used to start the activity
        Intent commentIntent = getIntent();
        Bundle extras = commentIntent.getExtras();


        int massIndex = extras.getInt("MassIndex");

        commentController = SignatureManager.getInstance();
        commentController.setSignType(massIndex);
        commentController.setContext(this);
        commentController.start();

        setContentView(commentController.getView());
        CommentView.setActivity(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        commentController.release();
    }
}
