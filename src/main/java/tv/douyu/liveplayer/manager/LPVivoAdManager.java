/*
 * Loads one banner ad for the current room, decides whether it may appear under a cooldown and a
 * per-day cap, and shows it for ten seconds. requestAd takes the first returned ad and applies its
 * JSON config, then checks the cooldown and today's count. If all checks pass it shows the ad at
 * once in portrait; otherwise the ad stays ready for onPlayerReady. Show time, cooldown seconds,
 * today's count and its date persist in a preferences file through SpHelper, so the limits hold
 * across instances. A main-looper Handler delivers the delayed hide, and stateListener hears each
 * show and hide.
 */
package tv.douyu.liveplayer.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.helper.SpHelper;

/**
 * Handler.Callback brings the hide message posted by showAd back to handleMessage on the main
 * thread.
 */
public class LPVivoAdManager implements Handler.Callback {
    private static final String TAG = "VIVOAD";
    private static final String KEY_SHOW_TIME = "vivo_show_time";
    private static final String KEY_CD = "vivo_cd";
    private static final String KEY_DAILY_COUNT = "vivo_dlmt";
    private static final String KEY_DAILY_DATE = "vivo_dlmt_lasttime";
    private static final int MSG_HIDE_AD = 90;
    /**
     * Ten seconds pass between showing an ad and its queued hide.
     */
    private static final int HIDE_DELAY_MS = 10000;
    public static final String spFileName = "dy_vivo_adsp";
    private SpHelper spHelper;
    private Handler handler;
    private AdvertiseBean adBean;
    private Context context;
    /**
     * These are defaults until applyConfig runs, and "0" means no daily cap. cdSeconds reaches
     * storage only through saveCdSeconds, and the cooldown check reads the stored value, not this
     * field.
     */
    private String dailyLimit = "0";
    private String cdSeconds = "30";
    /**
     * Set by showAd(true) and cleared only when a new ad arrives in requestAd; the timed hide
     * leaves it set.
     */
    private boolean showing = false;
    /**
     * True once an ad has passed the cooldown and daily checks; cancelShow clears it.
     */
    private boolean ready = false;
    private IVivoAdState stateListener;

    public LPVivoAdManager(Context context) {
        this.context = context;
        this.spHelper = new SpHelper(spFileName);
        // The main looper makes the delayed hide and its listener call run on the UI thread,
        // whatever thread builds the manager.
        this.handler = new Handler(Looper.getMainLooper(), this);

    }

    public void setStateListener(IVivoAdState listener) {
        stateListener = listener;
    }


    public interface IVivoAdState {
        void onAdShown(AdvertiseBean adBean);

        void onAdHidden();
    }

    public void cancelShow() {
        ready = false;
        // Removing the pending hide means an ad already on screen gets no onAdHidden from this
        // manager.
        handler.removeMessages(MSG_HIDE_AD);
    }

    public boolean isAdShown() {
        return showing;
    }

    /**
     * The player plays: a loaded ad that waits (it was loaded outside portrait) is shown now.
     */
    public void onPlayerReady(boolean show) {
        if (show && !isBlocked()) {
            showAd(true);
        }
    }

    public boolean isBlocked() {
        // Any one condition blocks: no ad, one already showing, cooldown not over, or the checks
        // in requestAd failed or were cancelled.
        return adBean == null || showing || isInCooldown() || !ready;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_AD:
                showAd(false);
                break;
        }
        return false;
    }

    public void requestAd(String page_code, String sl_eid) {
        // Without a network nothing is requested, and the current adBean and flags stay as they
        // were.
        if (DYNetUtils.isNetworkAvailable()) {
            AdvertiseManager.getInstance(context).loadAdvertise(context, new String[]{AdvertiseBean.Position.VIVO_BANNER.getValue()}, page_code,
                    sl_eid, RoomInfoManager.getInstance().getRoomId(), new AdvertiseManager.AdUICallBack() {
                        @Override
                        public void onSuccess(List<AdvertiseBean> adList) {
                            if (adList != null && adList.size() > 0) {
                                // Only the first ad is used; an empty or null list leaves all
                                // state untouched.
                                adBean = adList.get(0);
                                //处理数据配置
                                applyConfig(adBean.ec);
                                //处理CD时间
                                saveCdSeconds(cdSeconds);
                                // Flags reset for the new ad. The cd saved just above is what
                                // isInCooldown reads, and a null cd leaves the earlier stored
                                // value in place.
                                showing = false;
                                ready = true;
                                if (isInCooldown()) {
                                    ready = false;
                                    MasterLog.verbose(TAG, "Vivo还在CD时间");
                                } else if ("0".equals(dailyLimit)) {
                                } else {
                                    // A non-empty dlmt other than "0" caps shows per day: with
                                    // dlmt 3 and three shows recorded today, ready becomes false.
                                    // An unparsable dlmt gives limit 0, so any count blocks.
                                    int limit = DYNumberUtils.parseInt(dailyLimit, 0);
                                    int shown = readDailyShownCount();
                                    if (shown >= limit) {
                                        ready = false;
                                        MasterLog.verbose(TAG, "当天显示次数已用完");
                                    }
                                }
                                // Outside portrait the ad waits, still ready, for onPlayerReady.
                                if (ready && DYWindowUtils.isPortrait())
                                    showAd(true);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {

                        }
                    });
        }
    }

    /**
     * Overwrites both settings with whatever the JSON holds, including null for an absent cd. An
     * absent or empty dlmt becomes "0", no daily limit.
     */
    public void applyConfig(String ec) {
        // Empty ec leaves both settings unchanged.
        if (TextUtils.isEmpty(ec)) return;
        JSONObject obj = JSON.parseObject(ec);
        if (obj != null) {
            cdSeconds = obj.getString("cd");
            dailyLimit = obj.getString("dlmt");
            if (TextUtils.isEmpty(dailyLimit))
                dailyLimit = "0";
        }
    }

    public void showAd(boolean show) {
        if (adBean != null) {
            MasterLog.verbose(TAG, "switchVivoAdShow = " + show);
            if (show) {
                // Show time and count are recorded before the hide is queued, so the cooldown
                // starts at display.
                saveShowTime();
                // Int addition runs before string concatenation, so a count of 2 is saved as "3".
                // readDailyShownCount first resets the count if the stored date is not today.
                saveDailyLimit(readDailyShownCount() + 1 + "");
                showing = true;
                // Each show queues its own hide, and cancelShow drops it.
                handler.sendEmptyMessageDelayed(MSG_HIDE_AD, HIDE_DELAY_MS);
                if (stateListener != null) {
                    stateListener.onAdShown(adBean);
                }
                if (show && adBean != null) {
                    AdvertiseManager.getInstance(context).reportDisplay(context, adBean, RoomInfoManager.getInstance().getRoomId());
                }
            } else {
                // A hide only notifies the listener; showing and ready keep their values.
                if (stateListener != null) {
                    stateListener.onAdHidden();
                }
            }
        }
    }

    private boolean isInCooldown() {
        // This variable holds the stored show time until it is replaced by the seconds since that
        // show.
        long timeDiff = readShowTime();
        long timeNow = SystemClock.elapsedRealtime();
        int cd = readCdSeconds();
        // elapsedRealtime restarts at boot, so a stored time may exceed now, and abs takes the
        // distance either way. Example: with cd 30 and a show 12 s ago, remainSeconds is 18 and
        // the ad is still cooling. With no stored time the difference is the whole uptime.
        timeDiff = Math.abs(timeNow - timeDiff) / 1000;
        int remainSeconds = 0;
        if (timeDiff < cd) {
            remainSeconds = (int) (cd - timeDiff);
        }
        MasterLog.verbose(TAG, "getRemainCDTime = " + remainSeconds + "s");
        return !(0 == remainSeconds); //有CD时间，不能展示广告
    }

    //存储CD时间
    private void saveCdSeconds(String seconds) {
        if (!TextUtils.isEmpty(seconds)) {
            spHelper.putString(KEY_CD, seconds);
        }
    }

    //读取CD时间
    private int readCdSeconds() {
        // Falls back to 30 seconds when nothing, or a non-number, is stored.
        String sec = spHelper.getString(KEY_CD, "30");
        return DYNumberUtils.parseInt(sec, 30);
    }

    //存储vivo广告展示的时间
    private void saveShowTime() {
        spHelper.putLong(KEY_SHOW_TIME, SystemClock.elapsedRealtime());
    }

    //读取vivo广告展示的时间
    private long readShowTime() {
        return spHelper.getLong(KEY_SHOW_TIME, 0L);
    }

    //存储vivo当日显示数
    private void saveDailyLimit(String limit) {
        if (!TextUtils.isEmpty(limit)) {
            spHelper.putString(KEY_DAILY_COUNT, limit);
        }
    }

    //读取vivo当日显示数
    private int readDailyShownCount() {
        int count = 0;
        // The default date never equals today, so the first read starts a fresh day.
        String date = spHelper.getString(KEY_DAILY_DATE, "1910-01-01");
        String today = DYDateUtils.formatNow("yyyy-MM-dd");
        if (date.equals(today)) {
            String shownCount = spHelper.getString(KEY_DAILY_COUNT, "0");
            count = DYNumberUtils.parseInt(shownCount, 0);
        } else {
            // A new day writes today's date and resets the stored count to "0", so this read has a
            // side effect and returns 0.
            spHelper.putString(KEY_DAILY_DATE, DYDateUtils.formatNow("yyyy-MM-dd"));
            saveDailyLimit("0");
        }
        return count;
    }

}
