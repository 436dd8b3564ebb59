package com.evmeto.module.base.provider.callback;

import java.io.Serializable;

/**
 * Result of loading one ad image: the ad's image url, its priority (1 shows the label) and the
 * label url; or a failure when there is no ad. Override what you need; the defaults do nothing.
 */
public class ADCallback {

    public void onAdLoaded(ADBean adBean) {
    }

    public void onAdFailed() {
    }

    public static class ADBean implements Serializable {
        public String imageUrl;
        public int showLabel;
        public String labelUrl;
    }
}
