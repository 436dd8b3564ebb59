/*
 * Controls guide hints on the live screens that appear once or a limited number of times, and
 * remembers what was shown in preferences through SpHelper. Instance methods take views from the
 * activity given to the constructor or passed in, and schedule automatic hiding on an internal
 * Handler. release cancels those pending hides and drops the activity. The static checks work
 * without an instance, but needShowIntro also records a showing each time it returns true.
 */
package com.dy.live.common;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.lottery.util.CommonUtils;
import com.dy.live.activity.screenprelive.ScreenPreLiveActivity;

import tv.douyu.misc.helper.SpHelper;
import tv.douyu.scoreconversion.manager.PointsSwitchManager;

public final class IntroHelper {
    /**
     * Public so other screens can read or set the clicked state of the score tip.
     */
    public static final String SCORE_TIP_CLICKED_KEY = "KEY_CLICKED_SCORECONVERSIONTIPVIEW";

    public static final String VOD_SEGMENT_TAB_NEW_KEY = "KEY_SHOW_VOD_SEGMENT_TAB_NEW";

    private static final String VOD_SEGMENT_GUIDE_KEY = "KEY_SHOW_VOD_SEGMENT_GUIDE";

    private static final String SHARE_GUIDE_LAND_COUNT_KEY = "KEY_SHARE_GUIDE_356_LAND_COUNT";

    private static final String SHARE_GUIDE_LAND_KEY = "KEY_SHARE_GUIDE_356_LAND";

    private static final String PC_PROJECTION_GUIDE_KEY = "KEY_GUIDE_PCPROJECTION";

    /**
     * Handles no messages itself; it only runs the delayed hide runnables and is bound to the
     * Looper of the thread that creates this helper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private Activity activity;

    public IntroHelper(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        activity = null;
    }

    public static boolean isScoreTipClicked() {
        return new SpHelper().getBoolean(SCORE_TIP_CLICKED_KEY, false);
    }

    public void showScoreTip() {
        /**
         * 只有ScreenPreLiveActivity才有
         * */
        if (activity instanceof ScreenPreLiveActivity) {
            final View view = activity.findViewById(R.id.iv_tip_anchor_score);
            if (view != null) {
                // The tip stays hidden once it has been clicked, and whenever the room's points
                // switch is off.
                if (isScoreTipClicked() || !isScoreConvertible()) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is saved, so the tip is not shown again on later visits.
                            new SpHelper().putBoolean(IntroHelper.SCORE_TIP_CLICKED_KEY, true);
                            view.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    public static boolean isScoreConvertible() {
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        // Without a current room bean there is nothing to check, so conversion counts as off.
        return roomBean != null && PointsSwitchManager.getInstance().isSwitchOn(roomBean.getId(), roomBean.getCateID(), roomBean.getAnchorLevelStr());
    }

    public static boolean needShowIntro() {
        SpHelper p = new SpHelper();
        int count = p.getInt(SHARE_GUIDE_LAND_COUNT_KEY, 0);
        long currentTime = System.currentTimeMillis();
        long latestShowTime = p.getLong(SHARE_GUIDE_LAND_KEY, 0L);

        // The guide shows at most three times in total and at most once per day, as judged by
        // CommonUtils.isSameDay. Example: count 2 and last shown yesterday gives true and stores
        // count 3; after that it always returns false.
        boolean show = count < 3 && !CommonUtils.isSameDay(currentTime, latestShowTime);
        if (show) {
        /* 记录显示次数和本次显示的时间 */
            p.putInt(SHARE_GUIDE_LAND_COUNT_KEY, count + 1);
            p.putLong(SHARE_GUIDE_LAND_KEY, currentTime);
        }
        return show;
    }

    public void showLandShareGuide(final View shareView) {
        if (shareView != null) {
            // needShowIntro counts a showing whenever it returns true, so this should run once per
            // display.
            boolean show = needShowIntro();
            shareView.setVisibility(show ? View.VISIBLE : View.GONE);
             /* 五秒后隐藏 */
            if (show) {
                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareView.setVisibility(View.GONE);
                    }
                });

                // Hides the guide after five seconds unless it is tapped first; release cancels
                // this if the screen goes away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareView.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        }
    }

    public void showPcProjectionGuide(ScreenPreLiveActivity activity) {
        if (activity != null) {
            final View pcTip1 = activity.findViewById(R.id.pc_tip1);
            if (pcTip1 != null) {
                SpHelper p = new SpHelper();
                // A missing key reads as true, meaning not yet shown; it is set to false before
                // showing, so the guide appears only once.
                boolean hasShown = p.getBoolean(PC_PROJECTION_GUIDE_KEY, true);
                if (!hasShown) {
                    return;
                }
                p.putBoolean(PC_PROJECTION_GUIDE_KEY, false);
                pcTip1.setVisibility(View.VISIBLE);

                // The tip is hidden after six seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pcTip1.setVisibility(View.GONE);
                    }
                }, 6000);
            }
        }
    }

}
