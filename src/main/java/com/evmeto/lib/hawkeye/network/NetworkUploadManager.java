/*
 * Configures the base upload manager with the host API's hawkeye endpoint, type code 0, and a
 * schedule where both the first delay and the repeat period equal the rule version's
 * sample_upload_interval in milliseconds.
 */
package com.evmeto.lib.hawkeye.network;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.UploadManager;
import com.evmeto.sdk.net.DYHostAPI;

public class NetworkUploadManager extends UploadManager {

    @Override
    protected String url() {
        return DYHostAPI.hawkeyeUploadUrl;
    }

    @Override
    protected long delayTime() {
        // An interval of 30 becomes 30000 ms, and period() computes the same value, so delay and
        // period always match.
        return AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).sample_upload_interval * 1000;
    }

    @Override
    protected long period() {
        return AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).sample_upload_interval * 1000;
    }

    @Override
    protected int type() {
        return 0;
    }
}
