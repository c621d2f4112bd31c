/*
 * Drives one signing request. The static requestCode selects the session in SignDataStore whose
 * signIndex matches it. initView then uses that session's own display if it has one, or builds a
 * SignDialog, lays it out, keeps its View and attaches a SignCallbackAdapter. setRequestCode and
 * the store's sessions must be set before initView. release drops the singleton and resets
 * requestCode to -1, so the next getInstance builds a fresh manager.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.callback.SignatureListener;
import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignDisplay;
import cn.org.bjca.anysign.android.api.core.domain.SignatureData;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.util.AnySignLogger;

public class SignManager {
	private SignDataStore dataStore;
	private Context context;
	SignSettings session;
	SignatureListener callback;
	DrawableCache config;
	SignatureData signResult;
	SignDisplay signView;
	static int requestCode;
	private View view;

	static  {
		// -1 means no request is active, and release restores this value.
		requestCode = -1;
	}

	private static volatile SignManager instance = null;

	private SignManager() {

		dataStore = SignDataStore.getInstance();
		config = DrawableCache.getInstance(context);
		config.clearCaches();
		// The callback is copied from SignDataStore when the instance is built.
		callback = SignDataStore.getCallback();
	}

	public static void setRequestCode(int requestCode) {
		SignManager.requestCode = requestCode;
	}

	public static SignManager getInstance() {
		if (SignManager.instance == null) {
			synchronized (SignManager.class) {
				if (SignManager.instance == null)
					SignManager.instance = new SignManager();
			}
		}

		return SignManager.instance;
	}

	public final void setContext(Context context) {
		this.context = context;
	}


	public final int initView() {
		for(SignBase sb : dataStore.getSessions()) {
			// The first session whose signIndex equals requestCode is used. If none matches,
			// session keeps its previous value.
			if(sb.signIndex == SignManager.requestCode) {
				session = (SignSettings)sb;
				break;
			}
		}

		if(this.session.callback != null)
			this.signView = this.session.callback;
		else {
			this.signView = new SignDialog(context, session);
		}

		SignDisplay signView = this.signView;
		signResult = new SignatureData();

		// Layout failures are logged. A missing class shows a centred toast, and an out-of-memory
		// error sends a result with imageHeight 31000404. The listener is still attached
		// afterwards, and initView returns 0 in every case.
		try {
			signView.layoutContent();
			this.view = signView.getView();
		} catch (Throwable t) {
			String msg = t.getMessage();
			if(msg != null)
				AnySignLogger.logStackTrace(msg);

            if(t instanceof NoClassDefFoundError) {
				Toast toast = Toast.makeText(context, "没有检测到拍照签名所用的插件包", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
            }

			if(t instanceof OutOfMemoryError && callback != null) {
				signResult.imageWidth = SignManager.requestCode - 200;
				signResult.signatureType = SignatureType.SIGN_TYPE_SIGN;
				// out-of-memory error code
				signResult.imageHeight = 31000404;
				callback.onResult(signResult);
			}
		}

		signView.setListener(new SignCallbackAdapter(this));
		return 0;
	}

	public final void release() {
		SignManager.instance = null;
		this.view = null;
		this.dataStore = null;
		this.session = null;
		SignManager.requestCode = -1;
		this.config = null;
	}

	public final View getView() {
		return this.view;
	}
}
