/*
 * Holds the serialized settings for one cachet: an enabled flag, its id, the signer and a sign
 * rule.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class CachetConfig {
	@SerializedField
	public boolean enabled = false;

	@SerializedField
	protected String cachetId = "";
	
	@SerializedField
	public Signer signer;

    @SerializedField
    protected SignRule signRule;
	
	public CachetConfig(String cachetId, Signer signer) {
        // A null or empty id throws IllegalArgumentException before any field is set.
        if(cachetId == null || cachetId.length() == 0)
            throw new IllegalArgumentException("addCachet parameter tid is null or empty");

		this.cachetId = cachetId;
		this.signer = signer;
        // The rule is always of the server-side-config type and is keyed by the same id as the
        // cachet.
        this.signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
        this.signRule.setServerConfigRule(cachetId);
	}
}
