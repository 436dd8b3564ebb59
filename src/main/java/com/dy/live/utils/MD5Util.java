/*
 * Reads a file in 8 KB chunks, or encodes a string as UTF-8, runs MD5 over the bytes and turns the
 * 16-byte digest into hex.
 */
package com.dy.live.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 of files, as 32 lower-case hex digits; null when the file cannot be read. */
public class MD5Util {

    public static String getFileMD5(File file) {
        // Directories and missing paths give null before any read.
        if (file == null || !file.isFile()) {
            return null;
        }
        // The stream is closed on every path, including read errors.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, masked after the shift so negative bytes work: -1 gives "ff" and
            // 15 gives "0f", two digits per byte.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
