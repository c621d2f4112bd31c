/*
 * Passes straight to URLDecoder.decode with a named charset, so "+" becomes a space and %XX
 * sequences are read in that charset.
 */
package com.dalretix.baselibs.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL 解码工具类, counterpart of UrlEncoder
 */
public class UrlDecoder {

    public static String decode(String s, String charsetName) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, charsetName);
    }
}
