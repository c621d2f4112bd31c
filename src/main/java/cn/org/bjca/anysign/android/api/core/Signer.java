package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;
import java.io.Serializable;

/**
 * The Class Signer.
 * 该类封装了请求发起者的基本信息（姓名、证件号、证件类型）
 */
public class Signer {
    /**
     * The name.
     */
    @SerializedField
    protected String name = null;

    /**
     * The id number.
     */
    @SerializedField
    protected String idNumber = null;

    /**
     * 证件类型 默认为身份证
     */
    @SerializedField
    protected String cardTypeCode = "1";//证件类别  1：身份号 ；2：军官证；3：护照；4：港澳台通行证；



    /**
     * The Enum SignerCardType.
     */
    public enum SignerCardType implements Serializable {

        /**
         * 身份证类型
         */
        TYPE_IDENTITY_CARD, //身份证
        /**
         * 军官证类型
         */
        TYPE_OFFICER_CARD,//军官证
        /**
         * 护照证件类型
         */
        TYPE_PASSPORT_CARD,//护照
        /**
         * 港澳台通行证
         */
        TYPE_RESIDENT_CARD;//港澳台通行证

    }

    /**
     * Instantiates a new signer.
     *
     * @param name     the name
     * @param idNumber the id number
     */
    public Signer(String name, String idNumber) {
        super();
        // With a null or empty name or number, nothing is stored: name and idNumber stay null, the
        // card type stays "1", and no exception is thrown.
        if (!(name == null || name.length() == 0 || idNumber == null || idNumber.length() == 0)) {
            this.name = name;
            this.idNumber = idNumber;
            this.cardTypeCode = "1";
        }
    }

    /**
     * 如签署者证件号码不为国内身份证，如军官证，护照，台胞证等，传TYPE_OFFICER_CARD，TYPE_PASSPORT_CARD,TYPE_RESIDENT_CARD
     *
     * @param name     签署者姓名
     * @param Number   签署者证件号码
     * @param cardType 证件类型，目前暂时限证件类型为身份证/军官证/护照/港澳台通行证的处理
     */
    public Signer(String name, String Number, SignerCardType cardType) {
        super();
        // Invalid input returns early, so cardType is then ignored and the code keeps its default
        // "1".
        if (!(name == null || name.length() == 0 || Number == null || Number.length() == 0)) {
            this.name = name;
            this.idNumber = Number;
        } else {
            return;
        }


        // Codes 1 to 4 follow the enum order. A null cardType throws NullPointerException here,
        // but only for valid name and number. The default branch is unreachable for the current
        // constants.
        switch (cardType) {
            case TYPE_IDENTITY_CARD:
                this.cardTypeCode = "1";
                break;
            case TYPE_OFFICER_CARD:
                this.cardTypeCode = "2";
                break;
            case TYPE_PASSPORT_CARD:
                this.cardTypeCode = "3";
                break;
            case TYPE_RESIDENT_CARD:
                this.cardTypeCode = "4";
                break;
            default:
                this.cardTypeCode = "1";
        }


    }

}
