/*
 * Hashes bytes, or text encoded as UTF-8, with MD5 and writes the 16-byte digest as hex, two
 * characters per byte, high nibble first. Both methods return null if the algorithm or the
 * encoding is unavailable.
 */
package com.zalbero.qilv.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5，结果为32位小写十六进制
 */
public class MD5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(buffer);
            // Two hex characters per digest byte, so 32 characters for MD5.
            char[] str = new char[digest.length * 2];
            int k = 0;
            for (byte b : digest) {
                // The shift and mask pick the high nibble, and the next line picks the low one.
                // For example, byte 0xAB (-85) gives 'a' and then 'b'.
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String toMD5_32(String text) {
        try {
            return getMessageDigest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
