/*
 * Tracks the user's badge level in the current room and shows toasts when intimacy updates arrive.
 * updateBadgeLevel or setBadgeLevel sets the level from badge info. showUpgradeTips compares each
 * update's level with the stored one to spot an upgrade, then stores the new level. When
 * experience reaches its cap, it shows a limit toast once per user per local day, recording the
 * user and that day's midnight in shared preferences.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Calendar;

public class FansTipsManager {
    private static FansTipsManager instance;
    /**
     * Zero means unknown or no badge in this room; an upgrade is recognised only once a positive
     * level is known.
     */
    private int level = 0;
    private boolean badgeLoaded = false;

    public static synchronized FansTipsManager getInstance() {
        if (instance == null) {
            instance = new FansTipsManager();
        }
        return instance;
    }

    private FansTipsManager() {

    }

    /**
     * 亲密度升级提示
     */
    public void showUpgradeTips(SynfimBean synfimBean) {

        if (synfimBean != null) {
            int curLevel = DYNumberUtils.toInt(synfimBean.getBl());
            // Example: stored level 5 and update level 6 make isUpgrade true. With stored level 0,
            // nothing counts as an upgrade, even right after a reset.
            boolean isUpgrade = level > 0 && curLevel > level;
            setLevel(curLevel);

            long curExp = DYNumberUtils.toLong(synfimBean.getAfim());
            long maxExp = DYNumberUtils.toLong(synfimBean.getMafim());

            // The saved value is "<user>_<midnight millis>". A match on both parts means the limit
            // toast was already shown today, so only the upgrade toast may appear.
            String propertiesStr = ShardPreUtils.getInstance().getString("fans_metal_properties");
            String userName = UserInfoManger.getInstance().getUserName();

            if (!TextUtils.isEmpty(propertiesStr) && !TextUtils.isEmpty(userName)) {
                String[] properties = propertiesStr.split("_");
                if (properties != null && properties.length >= 2) {
                    String user = properties[0];
                    String timeStr = properties[1];

                    // 如果是同一个用户,并且是当天已提示过的
                    if (TextUtils.equals(userName, user) &&
                            getTodayStartMillis() == DYNumberUtils.toLong(timeStr)) {
                        MasterLog.debug("janedoe-", "亲密度满了，已经提示过了...");
                        if (isUpgrade) {
                            ToastUtils.showRes(R.string.fans_lv_upgrade);
                        }
                        return;
                    }
                }
            }

            // Reaching the cap, for example afim 500 and mafim 500, shows one toast: the combined
            // upgrade-and-limit toast if the level rose, else the limit toast. Today is then
            // recorded so the limit toast is not repeated.
            if (curExp >= maxExp) {
                if (isUpgrade) {
                    ToastUtils.showRes(R.string.fans_lv_upgrade_reach_limit);
                } else {
                    ToastUtils.showRes(R.string.exp_reach_limit);
                }

                ShardPreUtils.getInstance().putString("fans_metal_properties", userName + "_" + getTodayStartMillis());
                MasterLog.debug("janedoe-", "亲密度满了，弹出提示...");
            } else {
                if (isUpgrade) {
                    ToastUtils.showRes(R.string.fans_lv_upgrade);
                }
            }
        }
    }

    /**
     * 更新粉丝牌等级信息
     *
     * @param curRoomId
     * @param memberBadgeInfoBean
     */
    public void updateBadgeLevel(String curRoomId, MemberBadgeInfoBean memberBadgeInfoBean) {
        // Resetting first means a null bean, or no badge for this room, leaves level 0.
        // badgeLoaded turns true for any non-empty list, even without a match for curRoomId.
        badgeLoaded = false;
        setLevel(0);
        if (memberBadgeInfoBean != null) {
            ArrayList<BadgeBean> badgeList = memberBadgeInfoBean.getBadgeList();
            if (badgeList != null && badgeList.size() > 0) {
                badgeLoaded = true;
                for (BadgeBean badgeBean : badgeList) {
                    if (TextUtils.equals(curRoomId, badgeBean.getRid())) {
                        setLevel(DYNumberUtils.toInt(badgeBean.getBl()));
                        break;
                    }
                }
            }
        }
    }

    public void resetLevel() {
        setLevel(0);
    }

    public boolean hasRoomBadge() {
        return level > 0;
    }

    public boolean isBadgeLoaded() {
        return badgeLoaded;
    }

    private long getTodayStartMillis() {
        // Local midnight of the current local date in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public void setLevel(int level) {
        this.level = level;
    }


    /**
     * Marks badges as loaded along with the level, unlike setLevel and resetLevel.
     */
    public void setBadgeLevel(int i) {
        setLevel(i);
        badgeLoaded = true;
    }
}
