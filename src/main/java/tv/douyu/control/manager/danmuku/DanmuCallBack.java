package tv.douyu.control.manager.danmuku;


public class DanmuCallBack extends com.evmeto.lib.xdanmuku.danmuku.DanmuListener {
    public void onRcvVideoInfo(com.evmeto.lib.xdanmuku.bean.VideoInfobean videoInfobean0) {
    }

    public void onRcvVideoChatMsgRes(com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes videoChatMsgRes0) {
    }

    public void onRcvVideoChatReportRes(com.evmeto.lib.xdanmuku.bean.ChatReportRes chatReportRes0) {
    }

    public void onRcvVideoChatMsgBroadcast(com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast videoChatMsgBroadcast0) {
    }

    public void onRcvVideoMemberInfo(com.evmeto.lib.xdanmuku.bean.VideoMemberInfo videoMemberInfo0) {
    }

    public void onRcvVideoError(com.evmeto.lib.xdanmuku.bean.VideoError videoError0) {
    }

    public void onRcvVideoGiftNotifyMsgBroadcast(com.evmeto.lib.xdanmuku.bean.VideoGiftNotifyMsgBean videoGiftNotifyMsgBean0) {
    }

    public void onRcvVodGiftCount(com.evmeto.lib.xdanmuku.bean.VodGiftCountBean vodGiftCountBean0) {
    }

    public void onRcvVodRankUpdateInfo(com.evmeto.lib.xdanmuku.bean.VodRankUpdateInfoBean vodRankUpdateInfoBean0) {
    }

    public void onRcvVideoMuteBean(com.evmeto.lib.xdanmuku.bean.VideoMuteBean videoMuteBean0) {
    }

    public void onRcvVideoLoginRes(com.evmeto.lib.xdanmuku.bean.VideoLoginRes videoLoginRes0, boolean b1) {
    }

    public void onRcvFirst6RmbSuc(com.evmeto.lib.xdanmuku.bean.First6RmbSucBean first6RmbSucBean0) {
    }

    public void onRcvVideoTaskFinishNotify(com.evmeto.lib.xdanmuku.bean.VideoTaskFinishNotify videoTaskFinishNotify0) {
    }

    public void onRcvCateRankUp(com.evmeto.lib.xdanmuku.bean.CateRankUpBean cateRankUpBean0) {
    }

    public void onError(com.evmeto.lib.xdanmuku.bean.ErrorBean errorBean0) {
    }
}
