package com.evmeto.lib.hawkeye.utils;

import android.os.Process;
import android.os.SystemClock;

/**
 * CPU use of this process.
 */
public class DYCpuUtils {

    private static long lastCpuMs = -1;
    private static long lastWallMs = -1;

    /**
     * The share (percent, over all cores) of CPU time this process used since the previous call;
     * the first call measures from process start.
     */
    public static synchronized float getCurProcessCpuRate() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        long cpuDelta;
        long wallDelta;
        if (lastWallMs < 0) {
            cpuDelta = cpu;
            wallDelta = wall - Process.getStartElapsedRealtime();
        } else {
            cpuDelta = cpu - lastCpuMs;
            wallDelta = wall - lastWallMs;
        }
        lastCpuMs = cpu;
        lastWallMs = wall;
        int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
        if (wallDelta <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(100f, cpuDelta * 100f / (wallDelta * cores)));
    }
}
