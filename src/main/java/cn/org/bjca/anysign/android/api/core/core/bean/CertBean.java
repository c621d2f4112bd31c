/*
 * Holds a certificate's id and name as two serialized string fields.
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class CertBean
{
    @SerializedField
    public String certId;
    @SerializedField
    public String certName;
}
