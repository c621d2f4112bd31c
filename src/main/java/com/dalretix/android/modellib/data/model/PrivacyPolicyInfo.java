/*
 * Gson target with the privacy policy text and two string lists, hrefsWords and policyHrefs.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrivacyPolicyInfo {
    @SerializedName("privacyPolicy")
    public String privacyPolicy;
    @SerializedName("hrefsWords")
    public List<String> hrefsWords;
    @SerializedName("policyHrefs")
    public List<String> policyHrefs;
}
