/*
 * Maps numeric face-detection return codes to Chinese prompt strings. Codes 101 to 112 cover
 * light, blur, several faces and face position; 201 and 202 ask the user to open the mouth or turn
 * the head; 301 and 302 report success or a face not detected continuously. Unknown codes yield an
 * empty string, never null.
 */
package com.pingan.eauthsdk.common;

/**
 *
 *@描述: 人脸检测返回码信息
 */
public class DetectionMessages {

    public static String getMessage(int code) {
        String info = "";
        // Any code not listed, such as 113 or 0, matches no case and returns the initial empty
        // string.
        switch (code) {
            case 101:
                info = "光线太暗";
                break;
            case 102:
                info = "光线太亮";
                break;
            case 103:
                info = "距离太远,请稍微靠近";
                break;
            case 104:
                info = "图像太模糊";
                break;
            case 105:
                info = "存在多张人脸";
                break;
            case 106:
                info = "检测中";
                break;
            case 107:
                info = "请保持正脸在采集框内";
                break;
            case 108:
                info = "请向左一点";
                break;
            case 109:
                info = "请向右一点";
                break;
            case 110:
                info = "请向下一点";
                break;
            case 111:
                info = "请向上一点";
                break;
            case 112:
                info = "请稍微后退";
                break;
            case 201:
                info = "请缓慢张嘴";
                break;
            case 202:
                info = "请缓慢摇头";
                break;
            case 301:
                info = "检测成功";
                break;
            case 302:
                info = "没有连续检测到人脸";
                break;
        }
        return info;
    }
}
