/*
 * Decides whether to show one banner ad fetched through AdvertiseManager, enforcing a cooldown and
 * an optional daily display cap, both taken from the ad's ec JSON. requestAd loads the ad and
 * parseConfig sets cd and dlmt, and the cd value is persisted. If the cooldown has passed and
 * today's count is under the cap, showAd(true) records the show time, bumps the count, notifies
 * the listener, reports the display and schedules a hide message 10 seconds later. handleMessage
 * turns that message into showAd(false). Show time, cooldown, count and the count's date persist
 * in SpHelper, so the limits survive across instances.
 */
package tv.douyu.control.manager;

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
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.helper.SpHelper;

public class VivoAdManager implements Handler.Callback{
    private static final String TAG = "VIVOAD";

    private static final String SHOW_TIME_KEY = "vivo_show_time";
    private static final String CD_KEY = "vivo_cd";
    private static final String DLMT_KEY = "vivo_dlmt";
    private static final String DLMT_LASTTIME_KEY = "vivo_dlmt_lasttime";

    private static final int AD_HIDE_MESSAGE = 90;
    private static final int AD_SHOW_DURATION_MS = 10 * 1000;

    /**
     * The last ad loaded by requestAd; showAd does nothing while it is null.
     */
    private AdvertiseBean ad;

    /**
     * Kept as strings because they come straight from the ec JSON.
     */
    private String dailyLimit = "0"; //每天总的显示次数限制，0表示不限制
    private String cdSeconds = "30";   //显示间隔（秒），默认30s

    private SpHelper spHelper;
    private Handler handler;

    public interface IVivoAdState{
        void onAdHide();
        void onAdShow(AdvertiseBean ad);
    }

    private IVivoAdState adStateListener;

    private Context context;

    public VivoAdManager(Context context) {
        this.context = context;
        spHelper =  new SpHelper("dy_first_reqj");
        // Bound to the main Looper, so the delayed hide runs on the main thread whichever thread
        // showed the ad.
        handler = new Handler(Looper.getMainLooper(),this);
    }

    public void setAdStateListener(IVivoAdState adStateListener) {
        this.adStateListener = adStateListener;
    }

    /**
     * Cancels a pending automatic hide, so the ad stays until showAd(false) is called some other
     * way.
     */
    public void removeHideMessage() {
        handler.removeMessages(AD_HIDE_MESSAGE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case AD_HIDE_MESSAGE:
                //收到hide消息，隐藏广告
                showAd(false);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Does nothing without a network connection. Only the first returned ad is used, and a failure
     * leaves the previous ad and config untouched.
     */
    public void requestAd(String owerid, String ccidstr) {

        if (DYNetUtils.isNetworkAvailable()) {
            AdvertiseManager.getInstance(context).loadAdvertise(
                    context,
                    new String[]{AdvertiseBean.Position.VIVO_BANNER.getValue()},
                    owerid, ccidstr, RoomInfoManager.getInstance().getRoomId(),
                    new AdvertiseManager.AdUICallBack() {

                        @Override
                        public void onSuccess(List<AdvertiseBean> list) {
                            if (list != null && list.size() > 0) {
                                ad = list.get(0);
                                parseConfig(ad.ec);
                                saveCdSeconds(cdSeconds);
                                if (isInCdTime()) {
                                    //vivo还在CD时间
                                    MasterLog.verbose(TAG, "Vivo还在CD时间");
                                } else {
                                    if (!dailyLimit.equals("0")) {
                                        //总次数不为0，表示限制总显示次数
                                        int showLimit = DYNumberUtils.parseInt(dailyLimit, 0);
                                        // Example: with dlmt "3" and three shows already stored
                                        // for today, 3 >= 3 returns without showing.
                                        if (getTodayShowCount() >= showLimit) {
                                            //当天显示次数已用完
                                            MasterLog.verbose(TAG, "当天显示次数已用完");
                                            return;
                                        }
                                    }
                                    //可以显示了
                                    showAd(true);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                        }
                    }
            );
        }
    }

    /**
     * An empty or unparseable config keeps the previous cd and dlmt. Missing keys fall back to
     * "30" and "0", so {"cd":"60"} gives a 60-second cooldown and no daily cap.
     */
    public void parseConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            JSONObject obj = null;
            try {
                obj = JSON.parseObject(config);
            } catch (Exception e) {
                MasterLog.verbose(TAG, "parseConfig error: " + e.getMessage());
            }
            if (obj != null) {
                cdSeconds = obj.getString("cd");
                dailyLimit = obj.getString("dlmt");

                if (TextUtils.isEmpty(cdSeconds))
                    cdSeconds = "30";

                if (TextUtils.isEmpty(dailyLimit))
                    dailyLimit = "0";
            }
        }
    }

    public void showAd(boolean isShow) {
        if (ad != null) {
            MasterLog.verbose(TAG, "switchVivoAdShow = " + isShow);
            if (isShow) {
                //show时，保存显示时间，并增加当天显示的次数
                saveShowTime();
                // getTodayShowCount resets the stored count when the date has changed, so the
                // first show of a day stores "1".
                saveDailyLimit("" + (getTodayShowCount() + 1));
                //schedule the hide message
                handler.sendEmptyMessageDelayed(AD_HIDE_MESSAGE, AD_SHOW_DURATION_MS);
                if (adStateListener != null) {
                    adStateListener.onAdShow(ad);
                }

                // 广告曝光
                if (isShow
                        && ad != null) {
                    AdvertiseManager.getInstance(
                            context).reportDisplay(
                            context,
                            ad,
                            RoomInfoManager.getInstance().getRoomId());
                }
            } else {
                if (adStateListener != null) {
                    adStateListener.onAdHide();
                }
            }
        }
    }

    private boolean isInCdTime() {
        long remainCDTime = 0;
        // The show time is stored as elapsedRealtime, which restarts at boot; Math.abs keeps the
        // gap positive if the stored value is larger than now. Example: shown at 100000 ms and
        // checked at 115000 ms gives 15 s, which is under 30, so 15 s of cooldown remain. With no
        // stored time (0), the gap is the device uptime.
        long elapse = Math.abs(SystemClock.elapsedRealtime() - getShowTime()) / 1000;
        int cd = getCdSeconds();

        if (elapse < cd) {
            remainCDTime = (cd - elapse);
        }


        MasterLog.verbose(TAG, "getRemainCDTime = " + remainCDTime + "s");
        return remainCDTime > 0;
    }

    private void saveCdSeconds(String cdSeconds) {
        if (!TextUtils.isEmpty(cdSeconds)) {
            spHelper.putString(CD_KEY, cdSeconds);
        }
    }

    /**
     * Reads the persisted cooldown, not the cdSeconds field, falling back to 30 when it is missing
     * or unparseable.
     */
    private int getCdSeconds() {

        String cdSecondsStr = spHelper.getString(CD_KEY, "30");
        int cdSeconds =   DYNumberUtils.parseInt(cdSecondsStr,30);

        return cdSeconds;
    }

    private void saveShowTime() {
        spHelper.putLong(SHOW_TIME_KEY, SystemClock.elapsedRealtime());
    }

    private long getShowTime() {
        return spHelper.getLong(SHOW_TIME_KEY, 0l);
    }

    /**
     * Stores today's show count under DLMT_KEY; the daily cap itself is never persisted.
     */
    private void saveDailyLimit(String count) {
        if (!TextUtils.isEmpty(count)) {
            spHelper.putString(DLMT_KEY, count);
        }
    }

    /**
     * Besides reading, this resets state: when the stored date differs from today, it writes
     * today's date and a count of "0" and returns 0. The default stored date never matches, so the
     * first call always resets. Both dates use the same yyyy-MM-dd format, so plain string
     * equality decides whether it is the same day.
     */
    private int getTodayShowCount() {
        // 默认是1910-01-01
        String lastDateStr = spHelper.getString(DLMT_LASTTIME_KEY, "1910-01-01");
        // 当天日期
        String currentDateStr = DYDateUtils.formatNow("yyyy-MM-dd");

        //如果不同于当天日期，则把总显示次数保存为0

        int result = 0;
        if (lastDateStr.equals(currentDateStr)) {
            String dlmtStr = spHelper.getString(DLMT_KEY, "0");
            result = DYNumberUtils.parseInt(dlmtStr,0);

        } else {
            //把总显示次数保存为0
            spHelper.putString(DLMT_LASTTIME_KEY,DYDateUtils.formatNow("yyyy-MM-dd"));
            saveDailyLimit("0");
        }

        return result;
    }

}
