/*
 * Formats decimal amount strings for display, optionally with a one-character currency prefix, and
 * builds styled spans that shrink or restyle the prefix and the fractional part. Every path ends
 * in formatWithPattern, which parses the amount as a BigDecimal and applies a DecimalFormat
 * pattern. Empty input gives zero text without parsing, and text that isn't a number throws from
 * BigDecimal.
 */
package com.dalretix.baselibs.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class MoneyFormatter {

    public static String format(String money) {
        return formatWithPrefix(money, null);
    }

    /**
     * 带前缀的金额格式化
     *
     * @param prefix 货币前缀，例如 $，¥
     */
    public static String formatWithPrefix(String money, String prefix) {
        // #,##0.00 groups thousands and keeps two decimals, e.g. 1234.5 gives 1,234.50 and .5
        // gives 0.50.
        String pattern = "#,##0.00";
        return formatWithPattern(money, prefix, pattern);
    }

    /** 将数字格式化成人民币  **/
    public static String formatYuan(String money) {
        // No grouping here: 1234.5 gives ¥ 1234.50.
        return formatWithPattern(money, "¥", "###0.00");
    }

    /** 将人民币转换成小标的样式  **/
    public static SpannableStringBuilder formatYuanSpanSmall(String money) {
        return formatSpan(money, "¥", 0.67f);
    }

    public static SpannableStringBuilder formatYuanSpanLarge(String money) {
        return formatSpan(money, "¥", 0.86f);
    }


    /**
     * 模板格式化
     *
     * @param money   文字
     * @param prefix  前缀 例如 $，¥
     * @param pattern 模板 例如"#,##0.00"
     */
    public static String formatWithPattern(String money, String prefix, String pattern) {
        if (TextUtils.isEmpty(money)) {
            // An empty or null amount returns 0.00, or the prefix, a space and 0.00, without going
            // through DecimalFormat.
            return TextUtils.isEmpty(prefix)
                    ? "0.00"
                    : prefix + " 0.00";
        } else {
            if (!TextUtils.isEmpty(prefix)) {
                // The span helpers style only index 0 as the prefix, which matches this
                // one-character limit.
                if (prefix.length() > 1) {
                    throw new IllegalArgumentException("prefix 限定一个字符。");
                } else {
                    /** 中间加空格  **/
                    pattern = prefix + " " + pattern;
                }
            }
            // Non-numeric text throws NumberFormatException here; DecimalFormat then rounds
            // half-even to two places, so 2.345 gives 2.34.
            BigDecimal bigDecimal = new BigDecimal(money);
            // DecimalFormat takes its symbols from the default locale, so the grouping and decimal
            // characters in the output can differ from the , and . in the pattern.
            DecimalFormat decimalFormat = new DecimalFormat(pattern);
            return decimalFormat.format(bigDecimal);
        }
    }

    /**
     *  设置字体颜色大小
     */
    public static SpannableStringBuilder formatWithColorSpan(String money, int textSize) {
        SpannableStringBuilder stringBuilder;
        if (TextUtils.isEmpty(money)) {
            stringBuilder = new SpannableStringBuilder();
        } else {
            String value = formatWithPrefix(money, "¥");
            stringBuilder = new SpannableStringBuilder(value);

            ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#E6000000"));
            if (!TextUtils.isEmpty("¥")) {
                // The first span covers the ¥ at index 0; TextAppearanceSpan takes textSize as an
                // absolute pixel size.
                TextAppearanceSpan statusSpan = new TextAppearanceSpan(null, Typeface.NORMAL, (int) textSize, colorStateList, null);
                stringBuilder.setSpan(statusSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.NORMAL, (int) textSize, colorStateList, null);
            // The second span runs from the decimal separator to the end, e.g. in ¥ 1,234.50 it
            // styles .50; the lookup and DecimalFormat both use the default locale's separator.
            int pointIndex = value.indexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
            stringBuilder.setSpan(span, pointIndex, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    public static SpannableStringBuilder formatSpan(String money, String prefix, float textSize) {
        SpannableStringBuilder stringBuilder;
        if (TextUtils.isEmpty(money)) {
            // Empty input shows 0.0 with no spans.
            stringBuilder = new SpannableStringBuilder("0.0");
        } else {
            String value = formatWithPrefix(money, prefix);
            stringBuilder = new SpannableStringBuilder(value);
            int pointIndex;
            if (!TextUtils.isEmpty(prefix)) {
                // RelativeSizeSpan scales the view's text size by the factor, e.g. 0.67 draws the
                // prefix at about two-thirds size.
                RelativeSizeSpan sizeSpanING = new RelativeSizeSpan(textSize);
                stringBuilder.setSpan(sizeSpanING, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            RelativeSizeSpan sizeSpanING = new RelativeSizeSpan(textSize);
            // The fractional part gets the same factor, e.g. ¥ 12.30 with 0.86 draws .30 at 86%
            // size.
            pointIndex = value.indexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
            stringBuilder.setSpan(sizeSpanING, pointIndex, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }
}
