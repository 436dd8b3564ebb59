/*
 * Computes MD5 digests of UTF-8 text or of a file's bytes and formats them as lower-case hex.
 */
package com.evmeto.message.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits.
 */
public class MD5Util {

    public static String getMD5Code(String text) {
        MessageDigest md = md5();
        try {
            // The encoding failure path is an IOException subtype, so it falls to the empty-string
            // result.
            return hex(md.digest(text.getBytes("UTF-8")));
        } catch (IOException e) {
            return "";
        }
    }

    /** The file's MD5, or "" when it cannot be read. */
    public static String encode(File file) {
        MessageDigest md = md5();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            // The file is hashed in 8 KB chunks, so large files are never held whole in memory.
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            return "";
        }
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns negative bytes positive and %02x keeps the leading zero, so
            // byte 0x0a gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
