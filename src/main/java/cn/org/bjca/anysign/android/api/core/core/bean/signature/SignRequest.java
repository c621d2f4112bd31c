/*
 * Collects the settings of a signing request and turns them into JSON through the shared
 * JsonSerializer. The settings are title, subtitle, required and readonly flags, lists of file,
 * text and image items, the algorithm name, a remark and an expiry.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;
import cn.org.bjca.anysign.android.api.core.CachetConfig;
import cn.org.bjca.anysign.android.api.core.SignBase;
import cn.org.bjca.anysign.android.api.core.SignItem;
import cn.org.bjca.anysign.android.api.core.core.json.JsonSerializer;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;

import java.util.ArrayList;

public class SignRequest {
    
    @SerializedField
    public String title = null;
    
    @SerializedField 
    public String subtitle = null;
    
    /**
     * Starts null, so the Nonce default value only appears once a caller assigns an instance.
     */
    @SerializedField
    public Nonce nonce;
    
    @SerializedField
    public boolean required = false;
    
    @SerializedField
    public boolean readonly = false;
    
    @SerializedField
    public ArrayList<CachetConfig> fileList;
    
    @SerializedField
    public ArrayList<SignBase> textList;
    
    @SerializedField
    public ArrayList<SignItem> imageList;
    
    /**
     * Takes the value SignConfig.keyAlgorithm has when the request is constructed; later changes
     * to that field do not reach existing requests.
     */
    @SerializedField
    public String signType = SignConfig.keyAlgorithm;
    
    @SerializedField
    public String remark = "";
    
    @SerializedField
    public String expire = "";


    /**
     * Passes its runtime class rather than a fixed class, so a subclass instance is handed to the
     * serializer with its own type.
     */
    public String toJson()
    {
        return JsonSerializer.getInstance().toJson(this,this.getClass());
    }
}
