/*
 * Specialises the record buffer to NetworkBean; its factory method returns a new
 * NetworkDataAnalysis.
 */
package com.evmeto.lib.hawkeye.network;

import com.evmeto.lib.hawkeye.DataAnalysis;

/**
 * The buffer of network records.
 */
public class NetworkDataAnalysis extends DataAnalysis<NetworkBean> {

    @Override
    protected DataAnalysis<NetworkBean> createDataManager() {
        return new NetworkDataAnalysis();
    }
}
