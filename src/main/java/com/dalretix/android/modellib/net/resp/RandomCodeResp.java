/*
 * Response with a single random code string, reachable both through the public field and through
 * the getter and setter.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

public class RandomCodeResp {

    @SerializedName("randomcode")
    public String randomcode;

    public String getRandomcode() {
        return randomcode;
    }

    public void setRandomcode(String randomcode) {
        this.randomcode = randomcode;
    }
}
