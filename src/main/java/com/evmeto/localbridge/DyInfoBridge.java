/*
 * Gives static access to user and device details supplied by a callback registered from outside.
 * Each callback-backed getter asks the callback for one DyInfoEnum entry, expects a JSON string
 * back, parses it with Gson into a DyInfo and returns a single field. When no callback is set, the
 * string is empty or any exception occurs, each getter falls back to a fixed default: an empty
 * string for most text, "0" for sex, 1 for level and false for flags. The time difference skips
 * the callback and goes through DataManager instead. Every method except setOnDyInfoCallback is
 * synchronized on the class, so callback calls made through this bridge never overlap.
 */
package com.evmeto.localbridge;

import android.text.TextUtils;
import android.util.Log;

import com.evmeto.localbridge.bean.DyInfo;
import com.evmeto.localbridge.data.DataManager;
import com.evmeto.localbridge.interfaces.OnDyInfoCallback;
import com.evmeto.localbridge.utils.GsonUtil;

public class DyInfoBridge {

    /**
     * Single shared callback; replacing it affects every later call, and until one is set each
     * callback-backed getter returns its default.
     */
    private static OnDyInfoCallback mOnDyInfoCallback;

    /**
     * Fully qualified class name, used as the tag for every debug log line here.
     */
    private static final String TAG = DyInfoBridge.class.getName();

    /**
     * Not synchronized, unlike the getters; passing null brings back the default-returning
     * behavior.
     */
    public static void setOnDyInfoCallback(OnDyInfoCallback onDyInfoCallback) {
        mOnDyInfoCallback = onDyInfoCallback;
    }

    /**
     * 获取TOKEN
     */
    public synchronized static String getToken() {
        // The whole callback-and-parse sequence sits inside the try, so a failing callback or
        // malformed JSON yields "" instead of an exception.
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.TOKEN);
                if(TextUtils.isEmpty(str)) {
                    return "";
                }
                // Only the token field of the parsed object is used, and unlike the other getters
                // nothing is logged here.
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                return dyInfo.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取UID
     */
    public synchronized static String getUid() {
        try {
            if (mOnDyInfoCallback != null) {
                // Passes the UID constant itself; the callback decides what JSON to return for it.
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.UID);
                if(TextUtils.isEmpty(str)) {
                    return "";
                }
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                // The parsed value goes to the debug log before it is returned.
                Log.d(TAG, dyInfo.getUid());
                return dyInfo.getUid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取设备ID
     */
    public synchronized static String getDeviceId() {
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.DEVICE_ID);
                if(TextUtils.isEmpty(str)) {
                    return "";
                }
                // Parsed the same way as the other entries, so the JSON must hold a field that
                // DyInfo maps to getDeviceId.
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.getDeviceId());
                return dyInfo.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取用户昵称
     */
    public synchronized static String getNickName() {
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.NICKNAME);
                if(TextUtils.isEmpty(str)) {
                    return "";
                }
                // An empty string from the callback returns early, before Gson is called.
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.getNickname());
                return dyInfo.getNickname();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取用户头像
     */
    public synchronized static String getAvatar() {
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.AVATAR);
                if(TextUtils.isEmpty(str)) {
                    return "";
                }
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.getAvatar());
                return dyInfo.getAvatar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取用户等级
     */
    public synchronized static int getLevel() {
        // Level falls back to 1, not 0, whether the callback is missing, returns empty text or the
        // parse fails.
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.LEVEL);
                if(TextUtils.isEmpty(str)) {
                    return 1;
                }
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.getLevel() + "");
                return dyInfo.getLevel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 获取声音状态
     */
    public synchronized static boolean getVoiceState() {
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.VOICE_STATE);
                if(TextUtils.isEmpty(str)) {
                    return false;
                }
                // Any fallback path reads as false, the same as an explicit false value.
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.isVoiceState() + "");
                return dyInfo.isVoiceState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取手机状态
     */
    public synchronized static boolean getPhoneState() {
        try {
            if (mOnDyInfoCallback != null) {
                // The constant is named PHONE_START but carries the key "phoneState".
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.PHONE_START);
                if(TextUtils.isEmpty(str)) {
                    return false;
                }
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.isPhoneState() + "");
                return dyInfo.isPhoneState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断用户是否登录
     */
    public synchronized static boolean isLogin() {
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.IS_LOGIN);
                if(TextUtils.isEmpty(str)) {
                    return false;
                }
                // Returns the isLogin field of the parsed object; an absent callback or empty
                // reply gives false.
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.isLogin() + "");
                return dyInfo.isLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断用户是否是主播
     */
    public synchronized static boolean isAnchor() {
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.IS_ANCHOR);
                if(TextUtils.isEmpty(str)) {
                    return false;
                }
                // Same pattern as isLogin, reading the IS_ANCHOR entry instead.
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.isAnchor() + "");
                return dyInfo.isAnchor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取用户性别
     */
    public synchronized static String getSex() {
        // Fallback paths here return "0" instead of the empty string used by the other text
        // getters.
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.SEX);
                if(TextUtils.isEmpty(str)) {
                    return "0";
                }
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.getSex() + "");
                return dyInfo.getSex();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取用户生日
     */
    public synchronized static String getBirthday() {
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.BIRTHDAY);
                if(TextUtils.isEmpty(str)) {
                    return "";
                }
                // The birthday is returned as the raw string from the JSON, with no parsing of its
                // format.
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.getBirthday() + "");
                return dyInfo.getBirthday();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取用户省
     */
    public synchronized static String getProvince() {
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.PROVINCE);
                if(TextUtils.isEmpty(str)) {
                    return "";
                }
                // Province and city are fetched by separate callback calls, each with its own
                // parse.
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.getProvince() + "");
                return dyInfo.getProvince();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取用户市
     */
    public synchronized static String getCity() {
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.CITY);
                if(TextUtils.isEmpty(str)) {
                    return "";
                }
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.getCity() + "");
                return dyInfo.getCity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置时间差
     */
    public synchronized static void setDiffTime(long diffTime) {
        // Stored under the "diffTime" key through DataManager, not the callback, so it works even
        // when no callback is registered.
        DataManager.getSharePrefreshHelper().setLong("diffTime", diffTime);
    }

    /**
     * 获取时间差
     */
    public synchronized static long getDiffTime() {
        // Reads the same "diffTime" key that setDiffTime writes; the result before any write
        // depends on the helper's getLong.
        return DataManager.getSharePrefreshHelper().getLong("diffTime");
    }

    /**
     * 是否激活王卡
     */
    public synchronized static boolean isWangkaActivate() {
        // Same pattern as the other flags, using the IS_WANGKA_ACTIVATE entry; every fallback
        // gives false.
        try {
            if (mOnDyInfoCallback != null) {
                String str = mOnDyInfoCallback.getDyInfo(DyInfoEnum.IS_WANGKA_ACTIVATE);
                if(TextUtils.isEmpty(str)) {
                    return false;
                }
                DyInfo dyInfo = GsonUtil.getInstance().getGson().fromJson(str, DyInfo.class);
                Log.d(TAG, dyInfo.isWangkaActivate() + "");
                return dyInfo.isWangkaActivate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Entries requested from the callback. The callback receives the constant itself, and getKey
     * exposes the paired string.
     */
    public enum DyInfoEnum {
        TOKEN("token"),//获取登陆信息token
        UID("uid"),//获取登陆信息uid
        DEVICE_ID("deviceId"),//获取设备Id
        NICKNAME("nickname"),//获取昵称
        LEVEL("level"),//获取等级
        VOICE_STATE("voiceState"),//获取声音状态
        AVATAR("avatar"),//获取头像
        PHONE_START("phoneState"),//是否有电话
        IS_LOGIN("isLogin"),//是否有登陆
        IS_ANCHOR("isAnchor"),//是否是主播
        SEX("sex"),//获取用户性别
        IS_WANGKA_ACTIVATE("isWangkaActivate"),
        BIRTHDAY("birthday"),//生日
        PROVINCE("province"),//省
        CITY("city");//市

        private String key;

        DyInfoEnum(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        /**
         * An enum constant is a single shared instance, so a key set here is seen by every later
         * use of that constant.
         */
        public void setKey(String key) {
            this.key = key;
        }
    }
}
