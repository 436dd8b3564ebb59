package tv.douyu.control.manager;


public class MomentPrevManager {
    public MomentPrevManager() {
    }

    public MomentPrevManager(tv.douyu.control.manager.MomentPrevManager.IMomentPrev iMomentPrev) {
    }

    public void onPlayerInfo(int what, int extra) {
    }

    public void setRoomId(String roomId) {
    }

    public void reset(boolean b0) {
    }

    public void showPreview(tv.douyu.view.activity.AudioPlayerActivity audioPlayerActivity, String roomId, tv.danmaku.ijk.media.player.PlayerQoS playerQoS) {
    }

    public void startRecord(tv.douyu.view.activity.MobilePlayerActivity mobilePlayerActivity, String roomId, tv.danmaku.ijk.media.player.PlayerQoS playerQoS) {
    }

    public void showPreview(tv.douyu.view.activity.MobilePlayerActivity mobilePlayerActivity, String roomId, tv.danmaku.ijk.media.player.PlayerQoS playerQoS) {
    }

    public interface IMomentPrev {
        void onShowStateChanged(boolean isShouldShow);

        void onPopClick();

        void onPreview(tv.douyu.model.bean.WdfFansPreviewBean previewBean, String newCachedUrl);

        void sendDanmu(String barrageContent);

        void captureCache(String path);

        android.app.Activity getActivity();
    }
}
