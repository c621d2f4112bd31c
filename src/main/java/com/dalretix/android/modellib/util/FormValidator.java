/*
 * Static checks for form input (password, 18-character identity number and phone number), plus two
 * display helpers: one cuts a string to its tail and one colors part of it.
 */
package com.dalretix.android.modellib.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

public class FormValidator {

    /**
     * 密码验证
     */
    public static boolean isValidPassword(String pw) {
        boolean valid = false;
        if (TextUtils.isEmpty(pw))
            return false;

        // The lookaheads reject all-digit and all-letter strings, and the class allows only ASCII
        // letters and digits, 8 to 16 long; abc12345 passes while 12345678 and abcdefgh fail.
        valid = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$").matcher(pw).matches();

        return valid;
    }

    /**
     * 验证身份证
     */
    public static boolean isValidIdCard(String idCard) {
        boolean isRegulated = false;

        // Any other length returns false. The input must be non-null and its first 17 characters
        // digits, since they go through Integer.parseInt.
        if (idCard.length() == 18) {
            //对前17位数字本体码加权求和
            String strMonth = idCard.substring(10, 12);
            String strDay = idCard.substring(12, 14);
            int iMonth = Integer.parseInt(strMonth);
            int iDay = Integer.parseInt(strDay);
            // Characters 10–11 and 12–13 are read as month and day; values above 12 or 31 fail
            // before the checksum.
            if (iMonth > 12 || iDay > 31) {
                return false;
            }

            // Each of the first 17 digits is multiplied by the weight at the same index and
            // summed, and the sum modulo 11 picks the required final character.
            int[] VarArray = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int intTemp = 0;
            for (int i = 0; i < 17; i++) {
                intTemp += Integer.parseInt(idCard.substring(i, i + 1)) * VarArray[i];
            }

            //用17位本体码之和除以11，得到的余数
            intTemp %= 11;
            String strVerCode = idCard.substring(17, 18);

            // Remainder 0 expects 1, remainder 1 expects 0, remainder 2 expects X or x, and
            // remainders 3 through 10 expect 9 down to 2; a sum of 134 gives 134 % 11 = 2, so the
            // last character must be X or x.
            switch (intTemp) {
                case 0:
                    isRegulated = strVerCode.equals("1") ? true : false;
                    break;
                case 1:
                    isRegulated = strVerCode.equals("0") ? true : false;
                    break;
                case 2:
                    isRegulated = strVerCode.equals("X") ? true : false;
                    if (!isRegulated)
                        isRegulated = strVerCode.equals("x") ? true : false;
                    break;
                case 3:
                    isRegulated = strVerCode.equals("9") ? true : false;
                    break;
                case 4:
                    isRegulated = strVerCode.equals("8") ? true : false;
                    break;
                case 5:
                    isRegulated = strVerCode.equals("7") ? true : false;
                    break;
                case 6:
                    isRegulated = strVerCode.equals("6") ? true : false;
                    break;
                case 7:
                    isRegulated = strVerCode.equals("5") ? true : false;
                    break;
                case 8:
                    isRegulated = strVerCode.equals("4") ? true : false;
                    break;
                case 9:
                    isRegulated = strVerCode.equals("3") ? true : false;
                    break;
                case 10:
                    isRegulated = strVerCode.equals("2") ? true : false;
                    break;

            }
        }

        return isRegulated;
    }

    /**
     * 验证手机号
     */
    public static boolean isValidPhone(String phone) {
        boolean isRegulated = false;

        // Matches 1 followed by exactly ten digits, 11 characters in all; a null phone throws from
        // matcher.
        String regex = "^(1)\\d{10}$";
        isRegulated = Pattern.compile(regex).matcher(phone).matches();
        return isRegulated;
    }

    public static String lastFourChars(String origin) {
        // Null, empty and strings of four or fewer characters come back unchanged; "abcdefg" gives
        // "defg".
        if (!TextUtils.isEmpty(origin) && origin.length() > 4)
            origin = origin.substring(origin.length() - 4);

        return origin;
    }

    public static SpannableString highlightBetween(String origin, String start, String end) {
        int spanStart = origin.indexOf(start);
        // The span runs from the first occurrence of start to the end of the last occurrence of
        // end; for "Call 12345 now" with start "12" and end "45" that is indices 5 to 10, covering
        // 12345.
        int spanEnd = origin.lastIndexOf(end) + end.length();

        SpannableString styledPhone = new SpannableString(origin);

        // When start is missing, indexOf gives -1, so no span is set and the text comes back
        // unstyled.
        if (spanStart >= 0 && spanStart <= spanEnd) {
            styledPhone.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                    spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return styledPhone;
    }
}
