/*
 * Base for serialized signature items: signValue, type, signatureBean and encodedData carry
 * SerializedField, while the unannotated enabled, selected and modified flags start as true, false
 * and false.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignPosition;
import cn.org.bjca.anysign.serialize.annotation.SerializedField;

public class SignItem implements Cloneable {

    public SignItem() {
        encodedData = null;
        enabled = true;
        selected = false;
        modified = false;
    }

    @SerializedField
    public String signValue;
    @SerializedField
    protected int type;
    @SerializedField
    protected SignPosition signatureBean;
    @SerializedField
    protected String encodedData;
    public boolean enabled;
    public boolean selected;
    public boolean modified;
}
