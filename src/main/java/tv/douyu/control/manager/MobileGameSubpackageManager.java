/*
 * Shows or hides a promotion entry for a mobile game in the mobile player screen. loadPromotion
 * hides every layout and requests promotion data for a room. The callback stores the result and
 * shows the entry only when it has both an app id and a page URL and the user has not closed it
 * earlier that day. The shown layout is inflated once from the activity's screen control widget.
 * Its close button saves an end-of-day time in the "dy_devices" preferences that keeps the entry
 * hidden until then.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import java.util.Calendar;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.PromotionGameBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.view.MobileGameSubpackageLayout;

/**
 * 手游分包推广入口管理
 *
 */
public class MobileGameSubpackageManager {

    public static final String DEVICE_PREFS_NAME = "dy_devices";
    private static final String CLOSE_TIME_KEY = "mgame_subpackage_icon_close_time";
    private SharedPreferences prefs;
    /**
     * Holds the latest reply: set to the bean on success, which may be null, and to null on
     * failure.
     */
    public PromotionGameBean promotionGame;
    private MobilePlayerActivity playerActivity;
    private MobileGameSubpackageLayout primaryLayout;
    private MobileGameSubpackageLayout secondaryLayout;
    private MobileGameSubpackageLayout inflatedLayout;
    private boolean enabled = false;
    private MobileGameSubpackageCallback callback;

    public MobileGameSubpackageManager(MobilePlayerActivity playerActivity, boolean enabled) {
        this.playerActivity = playerActivity;
        this.enabled = enabled;
        prefs = SoraApplication.getInstance().getSharedPreferences(DEVICE_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 请求推广游戏信息
     */
    public void loadPromotion(String roomId) {
        // Hiding first means a slow or failed reply never leaves the previous room's entry on
        // screen.
        hideAll();
        APIHelper.getInstance().requestPromotionGame(roomId, createCallback());
    }

    public void detachActivity() {
        playerActivity = null;
    }

    public void setCallback(MobileGameSubpackageCallback value) {
        callback = value;
    }

    private DefaultCallback createCallback() {
        return new DefaultCallback<PromotionGameBean>() {
            @Override
            public void onSuccess(PromotionGameBean promotionGameBean) {
                super.onSuccess(promotionGameBean);
                promotionGame = promotionGameBean;
                // A null bean shows nothing; the entry stays hidden from the hideAll call in
                // loadPromotion.
                if (promotionGameBean != null) {
                    MasterLog.info("PromotionApp", "data =" + promotionGameBean);
                    boolean showFlag = true;
                    if (TextUtils.isEmpty(promotionGameBean.getAppId())
                            || TextUtils.isEmpty(promotionGameBean.getPageUrl())) {
                        showFlag = false;
                        MasterLog.info("PromotionApp", "data is empty ");
                    }

                    //入口已关闭，且关闭时间还未过
                    if (isCloseTimeActive()) {
                        showFlag = false;
                    }

                    if (showFlag == false) {
                        MasterLog.info("PromotionApp", "data =" + promotionGameBean);
                        hideAll();
                    } else {
                        showPromotion(promotionGameBean);
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                promotionGame = null;
                hideAll();
            }
        };
    }

    public void hideAll() {
        if (primaryLayout != null) {
            primaryLayout.setVisibility(View.GONE);
            primaryLayout.setData(null);
        }

        if (secondaryLayout != null) {
            secondaryLayout.setVisibility(View.GONE);
            secondaryLayout.setData(null);
        }

        if (inflatedLayout != null) {
            inflatedLayout.setVisibility(View.GONE);
            inflatedLayout.setData(null);
        }
    }

    public boolean isShowing() {
        return (primaryLayout != null && primaryLayout.getVisibility() == View.VISIBLE)
                || (secondaryLayout != null && secondaryLayout.getVisibility() == View.VISIBLE)
                || (inflatedLayout != null && inflatedLayout.getVisibility() == View.VISIBLE);
    }

    private void showPromotion(PromotionGameBean promotionGameBean) {
        // onShowStart fires before inflation, so it runs even when inflation then fails and
        // nothing is shown.
        if (callback != null) {
            callback.onShowStart();
        }

        if (inflatedLayout == null) {
            // Any exception while inflating, including when detachActivity has already cleared
            // playerActivity, is logged and leaves inflatedLayout null, so this call shows nothing
            // and the next show tries again.
            try {
                View inflatedView = playerActivity.screenControlWidget.getVsMobileGameSubpackage().inflate();
                inflatedLayout = (MobileGameSubpackageLayout) inflatedView;
                inflatedLayout.stype = 1;
                inflatedLayout.setDeledate(new MobileGameSubpackageLayout.MGameSubpackageLayoutDeledate() {
                    @Override
                    public void onClose() {
                        // The close time is saved before hiding, so any later reply on the same
                        // day is suppressed by isCloseTimeActive.
                        saveCloseTimeToday();
                        hideAll();
                        if (callback != null) {
                            callback.onClosed();
                        }
                    }
                });

            } catch (Exception exception) {
                MasterLog.info(exception.toString());
            }
        }
        if (inflatedLayout != null) {
            inflatedLayout.setVisibility(View.VISIBLE);
            inflatedLayout.setData(promotionGameBean);
        }
    }

    private boolean isCloseTimeActive() {
        boolean isActive = false;
        long endTime = DYNumberUtils.toLong(prefs.getString(CLOSE_TIME_KEY, ""));
        // Only a positive stored end time can suppress the entry; the comparison is strict, so the
        // entry is allowed again from the stored second itself.
        if (endTime > 0) {
            long currTime = DYNetTime.getServerTimeSeconds();
            MasterLog.info("PromotionApp", "currTime = " + currTime + ", endtime = " + endTime);
            isActive = currTime < endTime;
        }
        return isActive;
    }

    /**
     * Converts server seconds to a Calendar in the device's default time zone and moves it to
     * 23:59:59 of that day; for a close at 14:30:10 local time the stored value is that day's
     * 23:59:59 in epoch seconds, 9 h 29 min 49 s later.
     */
    private void saveCloseTimeToday() {
        long currTime = DYNetTime.getServerTimeSeconds();
        long endTime;

        //设为当天结束时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currTime * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // The milliseconds kept from the current time are dropped by the division by 1000.
        endTime = calendar.getTimeInMillis() / 1000;
        MasterLog.info("PromotionApp", "currTime = " + currTime + ", endtime = " + endTime);
        prefs.edit().putString(CLOSE_TIME_KEY, "" + endTime).apply();
    }

    /**
     * Lets the host react when the entry begins showing and after the user closes it.
     */
    public interface MobileGameSubpackageCallback {
        void onClosed();

        void onShowStart();
    }
}
