/*
 * Per-type buffer of collected PerformanceBeans. Hawkeye appends to it and UploadManager reads it,
 * sends it and clears it.
 */
package com.evmeto.lib.hawkeye;

import java.util.ArrayList;
import java.util.List;

public abstract class DataAnalysis<T> {
    private List<PerformanceBean<T>> commonBeanList = new ArrayList<>();

    public void add(PerformanceBean<T> commonBean) {
        commonBeanList.add(commonBean);
    }

    public void remove(PerformanceBean<T> performanceBean) {
        commonBeanList.remove(performanceBean);
    }

    public void clear() {
        commonBeanList.clear();
    }

    /**
     * Returns the live list, not a copy. UploadManager clears it directly after sending or
     * discarding a batch.
     */
    public List<PerformanceBean<T>> getList() {
        return commonBeanList;
    }

    public int size() {
        return commonBeanList.size();
    }

    protected abstract DataAnalysis<T> createDataManager();
}
