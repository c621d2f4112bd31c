/*
 * Static inclusive range checks on integer codes; the first accepts only 10 to 19, and each of the
 * others accepts a two-digit band or the matching three-digit band.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public class StatusCodes {

  public static final boolean isCode10to19(int code){
    return 10 <= code && 19 >= code;
  }

  public static boolean isCode20to29Or200to299(int code){
    return (code >= 20 && code <= 29) || (code >= 200 && code <= 299);
  }

  public static boolean isCode30to39Or300to399(int code){
    return (code >= 30 && code <= 39) || (code >= 300 && code <= 399);
  }

  /**
   * The bounds > 49 and < 60 give the same 50 to 59 band as the inclusive forms above, so 60
   * returns false.
   */
  public static boolean isCode50to59Or500to599(int code) {
    return (code > 49 && code < 60) || (code >= 500 && code <= 599);
  }
}
