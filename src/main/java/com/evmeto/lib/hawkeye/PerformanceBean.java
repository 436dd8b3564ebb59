package com.evmeto.lib.hawkeye;

/**
 * One collected record, serialised to JSON for upload: the action (ac, e.g. "apm_np"), the local
 * time it was made in ms (oct) and the record itself (e).
 */
public class PerformanceBean<T> {
    public String ac;
    public long oct;
    public T e;
}
