package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.serialize.annotation.SerializedField;
import java.io.Serializable;

/**
 * The Class SignRule.
 */
public class SignRule implements Serializable {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = -977463391317413602L;

    /**
     * The m sign rule type.
     */
    protected SignRuleType mSignRuleType;

    /**
     * The Enum SignRuleType.
     */
    public enum SignRuleType implements Serializable {

        /**
         * 基于关键字盖章
         */
        TYPE_KEY_WORD,
        /**
         * 基于坐标盖章
         */
        TYPE_XYZ,
        /**
         * 基于服务端配置盖章
         */
        TYPE_USE_SERVER_SIDE_CONFIG;
    }

    /**
     * The Class XYZRule.
     */
    public static class XYZRule implements Serializable {//基于坐标方式定位签章点

        /**
         * The Constant serialVersionUID.
         */
        private static final long serialVersionUID = -6903920405450598857L;

        /**
         * The Left.
         */
        @SerializedField
        public float Left = 0.00f;

        /**
         * The Top.
         */
        @SerializedField
        public float Top = 0.00f;

        /**
         * The Right.
         */
        @SerializedField
        public float Right = 0.00f;

        /**
         * The Bottom.
         */
        @SerializedField
        public float Bottom = 0.00f;

        /**
         * The Pageno.
         */
        @SerializedField
        public int Pageno = 1;

        /**
         * The Unit.
         */
        @SerializedField
        public String Unit = "dp";

        /**
         * Instantiates a new xYZ rule.
         *
         * @param left   the left
         * @param top    the top
         * @param right  the right
         * @param bottom the bottom
         * @param pageno the pageno
         * @param unit   the unit
         */
        public XYZRule(float left, float top, float right, float bottom, int pageno, String unit) {//基于坐标方式定位签章点
            super();
            Left = left;
            Top = top;
            Right = right;
            Bottom = bottom;
            Pageno = pageno;

            // Only "dp" or "pt" is accepted. Any other unit, including null, silently keeps "dp".
            if ("dp".equals(unit) || "pt".equals(unit)) {
                Unit = unit;
            }
        }

        /**
         * 按照签章规则大小设置 矩形大小
         *
         * @param width  the width
         * @param height the height
         */
        protected final void setSize(int width, int height) {
            // The rectangle grows right from Left and down from Top, so Top stays above Bottom.
            // Example: Left 10, Top 100, width 50, height 30 gives Right 60, Bottom 70.
            Right = Left + width;
            Bottom = Top - height;
        }
    }

    /**
     * The Class KWRule.
     */
    public static class KWRule implements Serializable {

        /**
         * The Constant serialVersionUID.
         */
        private static final long serialVersionUID = -1031136544507814433L;

        /**
         * The Y offset.
         */
        @SerializedField
        public int YOffset = 0;

        /**
         * The KW offset.
         */
        @SerializedField
        public int KWOffset = 0;

        /**
         * The X offset.
         */
        @SerializedField
        public int XOffset = 0;

        /**
         * The KW index.
         */
        @SerializedField
        public int KWIndex = 0;

        /**
         * The KW pos.
         */
        @SerializedField
        public int KWPos;

        /**
         * The Pageno.
         */
        @SerializedField
        public int Pageno = 1;

        /**
         * The Kw.
         */
        @SerializedField
        public String KW;


        /**
         * 印章与关键字对齐方式
         */
        public static enum SigAlignMethod {
            /**
             * 印章覆盖关键字
             */
            overlap,
            /**
             * 关键字在印章下方
             */
            below_keyword,
            /**
             * 关键字在印章右方
             */
            to_right_of_keyword,
            /**
             *  关键字在印章右下方,印章的右下角靠近关键字
             */
            at_right_bottom_corner_of_keyword;
        }


        /**
         * 基于关键字精确盖章的构造函数
         *
         * @param kw       关键字
         * @param XOffset  x轴偏移量
         * @param YOffset  y轴偏移量
         * @param pageno   页码
         * @param KWIndex  关键字第几次出现
         */
        public KWRule(String kw, int XOffset, int YOffset, int pageno, int KWIndex) {//基于关键字方式定位签章点
            super();
            KW = kw;
            this.XOffset = XOffset;
            this.YOffset = YOffset;
            Pageno = pageno;
            this.KWIndex = KWIndex;
            // Only page 0 is mapped to page 1; negative page numbers are kept. Occurrences count
            // from 1, so an index of 0 or below becomes 1.
            if (pageno == 0) {
                Pageno = 1;
            }
            if (KWIndex <= 0) {
                this.KWIndex = 1;
            }
        }

        /**
         * 基于关键字盖章的构造函数,相比精确盖章,该种关键字盖章只需指定关键字与盖章的大致位置关系即可,其余有系统自动计算
         *
         * @param kw       关键字
         * @param align      关键字与印章的对齐方式
         * @param offset     印章与关键字的偏移量
         * @param pageno 印章所在页码
         * @param KWIndex     关键字第几次出现
         */
        public KWRule(String kw, KWRule.SigAlignMethod align,int offset, int pageno, int KWIndex) {
            super();
            KW = kw;
            this.KWOffset = offset;
            Pageno = pageno;
            this.KWIndex = KWIndex;
            // KWPos codes 1 to 4 follow the enum order. A null align throws NullPointerException.
            // XOffset and YOffset stay 0 in this form.
            switch(align){
                case overlap:
                    this.KWPos=1;
                    break;
                case below_keyword:
                    this.KWPos=2;
                    break;
                case to_right_of_keyword:
                    this.KWPos=3;
                    break;
                case at_right_bottom_corner_of_keyword:
                    this.KWPos=4;
                    break;
            }

            // Same page and index defaults as the precise constructor, applied after KWPos is set.
            if (pageno == 0) {
                Pageno = 1;
            }
            if (KWIndex <= 0) {
                this.KWIndex = 1;
            }
        }
    }

    /**
     * Instantiates a new sign rule.
     *
     * @param type the type
     * @return the instance
     */
    public static SignRule getInstance(SignRuleType type) {//根据不同的规则 产生对应类型的规则
        // A null type throws NullPointerException in the switch. The serialized RuleType codes are
        // "0", "1" and "2", matching the field doc below.
        SignRule signRule = new SignRule();
        signRule.mSignRuleType = type;
        switch (type) {
            case TYPE_KEY_WORD:
                signRule.RuleType = "0";
                break;
            case TYPE_XYZ:
                signRule.RuleType = "1";
                break;
            case TYPE_USE_SERVER_SIDE_CONFIG:
                signRule.RuleType = "2";
                break;
        }
        return signRule;
    }


    /**
     * <b>盖章规则名称</b><br>
     * <p/>
     * <li>name数据类型：String</li><br>
     * <li>可能的值：基于关键字"0"、基于坐标"1"、基于服务端配置"2"</li><br>
     */
    @SerializedField
    protected String RuleType;  //定位类型


    /**
     * The k w rule.
     */
    @SerializedField
    protected KWRule kwRule;

    /**
     * The t id.
     */
    @SerializedField
    protected String Tid;

    /**
     * The xyz rule.
     */
    @SerializedField
    protected XYZRule XYZRule;//坐标规则


    /**
     * Adapt xyz rule.
     *
     * @param drawableCache the drawable cache
     * @param signWidth     the sign width
     * @param signHeight    the sign height
     */
    protected final void applyXYZRule(DrawableCache drawableCache, int signWidth, int signHeight) {//根据定位参数的单位 调整签名的宽度 和高度
        // Only acts for TYPE_XYZ with a rule already set. Left and Top stay as the anchor, and
        // Right and Bottom are recomputed from the sign size in the rule's unit. Any other Unit
        // leaves the rule unchanged.
        XYZRule currentRule = XYZRule;

        if (SignRuleType.TYPE_XYZ == mSignRuleType && currentRule != null) {
            if ("dp".equals(currentRule.Unit)) {//当前单位为DP的时候从dp的角度调整宽度和高度
                currentRule.setSize(drawableCache.pxToDp(signWidth), drawableCache.pxToDp(signHeight));
            } else if ("pt".equals(currentRule.Unit)) {
                currentRule.setSize(drawableCache.scaleSmall(signWidth), drawableCache.scaleSmall(signHeight));
            }
        }
    }

    /**
     * Sets the KW rule.
     *
     * @param kwRule the new KW rule
     */
    public void setKWRule(KWRule kwRule) {//设置关键字规则
        // The call is ignored silently if the rule type differs, the rule is null, or the keyword
        // is empty; any earlier rule is kept.
        if (SignRuleType.TYPE_KEY_WORD == mSignRuleType && kwRule != null) {
            if (!(kwRule.KW == null || kwRule.KW.length() == 0)) {
                this.kwRule = kwRule;
            }
        }
    }

    /**
     * Sets the server config rule.
     *
     * @param tid the new server config rule
     */
    public void setServerConfigRule(String tid) {//设置服务端配置规则
        // Ignored for other rule types and for a null or empty tid; the previous Tid stays.
        if (SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG == mSignRuleType && tid != null) {
            if (!(tid.length() == 0)) {
                this.Tid = tid;
            }
        }
    }

    /**
     * Sets the xYZ rule.
     *
     * @param rule the new xYZ rule
     */
    public void setXYZRule(XYZRule rule) {//设置坐标规则
        if (SignRuleType.TYPE_XYZ == mSignRuleType && rule != null) {
            // Rejects negative coordinates and inverted rectangles, where Top is below Bottom or
            // Right is left of Left. A zero-size rectangle passes. A rejected rule is dropped
            // without notice.
            if (!(rule.Bottom < 0 || rule.Left < 0 || rule.Top < 0 || rule.Right < 0 || rule.Top < rule.Bottom || rule.Right < rule.Left)) {
                this.XYZRule = rule;
            }
        }
    }
}
