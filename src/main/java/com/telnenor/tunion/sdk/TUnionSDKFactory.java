// Stand-in for the Taobao union (TUnion) SDK, which no registry serves: it never signs in, and every trade page reports a failure through its callback.
package com.telnenor.tunion.sdk;

import android.app.Application;
import android.content.Context;

public class TUnionSDKFactory {
    /**
     * A single object for the whole process, so every getTUnionSDK call returns the same instance.
     */
    private static final TUnionSDK SDK = new StandIn();

    public static TUnionSDK getTUnionSDK() {
        return SDK;
    }

    static class StandIn implements TUnionSDK {
        private final ITUnionLoginService login = new ITUnionLoginService();
        private final ITUnionTradeService trade = new ITUnionTradeService();

        @Override
        public void asyncInit(Context context, Application application, String appKey, String appSecret,
                              TUnionSDKInitCallback callback) {
            // Initialisation never succeeds: a non-null callback always gets onFailure with -1.
            if (callback != null) {
                callback.onFailure(-1, "TUnion SDK unavailable");
            }
        }

        @Override
        public <T> T getService(Class<T> serviceClass) {
            // Classes are matched by identity, so the same two service objects come back each
            // time. Any other class, subclasses included, gives null.
            if (serviceClass == ITUnionLoginService.class) {
                return serviceClass.cast(login);
            }
            if (serviceClass == ITUnionTradeService.class) {
                return serviceClass.cast(trade);
            }
            return null;
        }

        @Override
        public PLUGIN_LOAD_STATUS getStatus() {
            // Always INITIAL, since asyncInit only ever reports failure.
            return PLUGIN_LOAD_STATUS.INITIAL;
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void setEnableDebugLog(boolean enabled) {
        }
    }
}
