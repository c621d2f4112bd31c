/*
 * Connects a signing display's callbacks to the SignManager and builds the SignatureData result
 * for the manager's callback. onData stores the raw bytes. onFinish renders the signature, applies
 * the session's sign rule and size unit, encodes the session and reports the result. onCancel and
 * onDismiss forward those events. Every result reports requestCode minus 200 as its index and
 * SIGN_TYPE_SIGN as its type.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.callback.SignCallback;
import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.util.AnySignLogger;

final class SignCallbackAdapter implements SignCallback {
	private SignManager manager;
	
	SignCallbackAdapter(SignManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onData(int signatureFrom, byte[] signatureData) {
		this.manager.signResult.imageData = signatureData;
	}

	@Override
	public final void onFinish() {		
		// Both onFinish and onCancel clear signView, so a finish that arrives after either of them
		// returns here.
		if(this.manager.signView == null)
			return;
		
		SignSettings session = this.manager.session;
		float scaleFactor = this.manager.config.getDensity();
		
		try {
			Bitmap signBitmap;

			// Below a density of 2.9, the session bitmap is rendered at SignConfig.scaleRatio and
			// the returned bitmap at 1. At 2.9 or more, one render at 1 is made and copied as a
			// mutable ARGB_8888 bitmap. Normal input renders the view; other input types render
			// the bitmap.
			if(scaleFactor < 2.9f) {
				session.bitmap = (session.inputType == SignInputType.Normal) ?
						this.manager.signView.renderSignView(SignConfig.scaleRatio) : this.manager.signView.renderSignBitmap(SignConfig.scaleRatio);
				signBitmap = (session.inputType == SignInputType.Normal) ?
						this.manager.signView.renderSignView(1f) : this.manager.signView.renderSignBitmap(1f);
			}
			else {
				session.bitmap = (session.inputType == SignInputType.Normal) ?
						this.manager.signView.renderSignView(1f) : this.manager.signView.renderSignBitmap(1f);
				signBitmap = session.bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}

			// The sign rule receives the pixel size of the returned bitmap.
			session.signRule.applyXYZRule(this.manager.config, signBitmap.getWidth(), signBitmap.getHeight());

			SignSize tabSize = session.signSize;
			DrawableCache dc = this.manager.config;
			// For dp or pt units, the stored size is replaced by the bitmap size converted through
			// DrawableCache. Any other unit keeps its existing values.
			if("dp".equals(tabSize.Unit)) {
				tabSize.width = dc.pxToDp(signBitmap.getWidth());
				tabSize.height = dc.pxToDp(signBitmap.getHeight());
			}
			else if("pt".equals(tabSize.Unit)) {
				tabSize.width = dc.scaleSmall(signBitmap.getWidth());
				tabSize.height = dc.scaleSmall(signBitmap.getHeight());
			}
			session.encodeBitmap();
			
			if(this.manager.callback != null) {
				// imageWidth carries the request code offset back by 200; for example, requestCode
				// 203 reports 3. imageHeight is 0 on this path and 31000404 on the out-of-memory
				// path.
				this.manager.signResult.imageWidth = SignManager.requestCode - 200;
				this.manager.signResult.signatureType = SignatureType.SIGN_TYPE_SIGN;
				this.manager.signResult.imageHeight = 0;
				this.manager.signResult.signatureImage = signBitmap;

				// The file name is returned only when erasing is allowed and the whole header
				// chain down to strokeInfo.imageId is present.
				if(session.allowErase && session.signData != null && session.signData.header != null
						&& session.signData.header.strokeData != null
						&& session.signData.header.strokeData.strokeInfo != null
						&& session.signData.header.strokeData.strokeInfo.imageId != null) {
					this.manager.signResult.fileName = session.fileName;
				}

				this.manager.callback.onResult(this.manager.signResult);
			}

			// Clearing fileName, bitmap and signView after reporting releases this session's large
			// objects, and the null signView makes a second onFinish return early.
			session.fileName = null;
			session.bitmap = null;
			this.manager.signView = null;
		} catch (Throwable t) {
			// Any failure is logged when it has a message. Only an OutOfMemoryError produces a
			// result; other errors reach the callback with nothing and leave signView set.
			String msg = t.getMessage();
			if(msg != null)
				AnySignLogger.logStackTrace(msg);

			if(t instanceof OutOfMemoryError && this.manager.callback != null) {
				this.manager.signResult.imageWidth = SignManager.requestCode - 200;
				this.manager.signResult.signatureType = SignatureType.SIGN_TYPE_SIGN;
				// out-of-memory error code
				this.manager.signResult.imageHeight = 31000404;
				this.manager.callback.onResult(this.manager.signResult);
			}
		}
	}

	@Override
	public final void onCancel() {
		this.manager.signView = null;
		if(this.manager.callback != null)
			this.manager.callback.onCancel(SignManager.requestCode - 200,
					SignatureType.SIGN_TYPE_SIGN);
	}

	@Override
	public final void onDismiss() {
		if(this.manager.callback != null)
			this.manager.callback.onSignatureType(SignManager.requestCode - 200,
					SignatureType.SIGN_TYPE_SIGN);
	}
}
