package cn.org.bjca.anysign.android.api.core;

/**
 * OCR类
 * 识别结果、账号信息、照片质量、OCR扫描语言、结果个数等参数
 */

public class OCRCapture {

    /**
     * Ocr扫描语言的枚举类型
     */
    public static enum OcrLanguage {
        /**
         * CHS ：简体汉字识别模式
         */
        CHS,
        /**
         * CHT ：繁体汉字识别模式
         */
        CHT
    }

    /**
     * 扫描结果
     */
    public String text = "";
    /**
     * OCRSDK帐号 appId
     */
    public String appId = "";
    /**
     * OCRSDK帐号 appKey
     */
    public String appKey = "";
    /**
     * OCRSDK帐号 secret
     */
    public String secret = "";

    /**
     * 照片质量
     */
    public int quality = 80;

    /**
     * OCR扫描语言
     */
    public OcrLanguage language;

    /**
     * 展示结果的个数
     */
    public int count = 10;

    /**
     *  构造函数
     */
    public OCRCapture() {
        // Defaults are simplified Chinese recognition and ten displayed results. Quality keeps the
        // field default of 80.
        this.language = OcrLanguage.CHS;
        this.count = 10;
    }

}
