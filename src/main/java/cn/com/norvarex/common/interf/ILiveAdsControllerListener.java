/*
 * Callbacks for ad playback events: finish, click with a URL, long click and close.
 */
package cn.com.norvarex.common.interf;

public interface ILiveAdsControllerListener {

    void onFinish();

    void onClick(String url);

    void onLongClick();

    void onClose();

}
