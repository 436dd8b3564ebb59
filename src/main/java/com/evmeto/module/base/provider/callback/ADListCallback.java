package com.evmeto.module.base.provider.callback;

import com.evmeto.module.base.model.AdvertiseBean;

import java.util.List;

/**
 * Result of an ad list request. Override what you need; the defaults do nothing.
 */
public class ADListCallback {

    public void onAdLoaded(List<AdvertiseBean> advertiseList) {
    }

    public void onAdFailed(String errorCode, String msg) {
    }
}
