/*
 * Appends a fixed suffix to the text, hashes the UTF-8 bytes with the JDK's MD5 MessageDigest, and
 * hex-encodes the 16-byte digest.
 */
package com.talbemex.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密工具类。
 */
public class MD5 {

    private static final String SALT = "talbemex";

    /**
     * 将文本加盐后进行MD5加密，返回32位小写十六进制字符串。
     *
     * @param text 源文本
     * @return 加密后的字符串
     */
    public static String encryptMD5AndSalt(String text) {
        try {
            // String concatenation turns a null text into "null" plus the suffix rather than
            // failing.
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned, so -1 prints as "ff"; two digits for each of 16
                // bytes gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new RuntimeException(e);
        }
    }
}
