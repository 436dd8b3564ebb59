/*
 * Records chat-page state from layer events and exposes it through getters.
 * LPLotteryDanmuSendEvent is the only event that causes output: its message is turned into a
 * LiveSendDanmuEvent and sent to the player. The other events just overwrite a field, so each
 * getter returns the latest value received.
 */
package tv.douyu.liveplayer.outlayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmeto.live.common.events.LPSyncEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.liveplayer.event.LPLotteryDanmuSendEvent;
import tv.douyu.liveplayer.event.LPViewPageHeightEvent;
import tv.douyu.liveplayer.event.LPVpPageChangeEvent;
import tv.douyu.liveplayer.event.LiveSendDanmuEvent;
import tv.douyu.liveplayer.event.QuizOpenStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * Portrait chat-room layer (below the player, beside the tabs). It keeps the state the chat page
 * needs (current tab page, pager height, quiz open, the gift-effect shield setting) and sends the
 * lottery's danmu for the user (LPLotteryDanmuSendEvent) through the player, like the input bar.
 */
public class LPPortraitChatRoomLayer extends DYRtmpAbsLayer {
    private int currentPage;
    private int pageHeight;
    private boolean quizOpen;
    /**
     * The whole event object is stored as it arrived. It is not reset on a room change.
     */
    private LPSyncEvent lastSync;

    public LPPortraitChatRoomLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPLotteryDanmuSendEvent) {
            String msg = ((LPLotteryDanmuSendEvent) event).getMsg();
            if (!TextUtils.isEmpty(msg)) {
                // An empty lottery message sends nothing. A non-empty one goes out with every
                // other argument false or zero.
                sendPlayerEvent(new LiveSendDanmuEvent(msg, false, 0, 0, 0, false, 0, 0));
            }
        } else if (event instanceof LPVpPageChangeEvent) {
            currentPage = ((LPVpPageChangeEvent) event).getPage();
        } else if (event instanceof LPViewPageHeightEvent) {
            pageHeight = ((LPViewPageHeightEvent) event).getHeight();
        } else if (event instanceof QuizOpenStatusEvent) {
            quizOpen = ((QuizOpenStatusEvent) event).getOpen();
        } else if (event instanceof LPSyncEvent) {
            lastSync = (LPSyncEvent) event;
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public boolean isQuizOpen() {
        return quizOpen;
    }

    public LPSyncEvent getLastSync() {
        return lastSync;
    }

    @Override
    public void onRoomChange() {
        // Only the quiz flag and the page are reset. pageHeight and lastSync keep their values
        // into the next room.
        quizOpen = false;
        currentPage = 0;
    }
}
