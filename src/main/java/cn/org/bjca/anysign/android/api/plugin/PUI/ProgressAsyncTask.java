package cn.org.bjca.anysign.android.api.plugin.PUI;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

/**
 * This class is designed to display a progress dialog during the pending
 * operation.
 * 定义了在执行耗时操作时候的等待状态的对话框状态。
 */
public abstract class ProgressAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private ProgressDialog progressDialog;
	private String msg;

	/**
	 * A null context is rejected here. The dialog can be neither cancelled nor touched away, so it
	 * closes only in onPostExecute or onCancelled.
	 */
	public ProgressAsyncTask(Context context, String msg) {
		if (context == null) {
			throw new IllegalArgumentException(
					"parameter context could not be null");
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// The window feature must be requested before the dialog is shown.
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		this.msg = msg;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMessage(msg);
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Result result) {
		progressDialog.dismiss();
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		// The first progress value must be a String. An empty call or any other type throws.
		progressDialog.setMessage((String) values[0]);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		progressDialog.dismiss();
		super.onCancelled();
	}
}
