/*
 * Finishes a recognition run according to msg.what: 1 accepts the strokes and confirms the dialog,
 * 2 reports that no network is available and clears the pad, and 3 shows resultText (or a fixed
 * message when it is "-1") and clears the pad. Each path cancels and drops the progress dialog; 1
 * and 3 also interrupt the worker thread if it is still running.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ResultHandler extends Handler {
    private SignDialog owner;
    ResultHandler(SignDialog dialog){
        owner = dialog;
    }
    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {

            case 1:

                if(null != owner.progressDialog)
                {
                    owner.progressDialog.cancel();
                    owner.progressDialog = null;
                }
                // The trace is reset before confirm(), which reads the pad's sign data and then
                // closes the dialog.
                owner.signView.resetTrace();
                // Cases 1 and 3 call isAlive() directly, so worker must be set before these
                // messages arrive.
                if(owner.worker.isAlive())
                {
                    owner.worker.interrupt();
                    owner.worker  = null;
                }
                owner.confirm();
                break;
            case 2:
                Toast.makeText(owner.context.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_LONG).show();
                owner.signView.clear();
                if(null != owner.progressDialog)
                {
                    owner.progressDialog.cancel();
                    owner.progressDialog = null;
                }
                break;
            case 3:
                // Case 3 also expects resultText to be non-null.
                if(owner.resultText.equals("-1")){
                    Toast.makeText(owner.context.getApplicationContext(), "书写不正确！", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(owner.context.getApplicationContext(), owner.resultText, Toast.LENGTH_LONG).show();
                }

                owner.signView.clear();
                if(owner.worker.isAlive())
                {
                    owner.worker.interrupt();
                    owner.worker  = null;
                }
                if(null != owner.progressDialog)
                {
                    owner.progressDialog.cancel();
                    owner.progressDialog = null;
                }
                break;

            default:
                break;
        }
    }
}
