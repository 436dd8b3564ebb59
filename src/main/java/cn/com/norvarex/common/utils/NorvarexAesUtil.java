package cn.com.norvarex.common.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NorvarexAesUtil {
    /**
     * AES/CBC/PKCS5Padding decryption of a Base64 string; the result is the Base64 of the plain
     * bytes (what NorvarexGzipUtil.decompress takes), or null when the key, iv or data do not fit.
     */
    public static String decrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return Base64.encodeToString(plain, Base64.NO_WRAP);
        } catch (Exception e) {
            NorvarexLog.e("aes decrypt error", e);
            return null;
        }
    }
}
