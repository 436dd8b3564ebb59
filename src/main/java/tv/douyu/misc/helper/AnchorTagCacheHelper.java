/*
 * Tracks, per user and room, whether a danmu was already sent today, so callers send it at most
 * once per local calendar day. The map is loaded from SPAppManager's stored JSON at construction.
 * It is pruned of entries dated before today's local midnight on each check, and rewritten in full
 * to storage after each markDanmuSent. shouldSendDanmu builds keys as uid + "&" + rid, while
 * markDanmuSent stores under the bean's own getCacheKey, so the two must produce the same string
 * for a mark to suppress later sends.
 */
package tv.douyu.misc.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.SPAppManager;
import tv.douyu.model.bean.AnchorTagCacheBean;

public class AnchorTagCacheHelper {
    /**
     * Null only if parsing the stored JSON yields null; markDanmuSent then recreates it, while
     * shouldSendDanmu just answers false.
     */
    private Map<String, AnchorTagCacheBean> cacheMap = null;
    public AnchorTagCacheHelper() {
        cacheMap = loadCache();
    }

    /**
     * Empty or missing stored text gives an empty map rather than null; malformed JSON makes the
     * fastjson parser throw out of the constructor.
     */
    private synchronized Map<String, AnchorTagCacheBean> loadCache() {
        String jsonObj = SPAppManager.getAnchorTag();
        return TextUtils.isEmpty(jsonObj) ? new HashMap<>() : JSON.parseObject(jsonObj, new TypeReference<Map<String, AnchorTagCacheBean>>(){});
    }

    /**
     * Answers false when the impression switch is off or the map is null, otherwise true only if
     * no unexpired entry exists for this uid and room. Expiry runs first so that yesterday's mark
     * does not block today's send.
     */
    public boolean shouldSendDanmu(String rid) {
        if (!AppConfig.getInstance().isImpressOn()) {
            return false;
        }

        String key = UserInfoManger.getInstance().getUid() + "&" + rid;
        if (cacheMap == null) {
            return false;
        }

        evictExpired();

        AnchorTagCacheBean cacheBean = cacheMap.get(key);
        return cacheBean == null;
    }

    /**
     * 清除过期缓存
     */
    private void evictExpired() {
        // Removal goes through the iterator because removing from cacheMap directly while
        // iterating would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, AnchorTagCacheBean>> iterator = cacheMap.entrySet().iterator();

        Date newDate = new Date();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            String key = (String) entry.getKey();
            AnchorTagCacheBean cacheBean = cacheMap.get(key);
            if (cacheBean == null) {
                continue;
            }

            String timeStr = cacheBean.getLastSendDanmuTime();
            // The stored time is epoch milliseconds as written by markDanmuSent; a null or
            // non-numeric value makes Long.parseLong throw.
            Date cacheDate = new Date(Long.parseLong(timeStr));

            if (isExpired(cacheDate, newDate)) {
                iterator.remove();
            }
        }
    }

    public void markDanmuSent(String rid) {
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }

        AnchorTagCacheBean bean = new AnchorTagCacheBean();
        bean.setRoomId(rid);
        // Saved as a decimal string of epoch millis, the format evictExpired parses back.
        bean.setLastSendDanmuTime(String.valueOf(System.currentTimeMillis()));
        bean.setUid(UserInfoManger.getInstance().getUid());
        cacheMap.put(bean.getCacheKey(), bean);
        // The whole map is serialized on each mark, so entries pruned by evictExpired leave
        // storage only when the next mark rewrites it.
        SPAppManager.setAnchorTag(JSON.toJSONString(cacheMap));
    }

    /**
     * Example: a send at 23:50 yesterday is before today's 00:00 and so expires, while one at
     * 00:01 today stays until the next midnight passes.
     */
    private boolean isExpired(Date sendDate, Date compareDate) {
        if (sendDate == null) {
            return true;
        }
        //赋值给起始日期
        Date startDate = startOfDay(compareDate);
        // 发送时间早于当天零点即过期
        if (sendDate.compareTo(startDate) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Hour, minute, second and millisecond are zeroed in the device's default time zone.
     */
    private Date startOfDay(Date compareDate) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(compareDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
