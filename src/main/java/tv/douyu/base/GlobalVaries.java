/*
 * Holds app-wide state in plain fields behind getters and setters; nothing here is saved to
 * storage. Several accessors are aliases for one field: the mobile-network readers all use
 * mobileNetworkRemind, the two rank-time pairs share one bean, and the three box getters return
 * one BoxRecorder. Only BoxRecorder takes a lock; every other field is read and written without
 * one. DYLifecycleCallbacks writes the foreground flag and the resume and background times, and
 * its splash-ad check reads the background time and cool-down back from here.
 */
package tv.douyu.base;

import tv.douyu.control.manager.UserInfoManger;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.lib.utils.DYAppUtils;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.dot.DotInterface;
import com.evmeto.dot.player.PlayerDotConfig;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.module.base.DotInterfaceImpl;
import com.evmeto.module.base.model.NoblePayUserInfo;
import com.evmeto.module.base.model.WelcomeEffectBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.douyu.model.bean.RankUpdateTimeBean;
import tv.douyu.model.bean.RewardBean;

/**
 * The process-wide state the app keeps in memory while it runs: launch and resume times,
 * foreground state, the configs loaded at start (rewards, welcome effects, rank update times), the
 * mobile-network remind flag, and the treasure boxes already opened.
 */
public class GlobalVaries {
    /**
     * Kept only so getDotInterface can build its DotInterface from the application context on
     * first use.
     */
    private final Context context;
    private DotInterface dotInterface;

    /**
     * Stays 0 until setFirstLaunchTime is called.
     */
    private long firstLaunchTime;
    private long launchTime;
    /**
     * Starts at construction time; setFirstLaunchTime overwrites it.
     */
    private long resumeTime;
    private long serverTime;
    private boolean appRunning = true;
    private boolean inBackground;
    private boolean hasBackgroundTask;
    /**
     * getBackgroundTasks returns this list itself, so callers add to and remove from it directly.
     */
    private final List<String> backgroundTasks = new ArrayList<>();

    private List<RewardBean> rewardList;
    private List<WelcomeEffectBean> welcomeEffects;
    private RankUpdateTimeBean rankUpdateTime;
    private List<?> cateTagList;

    /**
     * Starts true, so every reader of this flag reports the remind as on until
     * setMobileNetworkRemind(false) is called.
     */
    private boolean mobileNetworkRemind = true;
    private boolean updateDownloading;
    /**
     * Handed out as-is by getDownloadingGames, so callers change this map directly.
     */
    private final Map<Integer, String> downloadingGames = new HashMap<>();
    private boolean taskNeedRefresh;
    private boolean needReload;
    private boolean mainFinished;
    private boolean guideShowing;
    private boolean metalTipShown;
    private boolean momentPrevShown;
    private boolean momentPrevTipShown;
    private boolean showSwitchRoomHistoryTip = true;
    private boolean autoPlay;
    private boolean pendingFlag;
    private String sessionId;
    private boolean splashSkipped;
    private boolean resumeNeeded;
    private boolean hideReported;
    private boolean living;
    private boolean anchorLiving;
    private boolean inLiveRoom;
    /**
     * Starts true, so the free-flow info reads as outdated until it is set false.
     */
    private boolean freeFlowInfoOutdated = true;
    private NoblePayUserInfo noblePayUserInfo;
    /**
     * One RechargeInfo and one BoxRecorder are created with this object and kept for its lifetime.
     */
    private final RechargeInfo rechargeInfo = new RechargeInfo();
    private final BoxRecorder boxRecorder = new BoxRecorder();
    private PlayerDotConfig playerDotConfig;

    public GlobalVaries(Context context) {
        this.context = context;
        this.launchTime = System.currentTimeMillis();
    }

    public DotInterface getDotInterface() {
        // Built on the first call and reused after that; the cast assumes the application context
        // is an Application.
        if (dotInterface == null) {
            dotInterface = new DotInterfaceImpl((Application) context.getApplicationContext());
        }
        return dotInterface;
    }

    public void setFirstLaunchTime(long time) {
        // Also moves launchTime, so getLaunchTime returns this value afterwards.
        firstLaunchTime = time;
        launchTime = time;
    }

    public long getFirstLaunchTime() {
        return firstLaunchTime;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public long getResumeTime() {
        return resumeTime;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setAppRunning(boolean appRunning) {
        this.appRunning = appRunning;
    }

    public boolean isAppRunning() {
        return appRunning;
    }

    // ---- foreground / background, kept by DYLifecycleCallbacks ----

    public void setInBackground(boolean inBackground) {
        // Backs isInBackground and isAppInBackground, and in negated form isAppOnForeground.
        this.inBackground = inBackground;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isAppInBackground() {
        return inBackground;
    }

    public boolean isAppOnForeground() {
        return !inBackground;
    }

    public boolean hasBackgroundTask() {
        return hasBackgroundTask;
    }

    public void setHasBackgroundTask(boolean hasBackgroundTask) {
        this.hasBackgroundTask = hasBackgroundTask;
    }

    public List<String> getBackgroundTasks() {
        return backgroundTasks;
    }

    // ---- configs loaded at start ----

    public List<RewardBean> getRewardList() {
        return rewardList;
    }

    /** The same list as getRewardList, never null. */
    public List<RewardBean> getRewardBeans() {
        // When the list is unset, the empty list returned is immutable, so callers cannot add to
        // it.
        return rewardList == null ? Collections.<RewardBean>emptyList() : rewardList;
    }

    public void setRewardList(List<RewardBean> rewardList) {
        this.rewardList = rewardList;
    }

    public void setWelcomeEffects(List<WelcomeEffectBean> welcomeEffects) {
        this.welcomeEffects = welcomeEffects;
    }

    /** The welcome effect configured for the given noble level, or null. */
    public WelcomeEffectBean getWelcomeEffect(String level) {
        // A null list or an empty level gives null; if several beans share a level, the first one
        // in the list wins.
        if (welcomeEffects == null || TextUtils.isEmpty(level)) {
            return null;
        }
        for (WelcomeEffectBean bean : welcomeEffects) {
            if (bean != null && TextUtils.equals(level, bean.getLevel())) {
                return bean;
            }
        }
        return null;
    }

    public RankUpdateTimeBean getRankUpdateTime() {
        return rankUpdateTime;
    }

    public void setRankUpdateTime(RankUpdateTimeBean rankUpdateTime) {
        this.rankUpdateTime = rankUpdateTime;
    }

    /**
     * Alias pair for getRankUpdateTime and setRankUpdateTime; both pairs read and write the same
     * field.
     */
    public RankUpdateTimeBean getRankUpdateTimeBean() {
        return rankUpdateTime;
    }

    public void setRankUpdateTimeBean(RankUpdateTimeBean rankUpdateTime) {
        this.rankUpdateTime = rankUpdateTime;
    }

    public void setCateTagList(List<?> cateTagList) {
        this.cateTagList = cateTagList;
    }

    public List<?> getCateTagList() {
        return cateTagList;
    }

    public PlayerDotConfig getPlayerDotConfig() {
        return playerDotConfig;
    }

    public void setPlayerDotConfig(PlayerDotConfig playerDotConfig) {
        this.playerDotConfig = playerDotConfig;
    }

    // ---- mobile network ----

    /** True while the player must ask before playing on mobile data. */
    public boolean shouldRemindMobileNetwork() {
        return mobileNetworkRemind;
    }

    /**
     * isMobileNetworkTipOn, isShowMobileNetTip and isFmCheck4gEnabled all return the same flag;
     * after setMobileNetworkRemind(false) they read false and isFlowSwitchOn reads true.
     */
    public boolean isMobileNetworkTipOn() {
        return mobileNetworkRemind;
    }

    public boolean isShowMobileNetTip() {
        return mobileNetworkRemind;
    }

    public void setMobileNetworkRemind(boolean remind) {
        this.mobileNetworkRemind = remind;
    }

    /** True once the user chose to go on playing on mobile data. */
    public boolean isFlowSwitchOn() {
        return !mobileNetworkRemind;
    }

    public boolean isFmCheck4gEnabled() {
        return mobileNetworkRemind;
    }

    public boolean isFreeFlowInfoOutdated() {
        return freeFlowInfoOutdated;
    }

    public void setFreeFlowInfoOutdated(boolean freeFlowInfoOutdated) {
        this.freeFlowInfoOutdated = freeFlowInfoOutdated;
    }

    // ---- downloads ----

    public Map<Integer, String> getDownloadingGames() {
        return downloadingGames;
    }

    public boolean isUpdateDownloading() {
        return updateDownloading;
    }

    public void setUpdateDownloading(boolean updateDownloading) {
        this.updateDownloading = updateDownloading;
    }

    // ---- screen flags ----

    public boolean isTaskNeedRefresh() {
        return taskNeedRefresh;
    }

    public void setTaskNeedRefresh(boolean taskNeedRefresh) {
        this.taskNeedRefresh = taskNeedRefresh;
    }

    public boolean isNeedReload() {
        return needReload;
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public boolean isMainFinished() {
        return mainFinished;
    }

    public void setMainFinished(boolean mainFinished) {
        this.mainFinished = mainFinished;
    }

    public boolean isGuideShowing() {
        return guideShowing;
    }

    public void setGuideShowing(boolean guideShowing) {
        this.guideShowing = guideShowing;
    }

    /** Reads false once, then true: the metal tip shows once a run. */
    public boolean isMetalTipShown() {
        boolean shown = metalTipShown;
        metalTipShown = true;
        return shown;
    }

    public boolean isMomentPrevShown() {
        // A one-shot read, like isMetalTipShown: the first call returns false and every later call
        // returns true.
        boolean shown = momentPrevShown;
        momentPrevShown = true;
        return shown;
    }

    public boolean isMomentPrevTipShown() {
        // The same one-shot read as isMomentPrevShown, but on its own flag.
        boolean shown = momentPrevTipShown;
        momentPrevTipShown = true;
        return shown;
    }

    public boolean isShowSwitchRoomHistoryTip() {
        return showSwitchRoomHistoryTip;
    }

    public void setShowSwitchRoomHistoryTip(boolean show) {
        this.showSwitchRoomHistoryTip = show;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    public boolean getPendingFlag() {
        return pendingFlag;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean getSplashSkipped() {
        return splashSkipped;
    }

    public void setSplashSkipped(boolean splashSkipped) {
        this.splashSkipped = splashSkipped;
    }

    public boolean getResumeNeeded() {
        return resumeNeeded;
    }

    public void setResumeNeeded(boolean resumeNeeded) {
        this.resumeNeeded = resumeNeeded;
    }

    public boolean getHideReported() {
        return hideReported;
    }

    public void setHideReported(boolean hideReported) {
        this.hideReported = hideReported;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    public boolean isLiving() {
        // True if either flag is set, so setLiving(false) leaves this true while anchorLiving is
        // still set.
        return living || anchorLiving;
    }

    public void setAnchorLiving(boolean anchorLiving) {
        this.anchorLiving = anchorLiving;
    }

    public void setInLiveRoom(boolean inLiveRoom) {
        this.inLiveRoom = inLiveRoom;
    }

    public boolean isInLiveRoom() {
        return inLiveRoom;
    }

    // ---- background splash ad ----

    /** Seconds in the background after which the splash ad shows again; -1 (unset) never. */
    private int backgroundAdCD = -1;
    /**
     * Written by DYLifecycleCallbacks.onBackground; showBackgroundAd compares the time since then
     * with backgroundAdCD*1000, so a cool-down of 300 shows the ad after 300000 ms away.
     */
    private long backgroundTime;

    public int getBackgroundAdCD() {
        return backgroundAdCD;
    }

    public void setBackgroundAdCD(int backgroundAdCD) {
        this.backgroundAdCD = backgroundAdCD;
    }

    /** When the app last went to the background (ms), 0 before that. */
    public long getBackgroundTime() {
        return backgroundTime;
    }

    public void setBackgroundTime(long backgroundTime) {
        this.backgroundTime = backgroundTime;
    }

    // ---- values the modules read through the app provider ----

    private String avatar;
    private String nickname;
    private String yubaLocationResult;
    private boolean payOrdered;
    /**
     * Starts at 1, so layouts that read it before setRatio use no scaling.
     */
    private double ratio = 1;

    public String getAppVersion() {
        // Fetched from the library on each call, not cached here.
        return DYAppUtils.getVersionName();
    }

    public String getDeviceId() {
        return DYUUIDUtils.getUuid();
    }

    public String getCountry() {
        return java.util.Locale.getDefault().getCountry();
    }

    public String getPhone() {
        // Read from UserInfoManger on each call, so it follows the current user.
        return UserInfoManger.getInstance().getMobilePhone();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getYubaLocationResult() {
        return yubaLocationResult;
    }

    public void setYubaLocationResult(String yubaLocationResult) {
        this.yubaLocationResult = yubaLocationResult;
    }

    /** Set when a recharge order was placed (hidden recharge included). */
    public boolean isPayOrdered() {
        return payOrdered;
    }

    public void setPayOrdered(boolean payOrdered) {
        this.payOrdered = payOrdered;
    }

    /** True while a noble purchase is being paid, i.e. its user info is held. */
    public boolean isNoblePay() {
        return noblePayUserInfo != null;
    }

    /** The screen scale the modules lay out with; 1 until set. */
    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    // ---- noble / recharge ----

    public NoblePayUserInfo getNoblePayUserInfo() {
        return noblePayUserInfo;
    }

    public void setNoblePayUserInfo(NoblePayUserInfo noblePayUserInfo) {
        this.noblePayUserInfo = noblePayUserInfo;
    }

    public RechargeInfo getRechargeInfo() {
        return rechargeInfo;
    }

    // ---- treasure boxes ----

    public BoxRecorder getBoxRecorder() {
        return boxRecorder;
    }

    public BoxRecorder getGiftBoxCache() {
        // getGiftBoxCache and getTreasureBoxFilter both return the same BoxRecorder as
        // getBoxRecorder.
        return boxRecorder;
    }

    public BoxRecorder getTreasureBoxFilter() {
        return boxRecorder;
    }

    /** What the recharge page was last told. */
    public static class RechargeInfo {
        /**
         * -1 until the recharge page sets a week.
         */
        private int weekOfYear = -1;

        public int getWeekOfYear() {
            return weekOfYear;
        }

        public void setWeekOfYear(int weekOfYear) {
            this.weekOfYear = weekOfYear;
        }
    }

    /**
     * The treasure boxes (by id) already opened or removed in this run, so a box list that comes
     * again shows only the new ones.
     */
    public static class BoxRecorder {
        /**
         * Only grows during the run; there is no method that removes an id.
         */
        private final Set<String> removed = new HashSet<>();

        public synchronized void record(GiftBroadcastBean bean) {
            // Beans with no rpid are not recorded.
            if (bean != null && bean.getRpid() != null) {
                removed.add(bean.getRpid());
            }
        }

        /** The boxes of list not yet recorded, in order; list itself is not changed. */
        public synchronized List<GiftBroadcastBean> filter(List<GiftBroadcastBean> list) {
            List<GiftBroadcastBean> result = new ArrayList<>();
            if (list != null) {
                for (GiftBroadcastBean bean : list) {
                    // Because record skips null ids, a bean whose rpid is null is always kept;
                    // null beans are dropped.
                    if (bean != null && !removed.contains(bean.getRpid())) {
                        result.add(bean);
                    }
                }
            }
            return result;
        }

    }
}
