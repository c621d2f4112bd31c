package com.dalretix.baselibs;

/**
 * Start-up state of the OCR module, set by the Application's OCR licence set-up and by OcrHelper.
 */
public class OcrState {
    /**
     * 0 initialising, 1 ready, 2 initialisation failed.
     */
    public static int state = 0;
    /**
     * Access token state: 1 obtained, 2 failed.
     */
    public static int tokenState = 0;
}
