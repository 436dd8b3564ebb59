package com.evmeto.lib.http;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.evmeto.lib.encryption.EncryptionUtil;
import com.evmeto.lib.utils.DYMD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds signed request URLs and encrypts report payloads.
 * <ul>
 * <li>A signed URL is the path, then the url parameters "k=v" joined with "&", then
 * "&auth=" + md5(path + url parameters + form parameters + sign key). A path that does not end
 * with "?" gets one.</li>
 * <li>encrypt is AES (ECB, PKCS5 padding) with the first 16 bytes of md5(key), in Base64 without
 * line breaks.</li>
 * </ul>
 */
public class MakeUrlClient {

    private static volatile MakeUrlClient instance;

    public static MakeUrlClient getInstance() {
        if (instance == null) {
            synchronized (MakeUrlClient.class) {
                if (instance == null) {
                    instance = new MakeUrlClient();
                }
            }
        }
        return instance;
    }

    /** The path with its url parameters and the auth parameter (see the class comment). */
    public String buildSignedUrl(Context context, String path, String[] keys, String[] values,
                                 String[] formKeys, String[] formValues, String signKey, int mode) {
        String p = path == null ? "" : path;
        if (!p.endsWith("?")) {
            p = p + "?";
        }
        String query = join(keys, values);
        String auth = buildAuthSign(context, path, keys, values, formKeys, formValues, signKey, mode);
        return p + query + (query.isEmpty() ? "" : "&") + "auth=" + auth;
    }

    /** md5(path + url parameters + form parameters + sign key). */
    public String buildAuthSign(Context context, String path, String[] keys, String[] values,
                                String[] formKeys, String[] formValues, String signKey, int mode) {
        return DYMD5Utils.md5((path == null ? "" : path) + join(keys, values) + join(formKeys, formValues)
                + (signKey == null ? "" : signKey));
    }

    /**
     * The signing data of a stream request for room rid at server time st (seconds) from device did:
     * {cptl, csign, all}: cptl = md5(did + st), csign = md5(rid + cptl + st + sign key) and all =
     * "rid=..&time=..&cptl=..&csign=..".
     */
    public String[] buildRtmpEncryptData(Context context, int rid, long st, String did) {
        String cptl = DYMD5Utils.md5(did + st);
        String csign = DYMD5Utils.md5(rid + cptl + st + EncryptionUtil.SIGN_KEY);
        String all = "rid=" + rid + "&time=" + st + "&cptl=" + cptl + "&csign=" + csign;
        return new String[]{cptl, csign, all};
    }

    /** AES-encrypts the text with the key (see the class comment); null text counts as "". */
    public String encrypt(Context context, String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] out = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    /** The inverse of encrypt; null for text that does not decrypt with the key. */
    public String decrypt(Context context, String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The device parameter of an authorization login: the device id and the time (ms),
     * encrypted with the sign key and URL-encoded.
     */
    public String makeUrl(Context context) throws UnsupportedEncodingException {
        String deviceId = context == null ? "" : Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String plain = "did=" + (deviceId == null ? "" : deviceId) + "&time=" + System.currentTimeMillis();
        return URLEncoder.encode(encrypt(context, plain, EncryptionUtil.SIGN_KEY), "UTF-8");
    }

    private static SecretKeySpec keySpec(String key) {
        byte[] md5 = DYMD5Utils.md5(key == null ? "" : key).getBytes(StandardCharsets.US_ASCII);
        byte[] k = new byte[16];
        System.arraycopy(md5, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }

    private static String join(String[] keys, String[] values) {
        if (keys == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String v = values != null && i < values.length && values[i] != null ? values[i] : "";
            sb.append(keys[i]).append('=').append(v);
        }
        return sb.toString();
    }
}
