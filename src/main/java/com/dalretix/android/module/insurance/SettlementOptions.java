/*
 * Holds an enabled flag, true by default and set by the boolean constructor, plus a settlement
 * number string.
 */
package com.dalretix.android.module.insurance;

public class SettlementOptions {

    private boolean enabled = true;
    private String settlementNo = "";
    public boolean isEnabled() {
        return enabled;
    }
    public SettlementOptions(){}
    public SettlementOptions(boolean enable){
        this.enabled=enable;
    }

}
