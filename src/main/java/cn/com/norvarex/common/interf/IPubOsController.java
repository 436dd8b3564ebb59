/*
 * Extends IPubListener for a controller that loads a URL into a view of given size and position.
 * It sends messages to that view, turns interaction on or off and adds key-value parameters. The
 * host answers its questions through query callbacks for playback position, live status, path and
 * playing state.
 */
package cn.com.norvarex.common.interf;

public interface IPubOsController extends IPubListener {

    void setSize(int width, int height);

    void loadUrl(String url);

    void sendMessage(String message);

    void setInteractive(boolean isOpen);

    void addParam(String key, String value);

    void setPosition(int x, int y);

    /**
     * The controller asks these listeners for the host's state; it does not notify them.
     */
    void setCurrentListener(OnCurrentListener currentListener);

    void setLiveListener(OnLiveListener liveListener);

    void setPositiveListener(OnPositiveListener positiveListener);

    void setMediaPlayingListener(OnMediaPlayingListener playingListener);

    void setTagClickListener(OnTagClickListener tagClickListener);

    void setCloudWindowShowListener(OnCloudWindowShowListener cloudWindowShowListener);

    void setTagShowListener(OnTagShowListener tagShowListener);

    void setOutsideLinkClickListener(OnOutsideLinkClickListener outsideLinkClickListener);

    /**
     * Passes in the host's media control callbacks so the controller can play, seek, pause or stop
     * the media and read its position.
     */
    void setMediaControlListener(IMediaControlListener mediaControlListener);

    void setIndex(int index);

    void reset();
}
