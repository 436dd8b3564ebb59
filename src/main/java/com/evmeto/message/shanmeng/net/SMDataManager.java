/*
 * Gives access to the SMApiHelper service. It keeps a lazily created singleton, and each
 * getApiHelper call creates a new proxy from RetrofitHelper.getShanMengRetrofit().
 */
package com.evmeto.message.shanmeng.net;

import com.evmeto.message.data.http.RetrofitHelper;

public class SMDataManager {

    private SMDataManager() {
    }

    private static SMDataManager mInstance;

    public static SMDataManager getInstance() {
        if (mInstance == null) {
            synchronized (SMDataManager.class) {
                if (mInstance == null) {
                    mInstance = new SMDataManager();
                }
            }
        }
        return mInstance;
    }

    private SMApiHelper initApiHelper() {
        return RetrofitHelper.getShanMengRetrofit().create(SMApiHelper.class);
    }

    public static SMApiHelper getApiHelper() {
        return getInstance().initApiHelper();
    }
}
