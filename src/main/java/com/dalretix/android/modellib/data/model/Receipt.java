/*
 * A Gson data holder for one receipt, with each field tied to its JSON key.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class Receipt {
    @SerializedName("receiptid")
    public String receiptid;
    /**
     * Reads either receiptdate or edittime from incoming JSON, and the last one seen wins if both
     * appear. When writing, Gson always uses receiptdate.
     */
    @SerializedName(value = "receiptdate", alternate = "edittime")
    public String receiptdate;
    @SerializedName("receiptmessage")
    public String receiptmessage;
    @SerializedName("receipttitle")
    public String receipttitle;
    @SerializedName("receipturl")
    public String receipturl;
    @SerializedName("receiptamout")
    public String receiptamout;

}
