/*
 * Percent-encodes a string. Characters in safeChars pass through unchanged. Each run of other
 * characters is converted to bytes in the named charset and written as %XX with uppercase hex
 * digits. Unlike java.net.URLEncoder, a space becomes %20 rather than +, since it is not in
 * safeChars.
 */
package com.dalretix.baselibs.util;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

/**
 * URL 编码工具类
 */
public class UrlEncoder {

    /**
     * Only ASCII letters, digits and - _ . * are set. BitSet.get returns false for an index beyond
     * the set bits, so every non-ASCII char counts as unsafe.
     */
    static BitSet safeChars = new BitSet(256);

    static {
        int i;
        for (i = 'a'; i <= 'z'; i++) {
            safeChars.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            safeChars.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            safeChars.set(i);
        }
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        safeChars.set('*');
    }

    /**
     * 将字符串中不在safeChars中的字符编码
     *
     * @param s           要编码的字符串
     * @param charsetName 编码格式
     * @return 编码后的字符串
     * @throws UnsupportedEncodingException
     */
    public static String encode(String s, String charsetName) throws UnsupportedEncodingException {
        int i = 0;
        boolean needToChange = false;
        StringBuffer out = new StringBuffer(s.length());
        Charset charset;
        CharArrayWriter charArrayWriter = new CharArrayWriter();

        if (charsetName == null) {
            throw new NullPointerException("charsetName");
        }

        try {
            charset = Charset.forName(charsetName);
        } catch (IllegalCharsetNameException e) {
            throw new UnsupportedEncodingException(charsetName);
        } catch (UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(charsetName);
        }

        while (i < s.length()) {
            int c = s.charAt(i);
            if (safeChars.get(c)) {
                out.append((char) c);
                i++;
            } else {
                // Collects the whole run of consecutive unsafe chars, so it is encoded in one
                // getBytes call.
                do {
                    charArrayWriter.write(c);
                    // A high surrogate followed by a low surrogate is consumed as one pair, so the
                    // charset sees the whole code point.
                    if (c >= 0xD800 && c <= 0xDBFF) {
                        if ((i + 1) < s.length()) {
                            int d = s.charAt(i + 1);
                            if (d >= 0xDC00 && d <= 0xDFFF) {
                                charArrayWriter.write(d);
                                i++;
                            }
                        }
                    }
                    i++;
                } while (i < s.length() && !safeChars.get((c = s.charAt(i))));

                charArrayWriter.flush();
                String str = new String(charArrayWriter.toCharArray());
                byte[] ba = str.getBytes(charset);
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    // Masking with 0xF after the shift drops the sign extension of negative bytes.
                    // forDigit gives lowercase a-f, and subtracting 32 makes them uppercase.
                    // Example: é in UTF-8 is bytes 0xC3 0xA9, giving %C3%A9.
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    if (Character.isLetter(ch)) {
                        ch -= 32;
                    }
                    out.append(ch);
                    ch = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter(ch)) {
                        ch -= 32;
                    }
                    out.append(ch);
                }
                // Cleared so the next run of unsafe chars starts with an empty buffer.
                charArrayWriter.reset();
                // Records that out now differs from the input; with no unsafe chars, the original
                // string object is returned.
                needToChange = true;
            }
        }
        // 若整个过程没有出现没有在safeChars中定义的字符串，则原文返回
        return ((needToChange ? out.toString() : s));
    }
}
