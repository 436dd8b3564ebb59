/*
 * Shows a full-width share tip at the top of the player view and closes it after 3 seconds through
 * a delayed Handler message. Each call to showTip replaces any visible tip and restarts the delay.
 * Tapping the tip's share view closes it and sends player event 2 to the player view.
 */
package tv.douyu.liveplayer.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.player.core.DYPlayerView;

public class LPShowShareTipManager {

    private PopupWindow tipWindow;
    private Activity activity;
    private DYPlayerView playerView;
    private static final int MSG_DISMISS_TIP = 11;

    public LPShowShareTipManager(Activity activity, DYPlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    /**
     * Handles only the auto-dismiss message; the message is removed whenever the tip closes so a
     * stale delay cannot close a newer tip.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DISMISS_TIP) {
                if (tipWindow != null && tipWindow.isShowing()) {
                    tipWindow.dismiss();
                }
            }
        }
    };

    public void showTip() {
        if (activity != null && !activity.isFinishing()) {
            handler.removeMessages(MSG_DISMISS_TIP);
            if (tipWindow != null && tipWindow.isShowing()) {
                tipWindow.dismiss();
            }
            // A new popup is built on every call, so the old one has to be dismissed above first.
            tipWindow = new PopupWindow();
            View v = LayoutInflater.from(activity).inflate(R.layout.view_tip_share, null);
            tipWindow.setContentView(v);
            tipWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            tipWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            tipWindow.setOutsideTouchable(true);
            tipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Covers outside touches and other dismissals, which would otherwise leave the
                    // delayed message pending.
                    handler.removeMessages(MSG_DISMISS_TIP);
                }
            });
            v.findViewById(R.id.toast_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeMessages(MSG_DISMISS_TIP);
                    if (tipWindow != null && tipWindow.isShowing()) {
                        tipWindow.dismiss();
                    }
                    playerView.sendPlayerEvent(new DYRtmpBaseEvent(2));
                }
            });
            tipWindow.showAtLocation(playerView, Gravity.TOP, 0, 0);
            // Auto-dismiss after 3000 ms.
            handler.sendEmptyMessageDelayed(MSG_DISMISS_TIP, 3000);
        }
    }

    public void release() {
        // Cancels the pending auto-dismiss and closes a popup that is still showing.
        handler.removeCallbacksAndMessages(null);
        if (tipWindow != null && tipWindow.isShowing()) {
            tipWindow.dismiss();
        }
    }
}
