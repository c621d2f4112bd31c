/*
 * Shared mutable strings: two version numbers, two digest algorithm names and two Chinese
 * user-facing messages.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public class TextConstants
{
  public static String versionLatest = "1.6";
  public static String versionLegacy = "1.4";
  public static String digestSha1 = "SHA1";
  public static String digestSm3 = "SM3";
  public static String analyzingImageMessage = "正在分析图片，请稍候…";
  public static String faceNotDetectedMessage = "系统检测不到人脸图像或照片模糊，请重新拍照";
}
