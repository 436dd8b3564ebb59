package tv.douyu.control.manager.danmuku;


public class DanmuPortraitListener extends com.evmeto.lib.xdanmuku.danmuku.DanmuListener {
    public DanmuPortraitListener() {
    }

    public DanmuPortraitListener(tv.douyu.control.manager.danmuku.DanmuManager danmuManager0, tv.douyu.view.activity.MobilePlayerActivity mobilePlayerActivity1) {
    }

    public String getActivity() {
        return null;
    }

    public void setLinkMicMsgDispatcher(com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher linkMicMsgDispatcher0) {
    }

    public void release() {
    }

    public void onIllegalNotify(com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean roomIllegalNotifyBean0, boolean b1) {
    }

    public void reset() {
    }
}
