/*
 * Builds the small JSON strings attached to event reports. It also builds a few plain strings and
 * one parameter map. Most builders copy their arguments into a fresh HashMap<String,String> and
 * serialize it with fastjson's JSON.toJSONString. Some also read device data, login, badge or
 * free-flow state from singletons at call time. The class keeps no state, so calls can come in any
 * order. Builders differ on optional values: some skip a key when its value is null or empty, some
 * substitute "0" or "", and others put the value as given.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYBluetoothUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYWebViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.module.history.model.bean.LiveHistoryBean;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.share.model.DYShareType;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class DotUtil {

    /**
     * Builds a device-fingerprint JSON object. Optional ext arguments are read first as key, value
     * pairs, then the fixed device fields are written. An ext key that matches a fixed key, such
     * as "os", is therefore overwritten. A null or empty ext adds nothing.
     */
    public static String getDeviceInfoJson(String... ext) {
        Map<String, String> map = new HashMap<>();
        if (ext != null && ext.length != 0) {
            String key = "";
            // The loop starts i at 1, so odd i holds a key and even i stores ext[i-1] under it.
            // For ("a","1","b") only a=1 is kept, because "b" never gets a value.
            for (int i = 1; i <= ext.length; i++) {
                if (i % 2 == 1) {
                    key = ext[i - 1];
                } else {
                    map.put(key, ext[i - 1]);
                }
            }
        }

        // The application instance is used only for the screen brightness reading below.
        SoraApplication app = SoraApplication.getInstance();
        map.put("os", "android");
        map.put("osv", String.valueOf(android.os.Build.VERSION.SDK_INT));
        map.put("chan_code", ManifestUtil.getChannelCode());
        map.put("band", DYDeviceUtils.getBasebandVersion());
        map.put("wifi_list", DYDeviceUtils.getWifiScanList());
        map.put("mac_ac", DYDeviceUtils.getMacAddress());
        // The imsi, iccid and imei getters are each called twice: once for the empty test and once
        // for the value. A null or empty result is sent as "".
        map.put("imsi", TextUtils.isEmpty(DYDeviceUtils.getImsi()) ? "" : DYDeviceUtils.getImsi());
        map.put("wifi_name", DYDeviceUtils.getWifiSsid());
        map.put("bssid", DYDeviceUtils.getWifiBssid());
        map.put("ua", OkHttpUtils.DOUYU_USER_AGENT);
        map.put("iccid", TextUtils.isEmpty(DYDeviceUtils.getSimSerialNumber()) ? "" : DYDeviceUtils.getSimSerialNumber());
        map.put("operator", DYDeviceUtils.getOperatorName());
        map.put("tel", DYDeviceUtils.getPhoneNumber());
        map.put("imei", TextUtils.isEmpty(DYDeviceUtils.getImei()) ? "" : DYDeviceUtils.getImei());
        map.put("cpu_num", String.valueOf(DYDeviceUtils.getCpuCoreCount()));
        map.put("mod", android.os.Build.MODEL);
        map.put("res", DYDeviceUtils.getDeviceResolution());
        map.put("cpu_mod", android.os.Build.BOARD);
        // boot_time is the wall-clock time of boot, found by subtracting the time since boot from
        // the current time. With currentTimeMillis 5,000,000 and elapsedRealtime 1,200,000 the
        // value is "3800000".
        map.put("boot_time", "" + (System.currentTimeMillis() - SystemClock.elapsedRealtime()));
        map.put("mem", "" + DYDeviceUtils.getTotalMemory());
        map.put("cpu_freq", DYDeviceUtils.getCpuMaxFreq());
        map.put("br", android.os.Build.BRAND);
        map.put("cpu_ven", android.os.Build.HARDWARE);
        // sim is "0" when the SIM is reported unavailable and "1" otherwise.
        map.put("sim", DYDeviceUtils.isSimUnavailable() ? "0" : "1");
        map.put("sys_c", DYDeviceUtils.getSystemCountry());
        map.put("sys_l", DYDeviceUtils.getSystemLanguage());
        map.put("scri", "" + DYDeviceUtils.getSystemBrightness(app));
        map.put("size", String.valueOf(DYDeviceUtils.getScreenInches()));
        map.put("sensor", DYDeviceUtils.getSensorNames());
        map.put("wifiip", DYDeviceUtils.getWifiIpAddress());
        map.put("sys_time", String.valueOf(System.currentTimeMillis()));
        map.put("channel_id", ManifestUtil.getChannelId());
        map.put("bt_name", DYBluetoothUtils.getBluetoothName());
        map.put("ut", DYWebViewUtils.getDefaultUserAgent());
        return JSON.toJSONString(map);
    }

    /**
     * Wraps the stored "newVersion" preference string as "ver".
     */
    public static String getVersionJson() {
        Map<String, String> map = new HashMap<>();
        map.put("ver", ShardPreUtils.getInstance().getString("newVersion"));
        return JSON.toJSONString(map);
    }

    /**
     * Sends the same "ver" as getVersionJson, plus a fixed Chinese error message under "em".
     */
    public static String getDownloadErrorJson() {
        Map<String, String> map = new HashMap<>();
        map.put("ver", ShardPreUtils.getInstance().getString("newVersion"));
        map.put("em", "文件下载失败");
        return JSON.toJSONString(map);
    }

    /**
     * position is sent as given, not shifted by one as in the pos+1 builders below. rpos, sub_rt
     * and rt fall back to "0" when null or empty; rid, tid and pg are put as passed.
     */
    public static String getRoomRecomJson(String rid, String subRt, String rt,
            int position, String tid, String rpos, String pg) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(position));
        map.put("rid", rid);
        map.put("rpos", TextUtils.isEmpty(rpos) ? "0" : rpos);
        map.put("sub_rt", TextUtils.isEmpty(subRt) ? "0" : subRt);
        map.put("rt", TextUtils.isEmpty(rt) ? "0" : rt);
        map.put("tid", tid);
        map.put("pg", pg);
        return JSON.toJSONString(map);
    }

    /**
     * Maps the share target to its short channel name under "type". Only five social targets are
     * named, so any other DYShareType, such as copy-URL, leaves type "". A null type throws
     * NullPointerException from the enum switch.
     */
    public static String getShareTypeJson(DYShareType type) {
        String typeStr = "";
        switch (type) {
            case DY_WEIXIN_CIRCLE:
                typeStr = "moment";
                break;
            case DY_WEIXIN:
                typeStr = "weixin";
                break;
            case DY_SINA:
                typeStr = "sinawb";
                break;
            case DY_QQ:
                typeStr = "qq";
                break;
            case DY_QZONE:
                typeStr = "qzone";
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", typeStr);
        return JSON.toJSONString(map);
    }

    /**
     * Uses the same names as getShareTypeJson for the five social targets, plus "copy" and "yuba";
     * any other value returns "". Returns the bare name rather than JSON.
     */
    public static String getShareChannelName(DYShareType type) {
        String name = "";
        switch (type) {
            case DY_WEIXIN_CIRCLE:
                name = "moment";
                break;
            case DY_WEIXIN:
                name = "weixin";
                break;
            case DY_SINA:
                name = "sinawb";
                break;
            case DY_QQ:
                name = "qq";
                break;
            case DY_QZONE:
                name = "qzone";
                break;
            case DY_COPY_URL:
                name = "copy";
                break;
            case DY_YUBA:
                name = "yuba";
                break;
        }
        return name;
    }

    /**
     * All four values are put as given, with no null or empty checks.
     */
    public static String getVideoJson(String vid, String cid, String tid, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("cid", cid);
        map.put("tid", tid);
        map.put("type", type);

        return JSON.toJSONString(map);
    }

    public static String getEmJson(String em) {
        Map<String, String> map = new HashMap<>();
        map.put("em", em);
        return JSON.toJSONString(map);
    }

    /**
     * 传参数为键值对
     *
     * @param args key,value
     */
    public static String toJsonPairs(String... args) {
        // Returns "" for null or zero arguments, otherwise a JSON object of the pairs. A repeated
        // key keeps its last value, so ("type","a","type","b") gives {"type":"b"}. A final key
        // without a value is dropped.
        String res = "";
        if (args != null && args.length != 0) {
            Map<String, String> map = new HashMap<>();
            String key = "";
            for (int i = 1; i <= args.length; i++) {
                if (i % 2 == 1) {
                    key = args[i - 1];
                } else {
                    map.put(key, args[i - 1]);
                }
            }
            res = JSON.toJSONString(map);
        }

        return res;
    }

    /**
     * Returns "" rather than "{}" for both a null map and an empty map.
     */
    public static String mapToJson(Map map) {
        String res = "";
        if (map == null || map.size() == 0) {
            return res;
        }
        res = JSON.toJSONString(map);
        return res;
    }


    /**
     * Returns "" for a null bean. gfid is always set, and exactly one of yw and yc carries the
     * price text from getPC while the other is "".
     */
    public static String getGiftJson(GiftBean giftBean, String em) {
        if (null == giftBean) {
            return "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("gfid", giftBean.getId());
        // Type "1" sends getPC unchanged as yw. Any other type divides it by 100 into yc: "250"
        // gives 2.5 and "2.5", while "300" gives 3.0 and "3". Here getPC must parse as a float, or
        // Float.valueOf throws NumberFormatException.
        if ("1".equals(giftBean.getType())) {
            map.put("yw", giftBean.getPC());
            map.put("yc", "");
        } else {
            map.put("yw", "");
            map.put("yc", formatFloat(Float.valueOf(giftBean.getPC()) / 100));
        }
        if (!TextUtils.isEmpty(em)) {
            map.put("em", em);
        }

        return JSON.toJSONString(map);
    }

    /**
     * Prints whole values without a fraction. 3.0f rounds to 3, the difference is 0, and "3" is
     * returned. 2.5f rounds to 3, the difference is 0.5, so String.valueOf gives "2.5". Math.round
     * clamps to the int range, so a whole value such as 1e10f fails the test and prints as
     * "1.0E10".
     */
    public static String formatFloat(float f) {
        if (java.lang.Math.round(f) - f == 0) {
            return String.valueOf((long) f);
        }
        return String.valueOf(f);
    }

    /**
     * Each key is added only when its argument is non-null. Unlike the TextUtils.isEmpty checks
     * elsewhere, an empty string is still sent. With all four arguments null the result is "{}".
     */
    public static String getCateJson(String cateId, String tagId, String pos, String roomId) {
        Map<String, String> map = new HashMap<>();
        if (cateId != null) {
            map.put("cid", cateId);
        }
        if (tagId != null) {
            map.put("tid", tagId);
        }
        if (pos != null) {
            map.put("pos", pos);
        }
        if (roomId != null) {
            map.put("rid", roomId);
        }
        return JSON.toJSONString(map);
    }

    /**
     * Produces the same shape as getEmJson.
     */
    public static String getMessageJson(String em) {
        Map<String, String> map = new HashMap<>();
        map.put("em", em);
        return JSON.toJSONString(map);
    }

    public static String getTypeJson(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return JSON.toJSONString(map);
    }

    /**
     * Both keys are put as given, even when null or empty; getTypeEmOptJson drops an empty em
     * instead.
     */
    public static String getTypeEmJson(String type, String em) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("em", em);
        return JSON.toJSONString(map);
    }


    /**
     * pos is the zero-based index plus one, so position 0 is sent as "1".
     */
    public static String getPosTidJson(int position, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(position + 1));
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    /**
     * Uses the same one-based pos as getPosTidJson, paired with the room id.
     */
    public static String getPosRidJson(int position, String rid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(position + 1));
        map.put("rid", rid);
        return JSON.toJSONString(map);
    }

    public static String getTidJson(String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    /**
     * pos is shifted by one; rid and tid are put as given.
     */
    public static String getPosRidTidJson(int position, String rid, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(position + 1));
        map.put("rid", rid);
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    /**
     * Only the position is shifted by one; page is sent as given. So (0, 2, t) gives pos "1" and
     * pg "2".
     */
    public static String getPagePosTidJson(int position, int page, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(position + 1));
        map.put("pg", String.valueOf(page));
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    /**
     * class and tid are put as given, with pos as the index plus one.
     */
    public static String getClassPosTidJson(String classStr, int position, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("class", classStr);
        map.put("pos", String.valueOf(position + 1));
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    /**
     * Same as getClassPosTidJson, with rid added as given.
     */
    public static String getClassPosTidRidJson(String classStr, int position, String tid, String rid) {
        Map<String, String> map = new HashMap<>();
        map.put("class", classStr);
        map.put("pos", String.valueOf(position + 1));
        map.put("tid", tid);
        map.put("rid", rid);
        return JSON.toJSONString(map);
    }

    /**
     * pos is the index plus one; title is put as given.
     */
    public static String getPosTitleJson(int position, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(position + 1));
        map.put("title", title);
        return JSON.toJSONString(map);
    }

    /**
     * pos is the index plus one; rid and title are put as given.
     */
    public static String getPosRidTitleJson(int position, String rid, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(position + 1));
        map.put("rid", rid);
        map.put("title", title);
        return JSON.toJSONString(map);
    }

    /**
     * rety carries the count as given. type is "2" when isVc is true and "1" otherwise.
     */
    public static String getRetryJson(int time, boolean isVc) {
        Map<String, String> map = new HashMap<>();
        map.put("rety", String.valueOf(time));
        map.put("type", String.valueOf(isVc ? 2 : 1));
        return JSON.toJSONString(map);
    }

    /**
     * Uses the same 2/1 type flag as getRetryJson, without a count.
     */
    public static String getTypeFlagJson(boolean isVc) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(isVc ? 2 : 1));
        return JSON.toJSONString(map);
    }

    /**
     * msg carries msgType as given, alongside the same 2/1 type flag.
     */
    public static String getMsgTypeJson(int msgType, boolean isVc) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(isVc ? 2 : 1));
        map.put("msg", String.valueOf(msgType));
        return JSON.toJSONString(map);
    }

    /**
     * pos is the index plus one; tid and child are put as given.
     */
    public static String getChildPosTidJson(String tid, String child, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("child", child);
        map.put("pos", String.valueOf(position + 1));
        return JSON.toJSONString(map);
    }

    /**
     * tid is omitted when null, while child and rid are put as given; pos is the index plus one.
     */
    public static String getChildPosTidRidJson(String tid, String child, String rid, int position) {
        Map<String, String> map = new HashMap<>();
        if (null != tid) {
            map.put("tid", tid);
        }
        map.put("child", child);
        map.put("pos", String.valueOf(position + 1));
        map.put("rid", rid);
        return JSON.toJSONString(map);
    }

    public static String getLevelJson(String level) {
        Map<String, String> map = new HashMap<>();
        map.put("level", level);
        return JSON.toJSONString(map);
    }

    /**
     * 传递s_type数据id返回给服务端
     */
    public static String getSTypeJson(String sType) {
        Map<String, String> map = new HashMap<>();
        map.put("s_type", sType);
        return JSON.toJSONString(map);
    }

    public static String getStatJson(String stat) {
        Map<String, String> map = new HashMap<>();
        map.put("stat", stat);
        return JSON.toJSONString(map);
    }

    /**
     * pos is the index plus one, next to the child value.
     */
    public static String getChildPosJson(String child, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("child", child);
        map.put("pos", String.valueOf(position + 1));
        return JSON.toJSONString(map);
    }

    /**
     * sot is sent as the number given, not shifted.
     */
    public static String getSotJson(int sot) {
        Map<String, String> map = new HashMap<>();
        map.put("sot", String.valueOf(sot));
        return JSON.toJSONString(map);
    }

    /**
     * Only pos is shifted by one. sot is sent unchanged, and the keyword goes under "kv".
     */
    public static String getPosRidKvSotJson(int position, String rid,
            String keyWord, int sot) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(position + 1));
        map.put("rid", rid);
        map.put("kv", keyWord);
        map.put("sot", String.valueOf(sot));
        return JSON.toJSONString(map);
    }

    public static String getNameJson(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        return JSON.toJSONString(map);
    }

    /**
     * Returns the room id only for a MobilePlayerActivity or an AudioPlayerActivity, checked in
     * that order. A null context or one of neither type gives "".
     */
    public static String getRoomIdFromContext(Context context) {
        String rid = "";
        if (context != null) {
            if (context instanceof MobilePlayerActivity) {
                rid = ((MobilePlayerActivity) context).getRoomId();
            } else if (context instanceof AudioPlayerActivity) {
                rid = ((AudioPlayerActivity) context).getRoomId();
            }
        }

        return rid;
    }

    public static String getPlayerTypeName(Context context) {
        String type = "";
        // The first matching check wins. PlayerActivity gives "2" or "3" depending on
        // DYWindowUtils.isLandscape(), and both other players give "1". Anything else, including null, gives
        // "".
        if (context instanceof PlayerActivity) {
            type = DYWindowUtils.isLandscape() ? "2" : "3";
        } else if (context instanceof MobilePlayerActivity) {
            type = "1";
        } else if (context instanceof AudioPlayerActivity) {
            type = "1";
        }
        return type;
    }

    /**
     * type comes from getPlayerTypeName, so it is "" outside the player screens. pos is sent as
     * given, not plus one.
     */
    public static String getContextMdseJson(Context context, int pos, String mdseId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getPlayerTypeName(context));
        map.put("pos", "" + pos);
        map.put("mdse_id", mdseId);
        return JSON.toJSONString(map);
    }

    /**
     * Uses the same type and unshifted pos as getContextMdseJson, followed by four item fields put
     * as given.
     */
    public static String getContextItemJson(Context context, int pos, String id, String itemId,
            String sourceId, String itAtt) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getPlayerTypeName(context));
        map.put("pos", "" + pos);
        map.put("id", id);
        map.put("item_id", itemId);
        map.put("source_id", sourceId);
        map.put("it_att", itAtt);
        return JSON.toJSONString(map);
    }

    /**
     * A null bean sends cid and rid as "", while type and pos are still filled.
     */
    public static String getHistoryJson(Context context, int pos, LiveHistoryBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getPlayerTypeName(context));
        map.put("pos", "" + pos);
        map.put("cid", bean != null ? bean.cateId : "");
        map.put("rid", bean != null ? bean.roomId : "");
        return JSON.toJSONString(map);
    }

    public static String getUserTypeJson() {
        // The result is 1 for a logged-in user with an own room, 2 for any other logged-in user,
        // and 3 when not logged in.
        int userType = UserInfoManger.getInstance().isLogin() ?
                (UserInfoManger.getInstance().hasOwnRoom() ?
                        1 :
                        2) :
                3;

        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(userType));
        return JSON.toJSONString(map);
    }

    /**
     * All four ad values are put as given; the URL goes under "jurl".
     */
    public static String getAdJson(String ad_type, String adName, String adId, String adUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("type", ad_type);
        map.put("name", adName);
        map.put("ad_id", adId);
        map.put("jurl", adUrl);
        return JSON.toJSONString(map);
    }

    /**
     * type is always put. Each of the other four keys is added only when its value is non-empty,
     * so a null roomId drops rid.
     */
    public static String getFilteredJson(String roomType, String cateName, String liType, String postion, String roomId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", roomType);
        if (!TextUtils.isEmpty(cateName)) {
            map.put("cid", cateName);
        }
        if (!TextUtils.isEmpty(liType)) {
            map.put("li_type", liType);
        }
        if (!TextUtils.isEmpty(postion)) {
            map.put("pos", postion);
        }
        if (!TextUtils.isEmpty(roomId)) {
            map.put("rid", roomId);
        }
        return JSON.toJSONString(map);

    }

    /**
     * 基础版主播筛选打箭头dot（type,cid,li_type,pos）
     */
    public static String getBasicFilterJson(String filterType, String filterId, String livetype, String position) {
        // Passes null for the room id, so the result never has rid.
        return getFilteredJson(filterType, filterId, livetype, position, null);

    }

    /**
     * 基础版主播筛选打箭头dot（type,cid,li_type,pos）
     */
    public static String getBasicFilterJson(String filterType) {
        // Only type is set; cid, li_type and pos are left out because they are null.
        return getBasicFilterJson(filterType, null, null, null);

    }

    /**
     * 基础版主播筛选打箭头dot（type,cid,li_type,pos）
     */
    public static String getBasicFilterJson(String filterType, String filterId) {
        // Sends type and, when non-empty, cid; li_type and pos are left out.
        return getBasicFilterJson(filterType, filterId, null, null);

    }

    /**
     * 基础版主播筛选打箭头dot（type,cid,li_type,pos）
     */
    public static String getBasicFilterJson(String filterType, String filterId, String livetype) {

        // Sends type, plus cid and li_type when non-empty; pos and rid are left out.
        return getBasicFilterJson(filterType, filterId, livetype, null);

    }

    /**
     * 视频dot（pos,vid,rt,rpos,sub_rt,stat）
     */
    public static String getVideoStatJson(int position, String vid, String tid, String rpos,
            String subRt, String stat) {

        // position goes out unshifted and is the only key always present. The tid argument is
        // stored under "rt", not "tid". The other values keep their names and are skipped when
        // empty.
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(position));
        if (!TextUtils.isEmpty(vid)) {
            map.put("vid", vid);
        }
        if (!TextUtils.isEmpty(tid)) {
            map.put("rt", tid);
        }
        if (!TextUtils.isEmpty(rpos)) {
            map.put("rpos", rpos);
        }
        if (!TextUtils.isEmpty(subRt)) {
            map.put("sub_rt", subRt);
        }
        if (!TextUtils.isEmpty(stat)) {
            map.put("stat", stat);
        }
        return JSON.toJSONString(map);
    }

    /**
     * @param isContainLevel 是否包含等级
     * @param isVc           语音弹幕/文字弹幕
     */
    public static String getVcLevelJson(boolean isContainLevel, boolean isVc, String em) {
        // level is read from UserInfoManger only when isContainLevel is true. is_vc is "0" when
        // isVc is true and "1" when it is false. A null em becomes "".
        Map<String, String> map = new HashMap<>();
        if (isContainLevel) {

            map.put("level", "" + UserInfoManger.getInstance().getLevelString());
        }
        map.put("is_vc", isVc ? "0" : "1");
        map.put("em", em == null ? "" : em);
        return JSON.toJSONString(map);
    }

    /**
     * 含有em的dot json
     */
    public static String getTypeEmOptJson(String type, String em) {
        // em is dropped when null or empty; type is always put, even when null.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(em)) {
            map.put("em", em);
        }
        map.put("type", type);
        return JSON.toJSONString(map);
    }

    /**
     * @return 徽章相关 dot json
     */
    public static String getBadgeJson(String s_type) {
        // s_type is included only when non-empty. Badge state is read from UserBadgeManager only
        // while DanmuState reports a connection.
        Map<String, String> map = new HashMap<>();
        UserBadgeManager badgeManager = UserBadgeManager.getInstance();
        if (!TextUtils.isEmpty(s_type)) {
            map.put("s_type", s_type);
        }
        if (!DanmuState.isConnected()) {
            // When disconnected, all four badge keys are "" instead of "0". This keeps a
            // disconnected state apart from the no-badge case below.
            map.put("is_bdg", "");
            map.put("is_cbdg", "");
            map.put("bdg_id", "");
            map.put("cbdg_id", "");
        } else {
            // bdg_id comes from the selected badge and falls back to "0" when that bean is null.
            // cbdg_id comes from the current room's badge only when that bean is non-null and
            // owned. Otherwise both is_cbdg and cbdg_id are "0".
            if (badgeManager.hasBadges()) {
                map.put("is_bdg", "1");
                BadgeBean current = badgeManager.getCurrentRoomBadge();
                BadgeBean checked = badgeManager.getSelectedBadge();
                if (null != checked) {
                    map.put("bdg_id", checked.getRid());
                } else {
                    map.put("bdg_id", "0");
                }
                if (null != current && current.isOwned()) {//识别佩戴
                    map.put("is_cbdg", "1");
                    map.put("cbdg_id", current.getRid());
                } else {
                    map.put("is_cbdg", "0");
                    map.put("cbdg_id", "0");
                }
            } else {
                // A user with no badges gets "0" for all four keys.
                map.put("is_bdg", "0");
                map.put("is_cbdg", "0");
                map.put("bdg_id", "0");
                map.put("cbdg_id", "0");
            }
        }
        return JSON.toJSONString(map);
    }

    /**
     * Copies four fields from encryptBean, which must be non-null. mod is the device model
     * URL-encoded as UTF-8, so "Pixel 7" becomes "Pixel+7"; br is the manufacturer, not encoded.
     * Returns the map itself rather than JSON.
     */
    public static HashMap<String, String> getRtmpParamsMap(RtmpEncryptBean encryptBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cptl", encryptBean.getCptl());
        map.put("csign", encryptBean.getCsign());
        map.put("time", String.valueOf(encryptBean.getTime()));
        map.put("alldata", encryptBean.getAllData());
        String encede = "";
        String manufacturer = "";
        try {
            encede = URLEncoder.encode(android.os.Build.MODEL, "utf-8");
            manufacturer = android.os.Build.MANUFACTURER;
        } catch (Exception e) {
            MasterLog.warn(e);
        }
        map.put("mod", encede);
        map.put("br", manufacturer);
        return map;
    }

    /**
     * Builds a smaller device summary tagged with the evoking channel type. imei is "" when null
     * or empty, and the other fields come from Build and DYDeviceUtils as in getDeviceInfoJson.
     */
    public static String getEvokeJson(String type) {
        Map<String, String> map = new HashMap<>();
        SoraApplication.getInstance();
        map.put("evoke_chan", type);
        map.put("chan_code", ManifestUtil.getChannelCode());
        map.put("imei", TextUtils.isEmpty(DYDeviceUtils.getImei()) ? "" : DYDeviceUtils.getImei());
        map.put("br", android.os.Build.BRAND);
        map.put("mod", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("osv", String.valueOf(android.os.Build.VERSION.SDK_INT));
        map.put("res", DYDeviceUtils.getDeviceResolution());
        map.put("size", String.valueOf(DYDeviceUtils.getScreenInches()));

        return JSON.toJSONString(map);
    }

    /**
     * room must be non-null. pos is the index plus one, sub_rt and rt are the room's numeric types
     * as strings, and extra is always "0".
     */
    public static String getRoomJson(Room room, int index, String tag_Id) {
        Map<String, String> map = new HashMap<>();
        map.put("bid", room.getBid_id());
        map.put("pos", String.valueOf(index + 1));
        map.put("rid", room.getRoom_id());
        // An empty rpos is sent as "0".
        map.put("rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos());
        map.put("sub_rt", String.valueOf(room.getRecomType()));
        map.put("rt", String.valueOf(room.getRanktype()));
        // The room's own category id is used when tag_Id is null or empty.
        if (TextUtils.isEmpty(tag_Id)) {
            map.put("tid", room.getCate_id());
        } else {
            map.put("tid", tag_Id);
        }
        map.put("extra", "0");
        map.put("show_id", room.getShow_id());
        return JSON.toJSONString(map);
    }

    /**
     * Uses the same share names as getShareTypeJson, with s_type added as given. Unlisted share
     * types give type "".
     */
    public static String getShareWithSTypeJson(DYShareType type, String sType) {
        String typeStr = "";
        switch (type) {
            case DY_WEIXIN_CIRCLE:
                typeStr = "moment";
                break;
            case DY_WEIXIN:
                typeStr = "weixin";
                break;
            case DY_SINA:
                typeStr = "sinawb";
                break;
            case DY_QQ:
                typeStr = "qq";
                break;
            case DY_QZONE:
                typeStr = "qzone";
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", typeStr);
        map.put("s_type", sType);
        return JSON.toJSONString(map);
    }

    /**
     * v_type is always "voice"; getVoiceMsgJson adds em.
     */
    public static String getVoiceJson() {
        Map<String, String> map = new HashMap<>();
        map.put("v_type", "voice");
        return JSON.toJSONString(map);
    }

    public static String getVoiceMsgJson(String em) {
        Map<String, String> map = new HashMap<>();
        map.put("v_type", "voice");
        map.put("em", em);
        return JSON.toJSONString(map);
    }

    /**
     * v_type is always "mes"; getMesMsgJson adds em.
     */
    public static String getMesJson() {
        Map<String, String> map = new HashMap<>();
        map.put("v_type", "mes");
        return JSON.toJSONString(map);
    }

    /**
     * bid, booth_id, ruleset_id and con_id are put as given. A null or empty jurl becomes "", and
     * an empty rid or vid becomes "0".
     */
    public static String getBoothJson(String bId, String boothId, String RulesetId,
            String con_id, String jurl, String rid, String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("bid", bId);
        map.put("booth_id", boothId);
        map.put("ruleset_id", RulesetId);
        map.put("con_id", con_id);
        map.put("jurl", TextUtils.isEmpty(jurl) ? "" : jurl);
        map.put("rid", TextUtils.isEmpty(rid) ? "0" : rid);
        map.put("vid", TextUtils.isEmpty(vid) ? "0" : vid);
        return JSON.toJSONString(map);
    }

    /**
     * Same as getBoothJson, plus recom_omn_id and is_tohome, both "0" when empty.
     */
    public static String getBoothRecomJson(String bId, String boothId, String RulesetId,
            String con_id, String jurl, String rid, String vid, String omn,String toHome) {
        Map<String, String> map = new HashMap<>();
        map.put("bid", bId);
        map.put("booth_id", boothId);
        map.put("ruleset_id", RulesetId);
        map.put("con_id", con_id);
        map.put("jurl", TextUtils.isEmpty(jurl) ? "" : jurl);
        map.put("rid", TextUtils.isEmpty(rid) ? "0" : rid);
        map.put("vid", TextUtils.isEmpty(vid) ? "0" : vid);
        map.put("recom_omn_id", TextUtils.isEmpty(omn) ? "0" : omn);
        map.put("is_tohome", TextUtils.isEmpty(toHome) ? "0" : toHome);
        return JSON.toJSONString(map);
    }

    public static String getMesMsgJson(String em) {
        Map<String, String> map = new HashMap<>();
        map.put("v_type", "mes");
        map.put("em", em);
        return JSON.toJSONString(map);
    }

    public static String getSTypeOnlyJson(String sType) {
        Map<String, String> map = new HashMap<>();
        map.put("s_type", sType);
        return JSON.toJSONString(map);
    }

    public static String getSongJson(String song_Id) {
        Map<String, String> map = new HashMap<>();
        map.put("song_id", song_Id);
        return JSON.toJSONString(map);
    }

    /**
     * code is sent as given. msgType 2 and 3 swap to "3" and "2", 4 and 5 swap to "5" and "4", and
     * 1 or any unlisted value gives "1". is_free stays "-1" except for msgType 5, where it is "3".
     * type and name are added only when non-empty, so (200, 5, null, "x") gives code "200",
     * msg_type "4", is_free "3" and name "x".
     */
    public static String getResultJson(int code, int msgType, String type, String name) {
        String is_Free = "-1";
        // 将 msgType 映射为上报的 msg_type
        String msg_Type = "1";
        switch (msgType) {
            case 1:
                msg_Type = "1";
                break;
            case 2:
                msg_Type = "3";
                break;
            case 3:
                msg_Type = "2";
                break;
            case 4:
                msg_Type = "5";
                break;
            case 5:
                msg_Type = "4";
                is_Free = "3";
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", "" + code);
        map.put("is_free", is_Free);
        map.put("msg_type", msg_Type);
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        return JSON.toJSONString(map);
    }

    /**
     * is_txwk is "1" when FreeFlowHandler reports activation, else "0".
     */
    public static String getFreeFlowJson() {
        Map<String, String> map = new HashMap<>();
        map.put("is_txwk", FreeFlowHandler.isWangkaActivated() ? "1" : "0");
        return JSON.toJSONString(map);
    }

    /**
     * Sends the same is_txwk flag, plus line and clar put as given.
     */
    public static String getFreeFlowLineJson(String clar, String line) {
        Map<String, String> map = new HashMap<>();
        map.put("is_txwk", FreeFlowHandler.isWangkaActivated() ? "1" : "0");
        map.put("line", line);
        map.put("clar", clar);
        return JSON.toJSONString(map);
    }

    /**
     * getSTypeJson, getSTypeOnlyJson and this method all produce the same single-key s_type
     * object.
     */
    public static String getSTypeMapJson(String sType) {
        Map<String, String> map = new HashMap<>();
        map.put("s_type", sType);
        return JSON.toJSONString(map);
    }

    // Names other screens call the builders above by. Each returns what the builder it names does.




    public static String getShareFailExtra(String type, String em) {
        // Has the same keys as getTypeEmJson but is built through toJsonPairs, so both values are
        // put even when null.
        return toJsonPairs("type", type, "em", em);
    }




    public static String getTypeCidLiTypeJson(String type, String cid, String liType) {
        // Builds three pairs through toJsonPairs, each value put as given.
        return toJsonPairs("type", type, "cid", cid, "li_type", liType);
    }














    /**
     * Rank list dots: the list type, category id, list tab, position and room id.
     */
    public static String buildRankParams(String type, String cid, String liType, String pos, String rid) {
        // Arguments are paired by position, so swapping two of them changes the key each value
        // lands under.
        return toJsonPairs("type", type, "cid", cid, "li_type", liType, "pos", pos, "rid", rid);
    }

    /**
     * Builds two pairs, type and cid, through toJsonPairs.
     */
    public static String buildPageParams(String type, String cid) {
        return toJsonPairs("type", type, "cid", cid);
    }


    /** Phone binding: type 1 for a mainland number, 2 for any other area. */
    public static String cnAreaExtra() { return getTypeJson("1"); }

    public static String otherAreaExtra() { return getTypeJson("2"); }
}
