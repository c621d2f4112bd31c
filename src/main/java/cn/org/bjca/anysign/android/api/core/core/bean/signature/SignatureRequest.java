/*
 * Wraps a signing request for transport. It holds a fixed protocol version and client type, a sign
 * id and name, certificate details and the request data string, and toJson serializes it through
 * the shared JsonSerializer.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;
import cn.org.bjca.anysign.android.api.core.core.bean.CertBean;
import cn.org.bjca.anysign.android.api.core.core.json.JsonSerializer;

public class SignatureRequest
{
    @SerializedField
    public String protocolVersion="4.7";

    @SerializedField
    public String clientType="PAD";

    @SerializedField
    public String signId;

    @SerializedField
    public String signName;

    @SerializedField
    public CertBean certBean;

    /**
     * 签名请求数据
     */
    @SerializedField
    public String signData;

    public String toJson()
    {
        return JsonSerializer.getInstance().toJson(this,this.getClass());
    }
}
