/*
 * Events sent from the ad video layer to its host: shown, finished, clicks, full-screen, back,
 * pause and resume.
 */
package tv.douyu.control.manager.videoadvertise;


public interface AdVideoListener {
    void onAdShow(com.evmeto.module.base.model.AdvertiseBean advertiseBean);

    void onAdFinish();

    void onFullScreenClick();

    void goBack();

    void onAdClick(com.evmeto.module.base.model.AdvertiseBean advertiseBean);

    void onAdPause();

    void onAdResume();
}
