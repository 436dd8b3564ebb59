package tv.douyu.vod.listener;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;

import tv.douyu.control.manager.gift.VodGiftManager;
import tv.douyu.vod.event.VodDanmuEvent;
import tv.douyu.vod.event.VodGiftNotifyEvent;
import tv.douyu.vod.event.VodMuteEvent;
import tv.douyu.vod.event.VodNewCommentEvent;
import tv.douyu.vod.event.VodRankInfoUpdateEvent;

/**
 * Host side of the VOD danmu flow: it supplies the context, the current play position and the gift
 * manager, and receives messages, new comments, count changes, gift, mute and rank updates, member
 * entries, and close, report and destroy notices.
 */
public interface VodDanmuListener {
    Context getContext();

    long getCurrentPosition();

    void onDanmuClose();

    void onChatReported();

    void onDanmuDestroy();

    void onDanmuMessage(String message);

    void onNewComment(VodNewCommentEvent commentEvent);

    void onDanmuCountChanged(int count);

    void onDanmuEvent(VodDanmuEvent event);

    void onGiftNotify(VodGiftNotifyEvent giftNotifyEvent);

    void onMuteEvent(VodMuteEvent muteEvent);

    VodGiftManager getGiftManager();

    void onRankInfoUpdate(VodRankInfoUpdateEvent rankInfoUpdateEvent);

    void onMemberEntered(VideoMemberInfo memberInfo);
}
