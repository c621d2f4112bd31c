/*
 * Process-wide store for signing setup. It holds lists of sign entries, session settings, view
 * groups, input items and cachet configs, plus a session tag and key and a static
 * SignatureListener. The instance is created lazily with double-checked locking on a volatile
 * field. Getters return the live lists, so callers add to and read them directly. clearAll empties
 * every list and nulls the tag and key, but the static callback is not touched.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

import cn.org.bjca.anysign.android.api.callback.SignatureListener;

public class SignDataStore {
	private ArrayList<SignBase> entries;
	private ArrayList<SignSettings> sessions;
	private ArrayList<SignViewConfig> groups;
	private ArrayList<SignItem> inputs;
	
	private ArrayList<CachetConfig> tags;
	
	private static SignatureListener callback;
	
	private String sessionTag;
	private String sessionKey;
	
	private static volatile SignDataStore instance = null;
	
	private SignDataStore() {
		this.entries = new ArrayList<SignBase>();
		this.sessions = new ArrayList<SignSettings>();
		this.groups = new ArrayList<SignViewConfig>();
		this.inputs = new ArrayList<SignItem>();
		this.tags = new ArrayList<CachetConfig>();
	}
	
	protected static void setCallback(SignatureListener callback) {
		SignDataStore.callback = callback;
	}

	/**
	 * The volatile field lets the second null check, taken under the class lock, see a fully built
	 * instance, so concurrent first calls create only one store.
	 */
	public static SignDataStore getInstance() {			
		if(SignDataStore.instance == null) {
			synchronized(SignDataStore.class) {
				if(SignDataStore.instance == null)
					SignDataStore.instance = new SignDataStore();
			}
		}
		
		return SignDataStore.instance;
	}
	
	protected static SignatureListener getCallback() {
		return SignDataStore.callback;
	}
	
	protected final void setSessionTag(String sesstionTag) {
		this.sessionTag = sesstionTag;
	}
	
	protected final String getSessionTag() {
		return this.sessionTag;
	}
	
	protected final void setSessionKey(String sesstionKey) {
		this.sessionKey = sesstionKey;
	}
	
	protected final String getSessionKey() {
		return this.sessionKey;
	}
	
	/**
	 * Sessions are cleared too, so any lookup by requestCode after this call finds nothing until
	 * sessions are added again.
	 */
	public void clearAll() {
		this.sessions.clear();
        this.entries.clear();
	
		this.groups.clear();
		this.inputs.clear();
		this.tags.clear();
		
		this.sessionTag = null;
		this.sessionKey = null;
	}
	
	protected final ArrayList<SignItem> getInputs() {
		return this.inputs;
	}
	
	protected final ArrayList<CachetConfig> getTags() {
		return this.tags;
	}

    public ArrayList<SignBase> getEntries() {
        return this.entries;
    }

	public ArrayList<SignSettings> getSessions() {
		return this.sessions;
	}
	
	public ArrayList<SignViewConfig> getGroups() {
		return this.groups;
	}
}
