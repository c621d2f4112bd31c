package cn.org.bjca.anysign.android.api.callback;

/**
 * Callback interface for a signing flow; onData passes a handle id together with the PDF bytes.
 */
public interface SignCallback {
	
	public void onFinish();
	
	public void onCancel();
	
	public void onData(int handleId,byte[]pdf);
	
	public void onDismiss();
	
}
