/*
 * Shows a floating one-hour anchor card with a countdown and reports when it ends. Event data
 * enters through dealAnchorEvent, which keeps one rank info object and gives the handler a weak
 * reference to it. show() posts a message; the handler then makes the card visible and ticks the
 * info's live time once a second until it is no longer positive. Closing, clicking the head or
 * running out hides the card and calls showComplete, which notifies the listener. The layout and
 * the handler both change live time on that same shared object.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

import tv.douyu.liveplayer.lpinterface.IShowCaseView;
import tv.douyu.view.view.CustomImageView;

public class LPOneHourAnchorLayout extends RelativeLayout implements IShowCaseView {

    /**
     * Receives the info's cprid when the head is clicked, and this layout each time a display ends
     * by countdown or cancel.
     */
    interface IOneHourAnchor {
        void onAnchorClick(String anchorId);

        void onShowComplete(IShowCaseView view);
    }

    /**
     * Message codes read by MyHandler.handleMessage; any other code is ignored.
     */
    private static final int MSG_SHOW_LAYER = 1;
    private static final int MSG_CANCEL_COUNT_DOWN = 3;
    private static final int MSG_COUNT_DOWN = 4;
    @InjectView(R.id.img_one_hour_anchor)
    CustomImageView mImgOneHourAnchor;
    private boolean inflated;
    private IOneHourAnchor listener;
    private OneHourAnchorRankInfo rankInfo;
    /**
     * Holds the layout only weakly, so queued messages do not keep a detached layout alive; such
     * messages then do nothing.
     */
    private MyHandler handler = new MyHandler(this);

    public LPOneHourAnchorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOneHourAnchorListener(IOneHourAnchor listener) {
        this.listener = listener;
    }

    /**
     * Reached from every hide path in the handler; setting live time to -1 makes later show()
     * calls return false for this info until an event replaces it.
     */
    public void showComplete() {
        if (listener != null) {
            listener.onShowComplete(this);
        }
        if (rankInfo != null) {
            rankInfo.setLiveTime(-1);
        }
    }

    private void inflateLayout() {
        // Inflates only once per instance and starts hidden, so the card appears only when the
        // handler shows it.
        if (!inflated) {
            inflate(getContext(), R.layout.lp_layer_one_hour_anchor, this);
            ButterKnife.inject(this);
            setVisibility(GONE);
            inflated = true;
        }
    }

    /**
     * The handler is given the rankInfo that updateRankInfo keeps, which may be the previous one.
     * The countdown and show() therefore read the same object.
     */
    public void dealAnchorEvent(OneHourAnchorRankInfo eventInfo) {
        inflateLayout();
        updateRankInfo(eventInfo);
        handler.setInfo(rankInfo);
        MasterLog.debug("one_hour", "get data from c++;");
        // The avatar comes from the incoming event even when updateRankInfo kept the older info
        // object.
        String logoUrl = AvatarUrlManager.getInstance().getAvatarUrl(eventInfo.getCpic(), "");
        if (!TextUtils.isEmpty(logoUrl)) {
            MasterLog.debug("one_hour", "download avatar");
            mImgOneHourAnchor.setImageURI(logoUrl);
        } else {
            MasterLog.debug("one_hour", "头像地址为空...");
        }
    }

    @OnClick({R.id.mg_one_hour_close, R.id.anchor_head_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mg_one_hour_close:
                // Cancel sets live time to -1 and hides the card, which also reaches showComplete.
                handler.sendEmptyMessage(MSG_CANCEL_COUNT_DOWN);
                break;
            case R.id.anchor_head_layout:
                if (listener != null && rankInfo != null) {
                    listener.onAnchorClick(rankInfo.getCprid());
                }
                handler.sendEmptyMessage(MSG_CANCEL_COUNT_DOWN);
                break;
        }
    }

    private void showIfLive() {
        if (rankInfo.getLiveTime() > 0) {
            handler.sendEmptyMessage(MSG_SHOW_LAYER);
            MasterLog.debug("janedoe-", "show oneHourAnchorLayer...");
        }
    }

    private void updateRankInfo(OneHourAnchorRankInfo newInfo) {
        // A point-time event always replaces the kept info. Otherwise a different ti replaces it,
        // while the same ti keeps the old object and its running time, except that a live time
        // under 300000 is set to -1: with 200000 left it becomes -1 and show() returns false; with
        // 400000 it stays and the new event's time is dropped.
        if (newInfo.isPointTime()) {
            rankInfo = newInfo;
        } else if (rankInfo != null) {
            if (!TextUtils.equals(rankInfo.getTi(), newInfo.getTi())) { // 更新前后的TI 不相等 更新
                rankInfo = newInfo;
            } else if (rankInfo.getLiveTime() < 300000L) {
                rankInfo.setLiveTime(-1);
            }
        } else { //首次
            rankInfo = newInfo;
        }
    }

    @Override
    public boolean show() {
        // True means a show message was posted; the card only becomes visible later, when the
        // handler processes that message.
        if (rankInfo != null && rankInfo.getLiveTime() > 0) {
            showIfLive();
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        // Removing all pending messages stops the countdown without touching live time or calling
        // showComplete, so a later show() resumes from the time that remains.
        handler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
    }

    private static class MyHandler extends Handler {
        WeakReference<LPOneHourAnchorLayout> layoutRef;
        WeakReference<OneHourAnchorRankInfo> info;

        MyHandler(LPOneHourAnchorLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        void setInfo(OneHourAnchorRankInfo rankInfo) {
            info = new WeakReference<>(rankInfo);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored until setInfo has run, and after either the layout or the info
            // has been collected.
            if (info == null || layoutRef == null) {
                return;
            }
            OneHourAnchorRankInfo rankInfo = info.get();
            LPOneHourAnchorLayout layout = layoutRef.get();
            if (rankInfo == null || layout == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_LAYER:
                    showLayer(rankInfo, layout);
                    break;
                case MSG_CANCEL_COUNT_DOWN:
                    cancelCountDown(rankInfo, layout);
                    break;
                case MSG_COUNT_DOWN:
                    countDown(rankInfo, layout);
                    break;
                default:
                    break;
            }
        }

        private void countDown(OneHourAnchorRankInfo rankInfo, LPOneHourAnchorLayout layout) {
            // Each tick lowers live time and re-posts itself after 1000 ms; the first tick that
            // finds live time at or below zero hides the card instead.
            if (rankInfo != null && rankInfo.getLiveTime() > 0) {
                rankInfo.decreaseLiveTime();
                sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                MasterLog.debug("one_hour_anchor", "剩下的时间：" + rankInfo.getLiveTime() / 1000);
            } else {
                hideLayer(layout);
            }
        }

        private void cancelCountDown(OneHourAnchorRankInfo rankInfo, LPOneHourAnchorLayout layout) {
            rankInfo.setLiveTime(-1);
            hideLayer(layout);
        }

        private void showLayer(OneHourAnchorRankInfo rankInfo, LPOneHourAnchorLayout layout) {
            if (rankInfo != null && rankInfo.getLiveTime() > 0) {
                if (!layout.isShown()) {
                    layout.setVisibility(VISIBLE);
                }
                // The first tick runs at once; countDown then repeats it every second.
                sendEmptyMessage(MSG_COUNT_DOWN);
            } else {
                hideLayer(layout);
            }
        }

        private void hideLayer(LPOneHourAnchorLayout layout) {
            if (layout.getVisibility() != GONE) {
                layout.setVisibility(GONE);
            }
            layout.showComplete();
        }
    }


}
