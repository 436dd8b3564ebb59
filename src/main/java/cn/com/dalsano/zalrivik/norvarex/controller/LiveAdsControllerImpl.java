/*
 * Gives empty bodies for the ILiveAdsControllerListener callbacks, so an abstract subclass need
 * override only the ones it uses.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import cn.com.norvarex.common.interf.ILiveAdsControllerListener;

public abstract class LiveAdsControllerImpl implements ILiveAdsControllerListener {
    @Override
    public void onFinish() {

    }

    @Override
    public void onLongClick() {

    }

    @Override
    public void onClick(String url) {

    }

    @Override
    public void onClose() {

    }
}
