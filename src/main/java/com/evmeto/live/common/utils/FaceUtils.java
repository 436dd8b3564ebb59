package com.evmeto.live.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.module.base.DYBaseApplication;

import java.io.File;
import java.io.InputStream;

/**
 * Danmu face (emoticon) images of each size type: a downloaded pack in "face/<type>" under the
 * app's root dir, else the pack shipped in assets "face/<type>". A face "[emot:dy101]" is the file
 * "dy101" (the packs' files carry no extension, as the face panel lists them).
 */
public class FaceUtils {

    /** The downloaded face dir of type; the root dir itself when no pack is downloaded. */
    public static String getFaceDir(int type) {
        File root = DYFileUtils.getRootDir();
        File dir = new File(root, "face" + File.separator + type);
        return dir.exists() ? dir.getAbsolutePath() : root.getAbsolutePath();
    }

    public static String getAssetsFaceDir(int type) {
        return "face" + File.separator + type;
    }

    /** The face image of code (without "[emot:" and "]"), or null when there is none. */
    public static Bitmap getFaceImage(String code, int type) {
        File file = new File(getFaceDir(type), code);
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        InputStream in = null;
        try {
            in = DYBaseApplication.getInstance().getAssets().open(getAssetsFaceDir(type) + File.separator + code);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
