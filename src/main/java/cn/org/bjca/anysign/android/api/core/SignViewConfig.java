/*
 * Settings for one signature view, with defaults of 50 and 75 percent size, scrollable input,
 * visible, font size 25 and an empty hint; maxWidth, maxHeight, scale and maxLength start at -1.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

public class SignViewConfig extends SignBase {
    public String text;
    public int widthPercent;
    public int heightPercent;
    public CommentInputType inputType;
    public boolean visible;
    public int maxWidth;
    public int maxHeight;
    public String hint;
    public int fontSize;
    public float scale;
    public int maxLength;

    public SignViewConfig(int index, SignRule rule, Signer signer) {
        widthPercent = 50;
        heightPercent = 75;
        inputType = CommentInputType.Scrollable;
        visible = true;
        maxWidth = -1;
        maxHeight = -1;
        scale = -1F;
        maxLength = -1;
        hint = "";
        fontSize = 25;
        // The index, rule and signer are the only constructor inputs, and they fill fields
        // inherited from SignBase.
        signIndex = index;
        signRule = rule;
        this.signer = signer;
    }
}
