/*
 * Plain holder of signing metadata: version, app id, signer id and name, a time string and a
 * TextInfo.
 */
package cn.org.bjca.anysign.android.api.core.info;

public class SignInfo {
    public String version;
    public String appId;
    public TextInfo textInfo;
    public String signerId;
    public String signerName;
    public String signTime;
}
