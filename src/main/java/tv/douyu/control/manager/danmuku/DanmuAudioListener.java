package tv.douyu.control.manager.danmuku;


public class DanmuAudioListener extends com.evmeto.lib.xdanmuku.danmuku.DanmuListener {
    public DanmuAudioListener() {
    }

    public DanmuAudioListener(tv.douyu.control.manager.danmuku.DanmuManager danmuManager0, tv.douyu.view.activity.AudioPlayerActivity audioPlayerActivity1) {
    }

    public void a(com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher linkMicMsgDispatcher0) {
    }

    public void c() {
    }

    public void a(com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean roomIllegalNotifyBean0, boolean b1) {
    }

    public String getActivity() {
        return null;
    }
}
