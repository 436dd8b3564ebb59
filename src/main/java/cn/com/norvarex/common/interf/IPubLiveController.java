/*
 * Controller contract for live content that extends IPubListener. It adds key-value settings,
 * screen and per-layout video sizes, orientation and vertical size type, and pause and resume. It
 * also covers a playing-state query, a wedge listener and volume, a connection provider class, a
 * login hook and several widget listeners.
 */
package cn.com.norvarex.common.interf;

import cn.com.norvarex.common.http.provider.IConnectProvider;

public interface IPubLiveController extends IPubListener {

    void setKey(String key, String value);


    /**
     * Each layout has its own width and height setters: landscape video, vertical video and
     * vertical full-screen video.
     */
    void setScreenWidth(int screenWidth);

    void setScreenHeight(int screenHeight);

    void setLandscapeVideoWidth(int videoWidth);

    void setLandscapeVideoHeight(int videoHeight);

    void setVerticalVideoWidth(int verticalVideoWidth);

    void setVerticalVideoHeight(int verticalVideoHeight);

    void setVerticalFullVideoWidth(int verticalFullVideoWidth);

    void setVerticalFullVideoHeight(int verticalFullVideoHeight);

    void resume();

    void pause();

    void setDirection(int direction);

    void setVerticalSizeType(int verticalSizeType);

    void setOnViewClickListener(OnViewClickListener onViewClickListener);

    void setWidgetLongClickListener(IWidgetLongClickListener widgetLongClickListener);

    /**
     * Receives a class rather than an instance, so the implementation is left to construct the
     * provider.
     */
    void setConnectProvider(Class<? extends IConnectProvider> provider);

    boolean isPlaying();

    void setWedgeListener(WedgeListener wedgeListener);

    void setWedgeVolume(float volume);

    void setWidgetEmptyListener(IWidgetEmptyListener shadowListener);

    void setPlatformLoginInterface(IPlatformLoginInterface loginInterface);
}
