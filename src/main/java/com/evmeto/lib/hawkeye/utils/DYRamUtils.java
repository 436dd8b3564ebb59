/*
 * Divides this process's total PSS from Debug.getMemoryInfo by the device's total RAM from
 * ActivityManager, as a percentage.
 */
package com.evmeto.lib.hawkeye.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.evmeto.lib.utils.DYLibUtilsConfig;

/**
 * Memory use of this process.
 */
public class DYRamUtils {

    /** This process's memory (total PSS) as a percentage of the device's RAM; 0 when unknown. */
    public static float getCurProcessRamRate() {
        return getCurProcessRamRate(DYLibUtilsConfig.getAppContext());
    }

    public static float getCurProcessRamRate(Context context) {
        if (context == null) {
            return 0f;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0f;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Guards the division below against a total of 0.
        if (info.totalMem <= 0) {
            return 0f;
        }
        Debug.MemoryInfo mem = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mem);
        // Total PSS is in kB; a long product keeps large values from overflowing int. 204800 kB
        // (200 MiB) on a 4 GiB device gives about 4.88.
        long pssBytes = mem.getTotalPss() * 1024L;
        return pssBytes * 100f / info.totalMem;
    }
}
