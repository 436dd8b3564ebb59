/*
 * Reads one length-prefixed packet from a stream and turns its text into a key/value map. The map
 * is then passed to Response.instanceOf under its type field. The text uses "key@=value" pairs
 * separated by '/'. REDIRECT packets for WDF_VIDEO are renamed to type "wdf_video" before
 * dispatch. toHexString and toBundle are standalone helpers for the same data.
 */
package com.evmeto.lib.xdanmuku.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Locale;

/**
 * 弹幕协议转换类
 */
public class MessageDecode {

    private static final boolean debug = true;

    public static String toHexString(byte[] b) {
        StringBuilder buffer = new StringBuilder("");
        String stmp = null;
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                // "& 0xFF" maps a negative byte into 0..255, giving at most two hex digits. Single
                // digits get a leading zero, so 0x0A gives "0a" and -1 gives "ff". Null or empty
                // input returns null.
                stmp = Integer.toHexString(b[i] & 0xFF);
                if (stmp.length() < 2) {
                    buffer.append(0);
                }
                buffer.append(stmp);
            }
            return buffer.toString();
        } else {
            return null;
        }
    }

    public static Object decode(InputStream is) throws IOException {
        return new MessageDecode().decodeStream(is);
    }

    @SuppressWarnings("unused")
    public static Object decodeString(String str) throws IOException {
        return new MessageDecode().buildResponse(str);
    }

    /**
     * read the data in buffer as little endian
     *
     * @param b
     * @return
     */
    private int readLittleEndianInt(byte[] b) {
        // Uses the first four bytes, so the bytes 1A 00 00 00 give 26.
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
    }

    private HashMap<String, String> parseFields(String recvData) {
        HashMap<String, String> query = new HashMap<>();
        if (TextUtils.isEmpty(recvData)) {
            return query;
        }
        int len = recvData.length();
        StringBuilder temp = new StringBuilder();
        String key = "";
        char ch;
        for (int i = 0; i < len; i++) {
            ch = recvData.charAt(i);
            // A '/' closes the current pair. An empty value is dropped, but a non-empty one is
            // stored even when no "@=" set a key.
            if (ch == '/') {
                String value = temp.toString();
                if (!TextUtils.isEmpty(value)) {
                    query.put(key, value);
                }
                temp.delete(0, temp.length());
                key = "";
            } else if (ch == '@') {
                // '@' is read together with the next character. "@=" ends the key; any other pair
                // is kept unchanged in the text being built.
                char e = recvData.charAt(++i);
                if (e == '=') {
                    key = temp.toString();
                    temp.delete(0, temp.length());
                } else {
                    temp.append('@').append(e);
                    if (i == len - 1 && !TextUtils.isEmpty(key)) {
                        query.put(key, temp.toString());
                    }
                }
            } else {
                temp.append(ch);
                // A last pair without a closing '/' is stored only if both key and value are
                // non-empty. For example, "a@=1/b@=2" yields a=1 and b=2.
                if (i == len - 1) {
                    String value = temp.toString();
                    if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                        query.put(key, value);
                    }
                }
            }
        }
        return query;
    }

    private HashMap<String, String> parsePairs(String[] sa) {
        HashMap<String, String> query = new HashMap<>();
        for (String s : sa) {
            try {
                // Only the first two parts are used. "k@=v" gives k=v, entries without "@=" are
                // skipped, and text after a second "@=" is not kept.
                String[] aa = s.split("@=");
                if (aa.length > 1) {
                    query.put(aa[0], aa[1] == null ? "" : aa[1]);
                }
            } catch (Exception e) {
                MasterLog.error("MessageDecode", "decode danmu exception:", e.getMessage());
            }
        }
        return query;
    }

    public Bundle toBundle(String recvData) {
        // Splits plainly on '/' and "@=", with none of parseFields' '@' handling. A repeated key
        // keeps its last value.
        String[] sa = recvData.split("/");
        String[] sb;
        Bundle extras = new Bundle();
        for (String aSa : sa) {
            sb = aSa.split("@=");
            if (sb.length >= 2) {
                extras.putString(sb[0], sb[1]);
            }
        }

        return extras;
    }

    private Object decodeStream(InputStream is) throws IOException {
        String recvData = readPacketString(is);
        return buildResponse(recvData);
    }

    private Object buildResponse(String recvData) throws IOException {
        HashMap<String, String> query = parseFields(recvData);
        // Runs before the type is read, so a renamed redirect is passed on as "wdf_video".
        normalizeRedirect(query);
        String type = query.get("type");
        return Response.instanceOf(type, query);
    }

    private void normalizeRedirect(HashMap<String, String> query) {
        String type = query.get("type");
        // Locale.US keeps the case-insensitive match independent of the device locale.
        if (type != null && "REDIRECT".equals(type.toUpperCase(Locale.US))) {
            String msgtype = query.get("msgtype");
            if (msgtype != null && "WDF_VIDEO".equals(
                    msgtype.toUpperCase(Locale.US))) {
                //video redirect
                query.put("type", "wdf_video");
            }
        }
    }

    /**
     * 弹幕返回消息是按包发送的，包头是一个四字节整数（Little-endian），表示包的长度。
     * 字符串包含以"/"为分隔符的键值对，最后以"\0\0"为结尾。 因此下面的代码先读取前四个字节(int值，little-endian)，
     * 跳过其后的8个字节，再读取长度减10的数据，最后跳过结尾的两个字节，构造成string
     *
     * @param is
     * @return
     */
    private String readPacketString(InputStream is) throws IOException {
        byte[] b = new byte[4];
        readFully(is, b);
        // A header value of 26 leaves 16 text bytes. Any value under 10 is rejected before more
        // bytes are read.
        int len = readLittleEndianInt(b) - 10;
        if (len < 0) {
            throw new IOException("invalid packet length: " + len);
        }
        readFully(is, new byte[8]);
        // The buffer is capped at 8192 bytes, so a large declared length is not allocated up
        // front. Each read asks for no more than the remaining count, so bytes of the next packet
        // stay in the stream. A length of 0 skips the loop.
        int chunkSize = Math.min(len, 8192);
        ByteArrayOutputStream data = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int total_recv = 0;
        while (total_recv < len) {
            int recvLen = is.read(chunk, 0, Math.min(chunk.length, len - total_recv));
            // read may return fewer bytes than asked, hence the loop. A return of -1 before len
            // bytes arrive means the packet was cut short.
            if (recvLen < 0) {
                throw new EOFException("unexpected end of stream");
            }
            data.write(chunk, 0, recvLen);
            total_recv += recvLen;
        }
        readFully(is, new byte[2]); // skip the last '\0\0'
        // Decodes with the platform default charset, which is UTF-8 on Android.
        return new String(data.toByteArray());
    }

    private void readFully(InputStream is, byte[] b) throws IOException {
        int off = 0;
        // One read may fill only part of the array. This returns only once all b.length bytes are
        // in, and otherwise throws at end of stream.
        while (off < b.length) {
            int n = is.read(b, off, b.length - off);
            if (n < 0) {
                throw new EOFException("unexpected end of stream");
            }
            off += n;
        }
    }
}
