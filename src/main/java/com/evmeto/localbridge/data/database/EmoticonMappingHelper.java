package com.evmeto.localbridge.data.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.module.base.DYBaseApplication;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The yuba/IM emoticons: assets "emoticon/mapping.json" maps each emoticon code (e.g. "dy001") to
 * its description (e.g. "微笑"); the image of a code is assets "emoticon/<code>.png". Without the
 * assets there are no emoticons.
 */
public class EmoticonMappingHelper {
    private static EmoticonMappingHelper instance;
    private final Map<String, String> codeToDesc = new LinkedHashMap<>();
    private final Map<String, String> descToCode = new LinkedHashMap<>();

    public static synchronized EmoticonMappingHelper getInstance() {
        if (instance == null) {
            instance = new EmoticonMappingHelper(DYBaseApplication.getInstance());
        }
        return instance;
    }

    EmoticonMappingHelper(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("emoticon/mapping.json");
            byte[] buf = new byte[in.available()];
            int n = in.read(buf);
            load(new String(buf, 0, Math.max(n, 0), "UTF-8"));
        } catch (Exception ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Replaces the mapping with json {"code":"desc",...}. */
    public synchronized void load(String json) {
        codeToDesc.clear();
        descToCode.clear();
        JSONObject obj = JSON.parseObject(json);
        if (obj == null) {
            return;
        }
        for (String code : obj.keySet()) {
            String desc = obj.getString(code);
            codeToDesc.put(code, desc);
            descToCode.put(desc, code);
        }
    }

    public synchronized int getEmoticonCount() {
        return codeToDesc.size();
    }

    /** The code of an emoticon named by its description or its code; null when unknown. */
    public synchronized String getEmoticonIndex(String name) {
        if (name == null) {
            return null;
        }
        if (codeToDesc.containsKey(name)) {
            return name;
        }
        return descToCode.get(name);
    }

    /** The description of a code; null when unknown. */
    public synchronized String getEmoticonDesc(String code) {
        return code == null ? null : codeToDesc.get(code);
    }

    public Bitmap getEmoticonBitmap(Context context, String code) {
        InputStream in = null;
        try {
            in = context.getAssets().open("emoticon/" + code + ".png");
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
