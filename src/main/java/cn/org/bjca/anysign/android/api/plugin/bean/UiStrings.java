/*
 * Shared, reassignable user-facing texts: analysis progress, failed face detection, and the
 * retake, confirm and cancel labels.
 */
package cn.org.bjca.anysign.android.api.plugin.bean;

public class UiStrings {
	public static String analyzingMsg = "正在分析图片，请稍候…";
	public static String faceFailMsg = "系统检测不到人脸图像或照片模糊，请重新拍照";

	public static String retakeLabel = "重拍";
	public static String confirmLabel = "确定";
	public static String cancelLabel = "取消";

}
