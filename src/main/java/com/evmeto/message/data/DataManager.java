/*
 * Lazily creates and caches one API proxy and one preferences helper. Each sits behind a
 * synchronized getter, so concurrent first calls still create only one.
 */
package com.evmeto.message.data;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.data.http.ApiHelper2;
import com.evmeto.message.data.http.RetrofitHelper;

/**
 * Access to the IM module's server API and its local settings.
 */
public class DataManager {
    private static ApiHelper2 apiHelper2;
    private static SharePrefreshHelper sharePrefreshHelper;

    public static synchronized ApiHelper2 getApiHelper2() {
        if (apiHelper2 == null) {
            // Built from the IM server's Retrofit instance on the first call; later calls reuse
            // it.
            apiHelper2 = RetrofitHelper.getRetrofit().create(ApiHelper2.class);
        }
        return apiHelper2;
    }

    public static synchronized SharePrefreshHelper getSharePrefreshHelper() {
        if (sharePrefreshHelper == null) {
            // MessageApplication.context must be set before the first call, because the helper
            // opens its preferences through it.
            sharePrefreshHelper = new SharePrefreshHelper(MessageApplication.context);
        }
        return sharePrefreshHelper;
    }
}
