/*
 * Holds the activity configuration as a single enum instance and answers questions against it:
 * whether a gift id belongs to the activity, whether server time falls inside the activity window,
 * and which rid key to use. Static helpers map the ratio level codes to display strings. Methods
 * that need the bean return false or the default key until setConfigBean has been called.
 */
package tv.douyu.business.lovefight;

import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.lovefight.bean.LoveFightConfigBean;

public enum LoveFightConfig {
    INSTANCE;

    //总能量
    public static final int LOVE_POINT_TOTAL = 52000;

    //任务状态
    public static final int MISSION_STATE_DOING = 2;
    /**
     * Mission state codes compared against the parsed lts field of a bar update; READY is also the
     * fallback when that field does not parse.
     */
    public static final int MISSION_STATE_DONE = 1;
    public static final int MISSION_STATE_READY = 3;

    /**
     * 倍率类型
     */
    public static final int RATIO_1 = 0;
    public static final int RATIO_1_POINT_2 = 1;
    public static final int RATIO_1_POINT_5 = 2;
    public static final int RATIO_1_POINT_8 = 3;
    public static final int RATIO_2 = 4;

    /**
     * Returned by getRidKey when no bean is set or when its rid key is empty.
     */
    private static final String RID_KEY_DEFAULT = "link";
    private LoveFightConfigBean mConfigBean;

    public void setConfigBean(LoveFightConfigBean bean) {
        if (MasterLog.isDebug()) {
            MasterLog.verbose(ILoveFightContract.TAG, "心动520php配置：" + bean.toString());
        }
        mConfigBean = bean;
    }

    /**
     * 是否为本活动的礼物
     * @param giftId
     */
    public boolean isLoveFightGift(String giftId){
        if(mConfigBean == null || TextUtils.isEmpty(giftId)){
            return false;
        }
        String[] arr = mConfigBean.getGiftIds();
        if(arr == null || arr.length == 0){
            return false;
        }
        // Linear scan with an exact, case-sensitive string match.
        for (String id : arr) {
            if(giftId.equals(id)){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否在活动期内
     */
    public boolean isActive(){
        if(mConfigBean == null){
            return false;
        }
        long start = DYNumberUtils.parseLong(mConfigBean.getStartTime());
        long end = DYNumberUtils.parseLong(mConfigBean.getEndTime());
        long current = DYNetTime.getServerTimeSeconds();

        // Half-open window in server seconds: with start 100 and end 200, a current time of 100 is
        // active but 200 is not.
        return (current >= start) && (current < end);
    }

    /**
     * Returns null for RATIO_1 and for any unknown level, so callers must check for empty text.
     */
    public static String getRatioString(int ratio) {
        switch (ratio) {
            case RATIO_1_POINT_2:
                return "1.2";
            case RATIO_1_POINT_5:
                return "1.5";
            case RATIO_1_POINT_8:
                return "1.8";
            case RATIO_2:
                return "2";
        }
        return null;
    }

    /**
     * Maps each boosted level to the first argument of the ratio change message, 1 through 4;
     * RATIO_1 and unknown levels give null, which suppresses that message.
     */
    public static String getLiveDuration(int ratio) {
        switch (ratio) {
            case RATIO_1_POINT_2:
                return "1";
            case RATIO_1_POINT_5:
                return "2";
            case RATIO_1_POINT_8:
                return "3";
            case RATIO_2:
                return "4";
        }
        return null;
    }

    public String getRidKey() {
        if (mConfigBean != null) {
            String ridKey = mConfigBean.getRidKey();
            return DYStrUtils.isEmpty(ridKey) ? RID_KEY_DEFAULT : ridKey;
        }
        return RID_KEY_DEFAULT;
    }
}
