/*
 * Adapts the library's danmaku callbacks to a parallel set of empty hooks. Each library method
 * marked @Override calls one onRcv method with the same arguments and does nothing else. A
 * subclass therefore overrides only the hooks it needs, and any hook left alone swallows its
 * message. No state is kept, and calls arrive in the order and on the thread the library uses.
 */
package tv.douyu.control.manager.danmuku;

import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoGiftNotifyMsgBean;
import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.bean.VideoTaskFinishNotify;
import com.evmeto.lib.xdanmuku.bean.VodGiftCountBean;
import com.evmeto.lib.xdanmuku.bean.VodRankUpdateInfoBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;

/**
 * The video danmaku's listener base: each message of the connection (DanmuListener) is handed to its onRcv hook,
 * which the video managers override.
 */
public class DanmuCallBack extends DanmuListener {
    /**
     * These hooks are empty defaults that a subclass overrides instead of the library methods;
     * overriding a library method without calling super would skip its hook.
     */
    public void onRcvVideoInfo(VideoInfobean videoInfobean) {
    }

    public void onRcvVideoChatMsgRes(VideoChatMsgRes videoChatMsgRes) {
    }

    public void onRcvVideoChatReportRes(ChatReportRes chatReportRes) {
    }

    public void onRcvVideoChatMsgBroadcast(VideoChatMsgBroadcast videoChatMsgBroadcast) {
    }

    public void onRcvVideoMemberInfo(VideoMemberInfo videoMemberInfo) {
    }

    public void onRcvVideoError(VideoError videoError) {
    }

    public void onRcvVideoGiftNotifyMsgBroadcast(VideoGiftNotifyMsgBean videoGiftNotifyMsgBean) {
    }

    public void onRcvVodGiftCount(VodGiftCountBean vodGiftCountBean) {
    }

    public void onRcvVodRankUpdateInfo(VodRankUpdateInfoBean vodRankUpdateInfoBean) {
    }

    public void onRcvVideoMuteBean(VideoMuteBean videoMuteBean) {
    }

    /**
     * b1 carries the library's boolean from onVideoLogin unchanged.
     */
    public void onRcvVideoLoginRes(VideoLoginRes videoLoginRes, boolean b1) {
    }

    public void onRcvFirst6RmbSuc(First6RmbSucBean first6RmbSucBean) {
    }

    public void onRcvVideoTaskFinishNotify(VideoTaskFinishNotify videoTaskFinishNotify) {
    }

    public void onRcvCateRankUp(CateRankUpBean cateRankUpBean) {
    }

    /**
     * This is not a hook: onError is the library's own callback, with no onRcv counterpart and an
     * empty body here, so a subclass must override it directly to hear errors.
     */
    public void onError(ErrorBean errorBean) {
    }

    /**
     * No null check is made before forwarding, so a null bean reaches the hook as it is.
     */
    @Override
    public void onVideoInfo(VideoInfobean videoInfobean) {
        onRcvVideoInfo(videoInfobean);
    }

    @Override
    public void onVideoChatRes(VideoChatMsgRes videoChatMsgRes) {
        onRcvVideoChatMsgRes(videoChatMsgRes);
    }

    @Override
    public void onChatReport(ChatReportRes chatReportRes) {
        onRcvVideoChatReportRes(chatReportRes);
    }

    @Override
    public void onVideoChatBroadcast(VideoChatMsgBroadcast videoChatMsgBroadcast) {
        onRcvVideoChatMsgBroadcast(videoChatMsgBroadcast);
    }

    @Override
    public void onVideoMemberInfo(VideoMemberInfo info) {
        onRcvVideoMemberInfo(info);
    }

    @Override
    public void onVideoError(VideoError videoError) {
        onRcvVideoError(videoError);
    }

    /**
     * Three hooks are named differently from their callbacks: gift notify goes to
     * onRcvVideoGiftNotifyMsgBroadcast, mute goes to onRcvVideoMuteBean, and task finish goes to
     * onRcvVideoTaskFinishNotify.
     */
    @Override
    public void onVideoGiftNotify(VideoGiftNotifyMsgBean bean) {
        onRcvVideoGiftNotifyMsgBroadcast(bean);
    }

    @Override
    public void onVodGiftCount(VodGiftCountBean bean) {
        onRcvVodGiftCount(bean);
    }

    @Override
    public void onVodRankUpdateInfo(VodRankUpdateInfoBean bean) {
        onRcvVodRankUpdateInfo(bean);
    }

    @Override
    public void onVideoMute(VideoMuteBean bean) {
        onRcvVideoMuteBean(bean);
    }

    @Override
    public void onVideoLogin(VideoLoginRes videoLoginRes, boolean b) {
        onRcvVideoLoginRes(videoLoginRes, b);
    }

    @Override
    public void onFirst6RmbSuc(First6RmbSucBean bean) {
        onRcvFirst6RmbSuc(bean);
    }

    @Override
    public void onVideoTaskFinish(VideoTaskFinishNotify bean) {
        onRcvVideoTaskFinishNotify(bean);
    }

    @Override
    public void onCateRankUp(CateRankUpBean bean) {
        onRcvCateRankUp(bean);
    }
}
