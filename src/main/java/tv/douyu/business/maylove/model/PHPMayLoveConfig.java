/*
 * Loads the MayLove schedule config from a remote endpoint and answers questions from the cached
 * copy. load() asks PHPConfigs to fetch the config and parse it into PHPMayLoveDatas under
 * CONFIG_TAG, and onResult passes the parsed result to MayLoveMgr. Each phase check reads the
 * cached data and compares the server time in seconds against a half-open window of its
 * timestamps. With no cached config, every phase check returns false, the list getters return
 * empty lists, and findProp returns null.
 */
package tv.douyu.business.maylove.model;

import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import tv.douyu.business.businessframework.phpconfigs.PHPConfigs;
import tv.douyu.business.businessframework.utils.MiscUtils;
import tv.douyu.business.maylove.MayLoveMgr;
import tv.douyu.business.maylove.model.bean.MayLovePropBean;
import tv.douyu.control.api.APIHelper;

public class PHPMayLoveConfig implements PHPConfigs.OnConfig {

    /**
     * Key under which load() stores the parsed config and getDatas() reads it back.
     */
    public static final String CONFIG_TAG = "PHPTAG_MayLoveSchd";
    @Override
    public <T> void onResult(T result) {
        // Only PHPMayLoveDatas results reach the manager; any other result, or a missing manager
        // instance, is dropped.
        if (result instanceof PHPMayLoveDatas) {
            if (MayLoveMgr.getInstance() != null) {
                MayLoveMgr.getInstance().updateConfig((PHPMayLoveDatas) result);
            }
        }
    }

    public static void load(){
        // The checks below only return true once a config has been cached under CONFIG_TAG.
        PHPConfigs.loadRemote(APIHelper.getInstance().getMayLoveConfigUrl(), PHPMayLoveConfig.class, new PHPConfigs.BeanParam<PHPMayLoveDatas>(CONFIG_TAG){});
    }

    public static boolean isWarming() {
        boolean result = false;
        PHPMayLoveDatas mayLoveDatas = getDatas();
        if (mayLoveDatas != null) {
            long currentTime = DYNetTime.getServerTimeSeconds();
            if(MasterLog.isDebug()) {
                MasterLog.debug("maylove", "warm_time:" + MiscUtils.formatTimestamp(mayLoveDatas.getWarm_time()));
                MasterLog.debug("maylove", "begin_time:" + MiscUtils.formatTimestamp(mayLoveDatas.getBegin_time()));
            }
            // The window is [warm_time, begin_time). For example, with warm 1000 and begin 2000, a
            // time of 1000 gives true and a time of 2000 gives false.
            boolean warmCondition = currentTime >= DYNumberUtils.parseLong(mayLoveDatas.getWarm_time());
            boolean gameCondition = currentTime < DYNumberUtils.parseLong(mayLoveDatas.getBegin_time());
            result = warmCondition && gameCondition;
        }
        return result;
    }

    public static boolean isInProgress() {
        boolean result = false;
        PHPMayLoveDatas mayLoveDatas = getDatas();
        if (mayLoveDatas != null) {
            long currentTime = DYNetTime.getServerTimeSeconds();
            if(MasterLog.isDebug()) {
                MasterLog.debug("maylove", "begin_time:" + MiscUtils.formatTimestamp(mayLoveDatas.getBegin_time()));
                MasterLog.debug("maylove", "end_time:" + MiscUtils.formatTimestamp(mayLoveDatas.getEnd_time()));
            }
            // The window is [begin_time, end_time), so the instant warm-up ends, this check starts
            // returning true.
            boolean beginCondition = currentTime >= DYNumberUtils.parseLong(mayLoveDatas.getBegin_time());
            boolean endCondition = currentTime < DYNumberUtils.parseLong(mayLoveDatas.getEnd_time());
            result = beginCondition && endCondition;
        }
        return result;
    }

    public static boolean isWarmOrReview(){
        boolean result = false;
        PHPMayLoveDatas mayLoveDatas = getDatas();
        if (mayLoveDatas != null) {
            long currentTime = DYNetTime.getServerTimeSeconds();
            if(MasterLog.isDebug()) {
                MasterLog.debug("maylove", "begin_time:" + MiscUtils.formatTimestamp(mayLoveDatas.getWarm_time()));
                MasterLog.debug("maylove", "end_time:" + MiscUtils.formatTimestamp(mayLoveDatas.getReview_end_time()));
            }
            // The window is [warm_time, review_end_time), which covers warm-up, the game and the
            // review when the timestamps are in that order.
            boolean beginCondition = currentTime >= DYNumberUtils.parseLong(mayLoveDatas.getWarm_time());
            boolean endCondition = currentTime < DYNumberUtils.parseLong(mayLoveDatas.getReview_end_time());
            result = beginCondition && endCondition;
        }
        return result;
    }

    public static boolean isReviewing(){
        boolean result = false;
        PHPMayLoveDatas mayLoveDatas = getDatas();
        if (mayLoveDatas != null) {
            long currentTime = DYNetTime.getServerTimeSeconds();
            if(MasterLog.isDebug()) {
                MasterLog.debug("maylove", "end_time:" + MiscUtils.formatTimestamp(mayLoveDatas.getEnd_time()));
                MasterLog.debug("maylove", "review_time:" + MiscUtils.formatTimestamp(mayLoveDatas.getReview_end_time()));
            }
            // The window is [end_time, review_end_time), starting exactly when isInProgress stops
            // being true.
            boolean beginCondition = currentTime >= DYNumberUtils.parseLong(mayLoveDatas.getEnd_time());
            boolean endCondition = currentTime < DYNumberUtils.parseLong(mayLoveDatas.getReview_end_time());
            result = beginCondition && endCondition;
        }
        return result;
    }

    // 获取配置
    public static PHPMayLoveDatas getDatas() {
        if (MasterLog.isDebug() && PHPConfigs.getCached(CONFIG_TAG) == null) {
            MasterLog.debug("maylove", "PHP PHPMayLoveDatas 配置 == null");
        }
        // The cache is read on every call rather than copied, so a refreshed config applies at
        // once.
        return (PHPMayLoveDatas) PHPConfigs.getCached(CONFIG_TAG);
    }

    // 获取黑名单
    public static ArrayList<String> getBlacklist() {
        PHPMayLoveDatas data = getDatas();
        // Returns a new empty list when no config is cached; otherwise it returns the config's own
        // list.
        return data == null ? new ArrayList<String>(0):data.getBlacklist();
    }

    public static ArrayList<String> getGiftList() {
        PHPMayLoveDatas data = getDatas();
        return data == null ? new ArrayList<String>(0):data.getGift_list();
    }

    public static ArrayList<MayLovePropBean> getPropList() {
        PHPMayLoveDatas data = getDatas();
        return data == null ? new ArrayList<MayLovePropBean>():data.getProp_list();
    }

    /**
     * Scans in order and returns the first prop whose id equals propId; it returns null when none
     * matches or no config is cached.
     */
    public static MayLovePropBean findProp(String propId) {
        for (MayLovePropBean bean : getPropList()) {
            if (bean.getId().equals(propId)) return bean;
        }

        return null;
    }

    // 是否在黑名单中
    public static boolean isBlacklisted(String roomId) {
        PHPMayLoveDatas data = getDatas();
        // False when no config is cached; otherwise it is a contains check on the config's
        // blacklist.
        return data == null ? false:data.getBlacklist().contains(roomId);
    }

    /**
     * 是否是第一个道具
     */
    public static boolean isFirstProp(String propId) {
        if (TextUtils.isEmpty(propId)) {
            return false;
        }
        ArrayList<MayLovePropBean> propList = getPropList();
        // Compares propId with the first prop's id. A null or empty propId, or an empty prop list,
        // gives false.
        return !propList.isEmpty() && propId.equals(propList.get(0).getId());
    }

    /**
     * 是否是第四个礼物
     */
    public static boolean isFourthGift(String ic) {
        ArrayList<String> giftList = getGiftList();
        // Needs at least four gifts, since index 3 is the fourth. For example, a list [a, b, c, d]
        // with ic "d" gives true, while any three-item list gives false.
        return !TextUtils.isEmpty(ic) && giftList != null && giftList.size() >= 4 && TextUtils.equals(ic, giftList.get(3));
    }

    /**
     * 是否是第三个道具
     */
    public static boolean isThirdProp(String pid) {
        ArrayList<MayLovePropBean> propList = getPropList();
        // Index 2 is the third prop; an empty pid or fewer than three props gives false.
        return !TextUtils.isEmpty(pid) && propList != null && propList.size() >= 3 && TextUtils.equals(pid, propList.get(2).getId());
    }
}
