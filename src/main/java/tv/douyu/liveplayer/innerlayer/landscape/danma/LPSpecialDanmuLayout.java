/*
 * Splits the layout into stacked horizontal lanes of LPDanmuPathView, each 38dp tall, with the
 * lane count set by the position mode. Incoming special danmu are turned into DanmuBroadcastInfo.
 * Each one is sent to the next lane in round-robin order, then routed by type to a per-type
 * method. That method reuses an idle view of the same type in the lane, or adds a new one, and
 * starts it scrolling. A clearing flag makes addSpecialDanmu ignore input while lanes are emptied.
 * Clicks on noble and super-admin views are forwarded through a wrapper to the listener set from
 * outside.
 */
package tv.douyu.liveplayer.innerlayer.landscape.danma;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.liveplayer.manager.LPChatMsgHelper;
import tv.douyu.model.bean.DanmuBroadcastInfo;

/**
 * 显示超管、彩色、贵族、粉丝、幸运等特殊的弹幕
 */
public class LPSpecialDanmuLayout extends LinearLayout {

    private static final String logTag = "LPSpecialDanmuLayout";

    // 弹幕显示区域位置，默认为全屏，自动适应屏幕区域从上到下显示。
    public static final int POS_DEFAULT = 0;
    // 弹幕显示区域位置，显示在屏幕的顶部
    public static final int POS_TOP = 1;
    // 弹幕显示区域位置，显示在屏幕的底部
    public static final int POS_BOTTOM = 2;

    // 指定弹幕的显示位置,默认为0：全屏
    private int danmuPosition;

    /**
     * Number of lanes built by setupPaths; getDanmaPath wraps the round-robin index against it.
     */
    private int pathCount;
    private int currentPathIndex;       // 使用轮循的方式得到弹幕添加路径
    private List<LPDanmuPathView> danmuPaths;
    /**
     * Set only while clearDanmu runs; addSpecialDanmu drops new danmu during that window.
     */
    private boolean clearing;

    private LPIClickDanmuListener clickDanmuListener;

    public void setClickDanmuListener(LPIClickDanmuListener clickDanmuListener) {
        this.clickDanmuListener = clickDanmuListener;
    }

    /**
     * Builds full-screen lanes at once. Because danmuPosition is then POS_DEFAULT, a later
     * changeDanmuPos(POS_DEFAULT) rebuilds nothing.
     */
    public LPSpecialDanmuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupPaths(POS_DEFAULT);
    }

    public void clear() {
        clearDanmu();
    }

    /**
     * Synchronized so that two clears do not interleave. It stops and removes every danmu view,
     * but keeps the lanes themselves.
     */
    synchronized private void clearDanmu() {
        try {
            clearing = true;
            if (danmuPaths != null) {
                for (int i = 0; i < danmuPaths.size(); i++) {
                    LPDanmuPathView danmuPath = danmuPaths.get(i);
                    int childCount = danmuPath.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View child = danmuPath.getChildAt(j);
                        // Removing the child detaches it, and for a LPNobleDanmuView that also
                        // cancels its property animator in onDetachedFromWindow.
                        child.clearAnimation();
                    }
                    danmuPath.removeAllViews();
                }
            }
        } catch (Exception e) {
            MasterLog.error(logTag, "clearDanmu error:", e.getMessage());
        } finally {
            // Reset in finally, so an exception while clearing never leaves new danmu blocked.
            clearing = false;
        }
    }

    public void changeDanmuPos(int pos) {
        // Rebuilds only on a real change: first it empties the lanes, then it removes the lanes,
        // then it creates lanes for the new mode.
        if (danmuPosition != pos) {
            clear();
            removeAllViews();
            setupPaths(pos);
        }
    }

    private void setupPaths(int pos) {
        this.danmuPosition = pos;
        // Example at density 3 and screen height 1080: lanes are 114px. Full screen gives 9 lanes
        // with top padding 1080 % 114 = 54. Top or bottom uses 360px and gives 3 lanes.
        int danmuPathHeight = DYDensityUtils.dip2px(38);
        int specialDanmuLayoutHeight = DYWindowUtils.getScreenHeight();
        if (this.danmuPosition == POS_TOP) {
            specialDanmuLayoutHeight = (int) (specialDanmuLayoutHeight / 3.0);
            setGravity(Gravity.TOP);
        } else if (this.danmuPosition == POS_BOTTOM) {
            specialDanmuLayoutHeight = (int) (specialDanmuLayoutHeight / 3.0);
            setGravity(Gravity.BOTTOM);
        } else {
            // Full-screen mode pushes the lanes down by the leftover height, so the stacked lanes
            // end flush with the bottom edge.
            setPadding(0, specialDanmuLayoutHeight % danmuPathHeight, 0, 0);
        }
        // Integer division; a region shorter than one lane gives zero lanes, and getDanmaPath then
        // returns null, so every danmu is dropped.
        pathCount = specialDanmuLayoutHeight / danmuPathHeight;
        // The list is reused across rebuilds. Old lanes are only detached by removeAllViews in
        // changeDanmuPos.
        if (danmuPaths == null) {
            danmuPaths = new ArrayList<>();
        } else {
            danmuPaths.clear();
        }
        for (int i = 0; i < pathCount; i++) {
            LPDanmuPathView danmuPath = new LPDanmuPathView(getContext());
            danmuPath.setIndex(i);
            danmuPaths.add(danmuPath);
            addView(danmuPath);
        }
    }

    // 添加特殊弹幕
    public void addSpecialDanmu(DanmukuBean danmukuBean) {
        if (!clearing) {
            // Strips every [emot:word] token and writes the result back into the bean, so
            // "hi[emot:abc]" becomes "hi". A danmu made only of such tokens ends up empty and is
            // skipped.
            String content = danmukuBean.getContent().replaceAll("\\[emot:\\w+\\]", "");
            danmukuBean.setContent(content);
            if (!TextUtils.isEmpty(content)) {
                DanmuBroadcastInfo danmuInfo = LPChatMsgHelper.buildDanmuBroadcast(danmukuBean);
                dispatchDanmu(danmuInfo);
            }
        }
    }

    /**
     * 幸运弹幕
     */
    public void addLuckyDanmu(final GrabBoxBean grabBoxBean) {
        // 通过post在界面线程中处理
        post(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, so it runs later, and it does not check the clearing
                // flag.
                DanmuBroadcastInfo info = LPChatMsgHelper.buildGrabBoxBroadcast(grabBoxBean);
                dispatchDanmu(info);
            }
        });
    }

    private void dispatchDanmu(DanmuBroadcastInfo danmuInfo) {
        // A null result from the builders is silently ignored.
        if (danmuInfo != null) {
            showDanmu(danmuInfo);
        }
    }

    private void showDanmu(DanmuBroadcastInfo danmuInfo) {
        // The lane index advances before the type is checked, so a danmu that matches no type
        // still uses up a turn.
        LPDanmuPathView pathView = getDanmaPath();
        if (pathView != null && danmuInfo != null) {
            // Types are tested in a fixed order: super-admin, colourful, noble, fans, then lucky.
            // Only the first matching type is used, so a danmu flagged as two types gets the
            // earlier one.
            if (danmuInfo.isChaoGuan()) {
                addChaoGuanDanmuToPath(danmuInfo, pathView);
            } else if (danmuInfo.isColorful()) {
                addColorfulDanmuToPath(danmuInfo, pathView);
            } else if (danmuInfo.isNoble()) {
                addNobleDanmuToPath(danmuInfo, pathView);
            } else if (danmuInfo.isFansDanmu()) {
                addFansDanmuToPath(danmuInfo, pathView);
            } else if (danmuInfo.isLucky()) {
                addLuckyDanmuToPath(danmuInfo, pathView);
            }
        }

    }

    private void addFansDanmuToPath(DanmuBroadcastInfo danmuInfo, LPDanmuPathView pathView) {
        // Reuses the first fans view in this lane that is not running. Finished views stay in the
        // lane hidden, so each lane holds at most as many views of a type as have run at the same
        // time.
        for (int i = 0; i < pathView.getChildCount(); i++) {
            View danmuChild = pathView.getChildAt(i);
            if (danmuChild != null && danmuChild instanceof LPFansDanmuView) {
                LPFansDanmuView fansDanmuView = (LPFansDanmuView) danmuChild;
                if (!fansDanmuView.isRuning) {
                    fansDanmuView.init(danmuInfo);
                    fansDanmuView.startScroll();
                    return;
                }
            }
        }
        // No idle fans view was found, so a new one is created and added to the lane; no click
        // listener is attached to it.
        LPFansDanmuView fansDanmuView = new LPFansDanmuView(getContext(), true, danmuInfo.getDanmuType());
        fansDanmuView.init(danmuInfo);
        fansDanmuView.setGravity(Gravity.CENTER_VERTICAL);
        pathView.addView(fansDanmuView);
        fansDanmuView.startScroll();
    }

    /**
     * 贵族弹幕
     */
    private void addNobleDanmuToPath(DanmuBroadcastInfo danmuInfo, LPDanmuPathView pathView) {
        // Same reuse scan as the other types. A reused noble view keeps the click wrapper it was
        // given when created.
        for (int i = 0; i < pathView.getChildCount(); i++) {
            View danmuChild = pathView.getChildAt(i);
            if (danmuChild != null && danmuChild instanceof LPNobleDanmuView) {
                LPNobleDanmuView nobleDanmuView = (LPNobleDanmuView) danmuChild;
                if (!nobleDanmuView.isRuning) {
                    nobleDanmuView.init(danmuInfo);
                    nobleDanmuView.startScroll();
                    return;
                }
            }
        }
        LPNobleDanmuView uiDanmuView = new LPNobleDanmuView(getContext(), true);
        uiDanmuView.init(danmuInfo);
        // Only noble and super-admin views get the click wrapper; the other types are created
        // without one.
        uiDanmuView.setClickDanmuListener(getDanmuClickListener());
        uiDanmuView.setGravity(Gravity.CENTER_VERTICAL);
        pathView.addView(uiDanmuView);
        uiDanmuView.startScroll();
    }

    /**
     * 超管弹幕
     */
    private void addChaoGuanDanmuToPath(DanmuBroadcastInfo danmuInfo, LPDanmuPathView pathView) {
        for (int i = 0; i < pathView.getChildCount(); i++) {
            View danmuChild = pathView.getChildAt(i);
            if (danmuChild != null && danmuChild instanceof LPChaoGuanDanmuView) {
                LPChaoGuanDanmuView chaoGuanDanmuView = (LPChaoGuanDanmuView) danmuChild;
                if (!chaoGuanDanmuView.isRuning) {
                    chaoGuanDanmuView.init(danmuInfo);
                    chaoGuanDanmuView.startScroll();
                    return;
                }
            }
        }
        LPChaoGuanDanmuView chaoGuanDanmuView = new LPChaoGuanDanmuView(getContext(), true);
        chaoGuanDanmuView.init(danmuInfo);
        chaoGuanDanmuView.setClickDanmuListener(getDanmuClickListener());
        chaoGuanDanmuView.setGravity(Gravity.CENTER_VERTICAL);
        pathView.addView(chaoGuanDanmuView);
        chaoGuanDanmuView.startScroll();
    }

    /**
     * Returns a wrapper that reads clickDanmuListener at click time, so a listener set after the
     * views exist still receives clicks; the purchase and preview callbacks do nothing.
     */
    private LPIClickDanmuListener getDanmuClickListener() {
        return new LPIClickDanmuListener() {
            @Override
            public void clickDanmu(RankBean rankBean, UserInfoBean userInfoBean) {
                if (clickDanmuListener != null) {
                    clickDanmuListener.clickDanmu(rankBean, userInfoBean);
                }
            }

            @Override
            public void jumpToNoblePurchase() {
            }

            @Override
            public void showMomentPrev(String url) {
            }
        };
    }

    /**
     * 彩色弹幕
     */
    private void addColorfulDanmuToPath(DanmuBroadcastInfo danmuInfo, LPDanmuPathView pathView) {
        for (int i = 0; i < pathView.getChildCount(); i++) {
            View danmuChild = pathView.getChildAt(i);
            if (danmuChild != null && danmuChild instanceof LPColorfulDanmuView) {
                LPColorfulDanmuView colorfulDanmuView = (LPColorfulDanmuView) danmuChild;
                if (!colorfulDanmuView.isRuning) {
                    colorfulDanmuView.init(danmuInfo);
                    colorfulDanmuView.startScroll();
                    return;
                }
            }
        }
        LPColorfulDanmuView danmuView = new LPColorfulDanmuView(getContext(), true, danmuInfo.getDanmuType());
        danmuView.init(danmuInfo);
        danmuView.setGravity(Gravity.CENTER_VERTICAL);
        pathView.addView(danmuView);
        danmuView.startScroll();
    }

    /**
     * 幸运弹幕
     */
    private void addLuckyDanmuToPath(DanmuBroadcastInfo danmuInfo, LPDanmuPathView pathView) {
        for (int i = 0; i < pathView.getChildCount(); i++) {
            View danmuChild = pathView.getChildAt(i);
            if (danmuChild != null && danmuChild instanceof LPLuckyDanmuView) {
                LPLuckyDanmuView luckyDanmuView = (LPLuckyDanmuView) danmuChild;
                if (!luckyDanmuView.isRuning) {
                    luckyDanmuView.init(danmuInfo);
                    luckyDanmuView.startScroll();
                    return;
                }
            }
        }
        LPLuckyDanmuView luckyDanmuView = new LPLuckyDanmuView(getContext(), true, danmuInfo.getDanmuType());
        luckyDanmuView.init(danmuInfo);
        luckyDanmuView.setGravity(Gravity.CENTER_VERTICAL);
        pathView.addView(luckyDanmuView);
        luckyDanmuView.startScroll();
    }

    /**
     * Returns null when no lanes exist, and showDanmu then drops the danmu.
     */
    private LPDanmuPathView getDanmaPath() {
        if (danmuPaths == null || danmuPaths.size() == 0) {
            return null;
        }
        // Increments before use, so with 3 lanes the danmu go to lanes 1, 2, 0, 1 and so on. After
        // a rebuild that leaves fewer lanes, the bounds check wraps a stale index back to 0.
        currentPathIndex++;
        if (currentPathIndex >= pathCount) {
            currentPathIndex = 0;
        } else if (currentPathIndex < 0) {
            currentPathIndex = pathCount - 1;
        }
        MasterLog.debug("special-danmu-", "当前的弹道：" + currentPathIndex);
        return danmuPaths.get(currentPathIndex);
    }

}
