package com.evmeto.yuba.presenter.iview;

/**
 * The personal page: the result of changing its background image.
 */
public interface MySpaceView {
    void onBgImageChanged(String url, boolean success);
}
