package com.evmeto.live.common.manager;

import com.evmeto.lib.utils.DYFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Where the downloaded gift effects lie: "gift_effect" under the app's root dir, one folder per
 * gift id with a file per effect (car, kiss, rocket, plane, ship, water).
 */
public class GiftEffectManager {
    private static GiftEffectManager instance;
    private final Map<String, File> files = new HashMap<>();

    public static synchronized GiftEffectManager getInstance() {
        if (instance == null) {
            instance = new GiftEffectManager();
        }
        return instance;
    }

    public static String getEffectDir() {
        return new File(DYFileUtils.getRootDir(), "gift_effect").getAbsolutePath();
    }

    private synchronized File effectFile(String gfid, String name) {
        String key = gfid + "/" + name;
        File f = files.get(key);
        if (f == null) {
            f = new File(getEffectDir() + File.separator + gfid, name);
            files.put(key, f);
        }
        return f;
    }

    public File getCarEffectFile(String gfid) { return effectFile(gfid, "car"); }

    public File getKissEffectFile(String gfid) { return effectFile(gfid, "kiss"); }

    public File getRocketEffectFile(String gfid) { return effectFile(gfid, "rocket"); }

    public File getPlaneEffectFile(String gfid) { return effectFile(gfid, "plane"); }

    public File getShipEffectFile(String gfid) { return effectFile(gfid, "ship"); }

    public File getWaterEffectFile(String gfid) { return effectFile(gfid, "water"); }

    /** Forgets the effect files looked up so far. */
    public synchronized void release() {
        files.clear();
    }
}
