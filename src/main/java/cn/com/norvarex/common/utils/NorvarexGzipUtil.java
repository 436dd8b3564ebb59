/*
 * Expands gzip data that arrives as text into a UTF-8 string. It takes the Base64 output of
 * NorvarexAesUtil.decrypt as its input.
 */
package cn.com.norvarex.common.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class NorvarexGzipUtil {
    /** Un-gzips a Base64 string into UTF-8 text; null when the input is not valid. */
    public static String decompress(String base64) {
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        try {
            // Text made only of Base64 characters and whitespace is Base64-decoded. Any other text
            // is taken as Latin-1, which turns each char below 256 into exactly one byte.
            byte[] data = base64.matches("^[0-9A-Za-z+/=\\s]+$") ? Base64.decode(base64, Base64.DEFAULT) : base64.getBytes("ISO-8859-1");
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The loop stops when read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            NorvarexLog.e("gzip decompress error", e);
            return null;
        }
    }
}
