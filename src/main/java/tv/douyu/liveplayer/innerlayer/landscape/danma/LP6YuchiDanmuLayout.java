/*
 * Feeds heart-shaped gift danmu into horizontal lanes stacked down this layout. A gift broadcast
 * becomes a DanmuBroadcastInfo and goes to scheduleDanmu. scheduleDanmu builds the lanes on first
 * use from the laid-out height, picks the next lane round-robin and posts a timed showOnPath call.
 * Each lane's last scheduled time in pathLastTimes spaces out its danmu. showOnPath reuses an idle
 * LP6YuchiDanmuView in the lane or adds a new one, and clear cancels pending posts and empties
 * every lane.
 */
package tv.douyu.liveplayer.innerlayer.landscape.danma;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import tv.douyu.liveplayer.manager.LPChatMsgHelper;
import tv.douyu.model.bean.DanmuBroadcastInfo;

public class LP6YuchiDanmuLayout extends LinearLayout {

    private static final String TAG = "LP6YuchiDanmuLayout";

    private DYHandler handler;

    private Random random;
    private boolean isLandFull = false;
    private int pathCount;
    private int currentPathIndex;
    private List<LPDanmuPathView> pathViews;
    /**
     * Last scheduled show time per lane, on the SystemClock.uptimeMillis clock that postAtTime
     * receives.
     */
    private Map<LPDanmuPathView, Long> pathLastTimes;

    public LP6YuchiDanmuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        handler = new DYHandler();
        random = new Random();
        pathLastTimes = new HashMap<>();

        // Orientation is read once here; every danmu view created later uses this value even if
        // the screen rotates.
        isLandFull = DYWindowUtils.isLandscape();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    public void clear() {
        try {
            pathLastTimes.clear();
            // Dropping all queued runnables stops danmu scheduled before the clear from appearing
            // afterwards.
            handler.removeCallbacksAndMessages(null);
            if (pathViews != null) {
                for (int i = 0; i < pathViews.size(); i++) {
                    LPDanmuPathView lpDanmuPathView = pathViews.get(i);
                    for (int j = 0; j < lpDanmuPathView.getChildCount(); j++) {
                        View view = lpDanmuPathView.getChildAt(j);
                        view.clearAnimation();
                    }
                    // The lane views stay attached and stay in pathViews; only their danmu
                    // children are removed.
                    lpDanmuPathView.removeAllViews();
                }
            }
        } catch (Exception e) {
            MasterLog.error(TAG, "clearDanmu error:", e.getMessage());
        }
    }

    private void createPaths() {
        final int pathHeight = DYDensityUtils.dip2px(38f);
        // Needs a laid-out height: 200dp of usable height gives 200 / 38 = 5 lanes. A zero count
        // leaves an empty list, which the next danmu rebuilds.
        pathCount = (getHeight() - getPaddingTop() - getPaddingBottom()) / pathHeight;
        pathViews = new ArrayList<>();
        for (int i = 0; i < pathCount; i++) {
            LPDanmuPathView view = new LPDanmuPathView(getContext());
            view.setIndex(i);
            pathViews.add(view);
            addView(view);
        }
    }

    private void addDanmu(final DanmuBroadcastInfo info) {
        if (info != null) {
            scheduleDanmu(info);
        }
    }

    private void scheduleDanmu(final DanmuBroadcastInfo info) {
        // Lanes are built lazily because the height is known only after layout; this step runs
        // even when the info turns out invalid.
        if (pathViews == null || pathViews.isEmpty())
            createPaths();

        if (null == info || !info.isValid())
            return;

        final LPDanmuPathView pathView = getDanmaPath();
        if (pathView == null)
            return;

        // each path shows its next danmu a random delay after the previous one
        long showTime;
        // The first danmu on a lane shows at now plus 0-499 ms. Later ones show at the lane's
        // previous scheduled time plus 1000-2499 ms, e.g. 10000 + 700 + 1000 = 11700. Because this
        // builds on the previous slot rather than now, a lane that has been idle can get a time
        // already in the past.
        if (pathLastTimes.get(pathView) == null) {
            showTime = SystemClock.uptimeMillis() + random.nextInt(500);
        } else {
            showTime = pathLastTimes.get(pathView) + random.nextInt(1500) + 1000;
        }
        pathLastTimes.put(pathView, showTime);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                showOnPath(info, pathView);
            }
        }, showTime);
    }

    private void showOnPath(DanmuBroadcastInfo info, LPDanmuPathView pathView) {
        for (int i = 0; i < pathView.getChildCount(); i++) {
            View childView = pathView.getChildAt(i);
            // Reuses the first child that is not scrolling, so a lane only gains a view when all
            // its views are busy.
            if (childView != null && childView instanceof LP6YuchiDanmuView) {
                LP6YuchiDanmuView view = (LP6YuchiDanmuView) childView;
                if (!view.isRuning) {
                    view.init(info);
                    view.startScroll();
                    return;
                }
            }
        }
        LP6YuchiDanmuView view = new LP6YuchiDanmuView(getContext(), isLandFull, info.isRightToLeft());
        // Landscape speed is lowered from the constructor's 330 to 200 px/s.
        if (isLandFull)
            view.setSpeed(200);
        view.init(info);
        view.setGravity(Gravity.CENTER_VERTICAL);
        pathView.addView(view);
        view.startScroll();
    }

    private LPDanmuPathView getDanmaPath() {
        LPDanmuPathView pathView = null;
        if (pathViews == null || pathViews.size() == 0) {
            return pathView;
        }
        // Round-robin that starts at index 1: with 5 lanes the order is 1, 2, 3, 4, 0, 1 and so
        // on. With one lane the index wraps back to 0 each time.
        currentPathIndex++;
        if (currentPathIndex >= pathCount) {
            currentPathIndex = 0;
        } else if (currentPathIndex < 0) {
            currentPathIndex = pathCount - 1;
        }
        MasterLog.debug("devuser-", "当前的弹道：" + currentPathIndex);
        pathView = pathViews.get(currentPathIndex);
        return pathView;
    }

    public void addGiftNewBroadcastDanmu(GiftNewBroadcastBean giftNewBroadcastBean) {
        DanmuBroadcastInfo info = LPChatMsgHelper.buildMayLoveBroadcast(giftNewBroadcastBean);
        addDanmu(info);
    }
}
