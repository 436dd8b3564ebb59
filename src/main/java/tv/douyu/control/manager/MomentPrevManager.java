package tv.douyu.control.manager;


public class MomentPrevManager {
    public MomentPrevManager() {
    }

    public MomentPrevManager(tv.douyu.control.manager.MomentPrevManager.IMomentPrev iMomentPrev0) {
    }

    public void onPlayerInfo(int i0, int i1) {
    }

    public void setRoomId(String s0) {
    }

    public void reset(boolean b0) {
    }

    public void a(tv.douyu.view.activity.AudioPlayerActivity audioPlayerActivity0, String s1, tv.danmaku.ijk.media.player.PlayerQoS playerQoS2) {
    }

    public void startRecord(tv.douyu.view.activity.MobilePlayerActivity mobilePlayerActivity0, String s1, tv.danmaku.ijk.media.player.PlayerQoS playerQoS2) {
    }

    public void showPreview(tv.douyu.view.activity.MobilePlayerActivity mobilePlayerActivity0, String s1, tv.danmaku.ijk.media.player.PlayerQoS playerQoS2) {
    }

    public interface IMomentPrev {
        void onShowStateChanged(boolean b0);

        void onPopClick();

        void onPreview(tv.douyu.model.bean.WdfFansPreviewBean wdfFansPreviewBean0, String s1);

        void sendDanmu(String s0);

        void captureCache(String s0);

        android.app.Activity getActivity();
    }
}
