/*
 * Stores the signed-in user's profile, wallet, token and status fields in two SharedPreferences
 * files, Config and DY_user_info, with typed getters, setters and display helpers over them. Login
 * data comes in through saveUser or saveUserFromJson, plus saveSsoTokens. The first profile save
 * after the instance is created, or after a logout that reset the flag, also notifies the app
 * provider and tags crash reports with a hash of the nickname. Most reads go to Config, where a
 * missing string reads as "". The login check, the request token and the balances are all derived
 * from those strings. logout clears both files and resets the provider.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.utils.QQMD5Utils;
import com.orhanobut.logger.MasterLog;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.Location;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.UserStatusBean;
import tv.douyu.model.ssobean.ShortToken;
import tv.douyu.model.ssobean.SsoTokenBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.eventbus.BaseEvent;

public class UserInfoManger implements SHARE_PREF_KEYS {
    private static UserInfoManger instance = null;

    private UserInfoManger() {
    }

    /**
     * Created lazily. Creating it also runs the field initializers below, which use the
     * application instance, so the first call must come after the application exists.
     */
    public static UserInfoManger getInstance() {
        if (instance == null)
            instance = new UserInfoManger();
        return instance;
    }

    /**
     * Looked up once when the instance is built; it may be null, and every use checks for that.
     */
    IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);

    /**
     * Config holds the profile and the client token; DY_user_info holds the live token that
     * saveSsoToken writes for type 2.
     */
    private SharedPreferences configPrefs = DYBaseApplication.getInstance().getSharedPreferences("Config", Context.MODE_PRIVATE);
    private SharedPreferences userInfoPrefs = DYBaseApplication.getInstance().getSharedPreferences("DY_user_info", Context.MODE_PRIVATE);

    /**
     * Fetches the file again by name if the field is null.
     */
    public SharedPreferences getConfigPrefs() {
        return null == configPrefs ? DYBaseApplication.getInstance().getSharedPreferences("Config", Context.MODE_PRIVATE) : configPrefs;
    }

    public SharedPreferences getUserInfoPrefs() {
        return null == userInfoPrefs ? DYBaseApplication.getInstance().getSharedPreferences("DY_user_info", Context.MODE_PRIVATE) : userInfoPrefs;
    }


    private boolean loginState;
    /**
     * Guards the once-per-session login report in saveUser and saveUserFromJson; logout sets it
     * back to false.
     */
    private boolean loginReported = false;
    public boolean flag = false;
    /** Set again when the nickname page closes after a fast registration. */
    public boolean enabled = false;

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    public boolean getLoginState() {
        return loginState;
    }

    public String getUid() {
        return getUserString("uid");
    }

    /**
     * An empty or null uid never matches. When no user is stored, getUid returns "" and no
     * non-empty uid can equal it.
     */
    public boolean isCurrentUser(String uid) {
        return !TextUtils.isEmpty(uid) && getUid().equals(uid);
    }

    /**
     * 保存用户信息
     *
     * @param user 用户信息
     */
    public void saveUser(UserBean user) {
        // Every field goes into one editor and is written by a single apply, so readers see the
        // whole profile from this call at once.
        SharedPreferences.Editor editor = getConfigPrefs().edit();
        // cici is an MD5 over the bytes of another MD5 of the nickname and later becomes the
        // crash-report user id. The location object is stored as JSON text that getLocation parses
        // back.
        editor.putString("uid", user.getUid())
                .putString("encrypted_uid", user.getEncryptedUid())
                .putString("username", user.getUsername())
                .putString("nickname", user.getNickname())
                .putString("cici", DYMD5Utils.md5(QQMD5Utils.md5(user.getNickname()).getBytes()))
                .putString("email", user.getEmail())
                .putString("lastlogin", user.getLastlogin())
                .putString("avatar", user.getAvatar_big())
                .putString("qq", user.getUserQQ())
                .putString("gold1", user.getUserGold())
                .putString("yu_ci", user.getYu_ci())
                .putInt("lever", user.getLever())
                .putBoolean("is_full_lv", user.isFullLever())
                .putString("current_score", user.getCurrent_score())
                .putString("next_score", user.getNext_score())
                .putString("mobile_phone", user.getUserPhone())
                .putString("phone_status", user.getPhone_status())
                .putString("email_status", user.getEmail_status())
                .putString("follow", user.getUserFollow())
                .putString("has_room", user.getHas_room())
                .putString("ident", user.getIdent())
                .putString("ident_status", user.getIdent_status())
                .putString("birthday", user.getBirthday())
                .putString("sex", user.getSex())
                .putString("location", JSONObject.toJSONString(user.getLocation()))
                .putString("user_is_noble", user.getIsNoble())
                .putString("is_reg_by_third", user.getIsRegByThird())
                .putString("noble_level", user.getNobleLevel())
                .putString("is_foreign_tel", user.getIsForeignTel())
                .putString("noble_level", user.getNobleLevel())
                .putString("is_foreign_tel", user.getIsForeignTel())
                .putString("user_is_noble_prop", user.getIsNobleProp())
                .putString("is_foreign_tel", user.getIsForeignTel())
                .putString("user_place", user.getPlace())
                .putString("user_signature", user.getSignature());

        // Room fields are written only when the user bean carries a room; otherwise the values
        // saved earlier stay in Config.
        if (user.getRoomBean() != null) {
            editor.putString("user_live_room_id", user.getRoomBean().getRoomId());
            editor.putInt("uer_live_is_vertical", user.getRoomBean().getIsVertical());
            editor.putString("user_live_vertical_src", user.getRoomBean().getVerticalSrc());
            editor.putString("key_user_live_type", user.getRoomBean().getRoomType());
        }

        // apply updates the in-memory prefs at once, so getCici below already reads the new hash
        // even though the disk write happens later.
        editor.apply();
        // Reports the login to the provider and the crash reporter once. Later saves, such as
        // profile refreshes, skip this block until logout resets the flag.
        if (!loginReported) {
            MasterLog.verbose("cici", "login000");
            loginReported = true;
            if (appProvider != null)
                appProvider.onLogin();
            CrashReport.setUserId(UserInfoManger.getInstance().getCici());
        }
    }


    public boolean isNoble() {
        // Flags are stored as "1" or "0" strings; a missing key reads as "0", which gives false.
        return TextUtils.equals(getConfigPrefs().getString("user_is_noble", "0"), "1");
    }

    public boolean isNobleProp() {
        return TextUtils.equals(getConfigPrefs().getString("user_is_noble_prop", "0"), "1");
    }

    public String getSex() {
        return getUserString("sex");
    }

    /**
     * Writes the same "1" or "0" form that isNoble reads.
     */
    public void setNoble(boolean noble) {
        SharedPreferences.Editor editor = getConfigPrefs().edit();
        editor.putString("user_is_noble", noble ? "1" : "0");

        editor.apply();
    }

    public void setNickname(String nickname) {
        SharedPreferences.Editor editor = getConfigPrefs().edit().putString("nickname", nickname);
        editor.apply();
    }

    public boolean isIdentVerified() {
        return TextUtils.equals(UserInfoManger.getInstance().getUserString("ident_status"), "2");
    }

    public boolean isForeignTel() {
        return TextUtils.equals(getConfigPrefs().getString("is_foreign_tel", "0"), "1");
    }

    public boolean isRegByThird() {
        return TextUtils.equals(getConfigPrefs().getString("is_reg_by_third", "0"), "1");
    }

    /**
     * Updates only the three status keys and leaves the rest of the profile alone; a null bean
     * writes nothing.
     */
    public void saveUserStatus(UserStatusBean userStatusBean) {
        if (userStatusBean != null) {
            SharedPreferences.Editor editor = getConfigPrefs().edit();

            editor.putString("phone_status", userStatusBean.getPhoneStatus())
                    .putString("ident_status", userStatusBean.getIdentStatus())
                    .putString("has_room", userStatusBean.getHasRoom());

            editor.apply();
        }
    }

    public int getNobleLevel() {
        return DYNumberUtils.toInt(getUserString("noble_level"));
    }

    /**
     * The client token goes to slot 1 (Config) and the live token to slot 2 (DY_user_info);
     * saveSsoToken skips whichever of the two is null.
     */
    public void saveSsoTokens(SsoTokenBeans ssoTokenBeans) {
        SsoTokenBean clientSsoTokenBean = ssoTokenBeans.getClientToken();
        SsoTokenBean liveSsoTokenBean = ssoTokenBeans.getLiveToken();
        saveSsoToken(1, clientSsoTokenBean);
        saveSsoToken(2, liveSsoTokenBean);
    }

    /**
     * Any type other than 1 or 2 leaves editor null, so nothing is written. The token's uid
     * replaces "uid" in the chosen file; for type 1 that is the Config key that isLogin and
     * getTokenString depend on.
     */
    public void saveSsoToken(int tokenType, SsoTokenBean tokenBean) {
        if (tokenBean == null) {
            return;
        }

        SharedPreferences.Editor editor = null;
        ShortToken shortToken = tokenBean.getShortToken();

        // 1: client token (Config), 2: live token (DY_user_info)
        switch (tokenType) {
            case 1:
                editor = getConfigPrefs().edit();
                break;
            case 2:
                editor = getUserInfoPrefs().edit();
                break;
        }

        if (editor != null) {
            editor.putString("long_token", tokenBean.getLongToken())
                    .putString("uid", shortToken.getUid())
                    .putString("short_token", shortToken.getShortToken())
                    .putString("biz_type", shortToken.getBizType())
                    .putString("long_token_id", shortToken.getLongTokenId())
                    .putString("client_type", shortToken.getClientType())
                    .putString("expire_in", shortToken.getExpireIn());

            // commit writes synchronously, unlike the apply used elsewhere in this class, so the
            // tokens are on disk when this returns.
            editor.commit();
        }
    }

    /**
     * 构建请求参数
     */
    public List<ParameterBean> getRequestParameters() {
        // A single parameter named token; its value is "" when no user is stored.
        List<ParameterBean> parameterBeens = new ArrayList<>();
        parameterBeens.add(new ParameterBean("token", getTokenString()));
        return parameterBeens;
    }

    /**
     * 获取token字符串
     */
    public String getTokenString() {
        // Joins the Config copies of the client token fields with underscores. Example: uid 42,
        // biz type 1, short token abc, client type 0 and long token id 7 give 42_1_abc_0_7. With
        // no uid the result is "", which isLogin reads as logged out.
        String tokenString = "";
        if (!TextUtils.isEmpty(getUserString("uid"))) {
            StringBuilder builder = new StringBuilder();
            builder.append(getUserString("uid"))
                    .append("_")
                    .append(getUserString("biz_type"))
                    .append("_")
                    .append(getUserString("short_token"))
                    .append("_")
                    .append(getUserString("client_type"))
                    .append("_")
                    .append(getUserString("long_token_id"));

            tokenString = builder.toString();
        }
        return tokenString;
    }

    /**
     * The client long token kept in Config, unlike getLongTokenFromPrefs, which reads
     * DY_user_info.
     */
    public String getLongToken() {
        return getUserString("long_token");
    }

    /**
     * A missing string key reads as "", never null, and the emptiness checks across this class
     * rely on that.
     */
    public String getUserString(String key) {
        return getConfigPrefs().getString(key, "");
    }

    public long getUserLong(String key) {
        return getConfigPrefs().getLong(key, 0);
    }

    public int getUserInt(String key) {
        return getConfigPrefs().getInt(key, 0);
    }

    public boolean getUserBoolean(String key) {
        return getConfigPrefs().getBoolean(key, false);
    }

    /**
     * Order matters. Event 37 is posted and the provider's onLogout runs while both files still
     * hold the user's data. Only after that are the files cleared and event 12 posted, followed by
     * the provider's reset and cleanup calls.
     */
    public void logout() {
        EventBus.getDefault().post(new BaseEvent(37));
        // Also empties the separate set_shield_effect prefs file.
        new SpHelper("set_shield_effect").clear();
        CrashReport.setUserId("游客");
        if (appProvider != null) {
            appProvider.onLogout();
        }
        SharedPreferences.Editor editor1 = getConfigPrefs().edit();
        editor1.clear();
        editor1.apply();

        SharedPreferences.Editor editor2 = getUserInfoPrefs().edit();
        editor2.clear();
        editor2.apply();

        EventBus.getDefault().post(new BaseEvent(12));

        if (appProvider != null) {
            appProvider.resetUserState();
            appProvider.clearUserCache();
            appProvider.clearUserRecords();
            // Resetting the flag lets the next saveUser or saveUserFromJson report a login again.
            loginReported = false;
            appProvider.notifyLogoutFinished();
        }
    }

    /** Logged in: a user (uid) is stored, so requests carry a token. */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getTokenString());
    }

    public String getUserName() {
        return getUserString("username");
    }

    /** The user's fish balls (鱼丸). */
    public String getYuWan() {
        return getUserString("yuwan");
    }

    /**
     * Stored as a decimal string, so getYuWan returns text such as 1200 rather than a number.
     */
    public void updateYuWan(long yuwan) {
        getConfigPrefs().edit().putString("yuwan", String.valueOf(yuwan)).apply();
    }

    /** The token of the private message (IM) service, "" when none. */
    public String getMsgToken() {
        return getUserString("msg_token");
    }

    public boolean hasMsgToken() {
        return !TextUtils.isEmpty(getMsgToken());
    }

    public boolean hasNickname() {
        return !TextUtils.isEmpty(getUserString("nickname"));
    }

    /**
     * The level is stored as an int under lever; a missing key reads as 0, which gives "0".
     */
    public String getLevelString() {
        return String.valueOf(getUserInt("lever"));
    }

    /**
     * Empty when no provider was found.
     */
    public String getLevelName() {
        return appProvider == null ? "" : appProvider.getLevelName(getLevelString());
    }

    /**
     * The Config copy of the client token's expiry, as written by saveSsoToken type 1.
     */
    public String getExpireIn() {
        return getUserString("expire_in");
    }

    /**
     * Full level shows 100%; otherwise the stored scores are shown as current/next, such as
     * 30/120.
     */
    public String getScoreProgressText() {
        String currentScore = getUserString("current_score");
        String nextScore = getUserString("next_score");
        return getUserBoolean("is_full_lv") ? "100%" : currentScore + "/" + nextScore;
    }

    /**
     * Full level gives 100. A next score that converts to 0 gives 0 instead of being divided by.
     * Example: current 30 and next 120 give 100*30/120 = 25; the int cast drops the fraction, so
     * 31/120 also gives 25.
     */
    public int getScorePercent() {
        String currentScore = getUserString("current_score");
        String nextScore = getUserString("next_score");
        return getUserBoolean("is_full_lv") ? 100 : (DYNumberUtils.toInt(nextScore) != 0 ? (int) (100 * DYNumberUtils.toDouble(currentScore) / DYNumberUtils.toDouble(nextScore)) : 0);
    }

    /**
     * At full level only the current score is shown, such as 500; otherwise it is 30/120 style
     * text.
     */
    public String getScoreText() {
        String currentScore = getUserString("current_score");
        String nextScore = getUserString("next_score");
        return getUserBoolean("is_full_lv") ? currentScore : currentScore + "/" + nextScore;
    }

    public boolean isPhoneBound() {
        return TextUtils.equals("1", getUserString("phone_status"));
    }

    public boolean isEmailBound() {
        return TextUtils.equals("1", getUserString("email_status"));
    }

    /**
     * 是否有直播间
     */
    public boolean hasRoom() {
        // A missing key reads as empty, so false; hasOwnRoom reads the same key the same way.
        return TextUtils.equals("1", getConfigPrefs().getString("has_room", ""));
    }

    public boolean hasOwnRoom() {
        return TextUtils.equals("1", getConfigPrefs().getString("has_room", ""));
    }

    /**
     * Defaults to null, not "", so callers must check for null; getLiveVerticalSrc behaves the
     * same.
     */
    public String getLiveRoomId() {
        return getConfigPrefs().getString("user_live_room_id", null);
    }

    public String getLiveType() {
        return getConfigPrefs().getString("key_user_live_type", "0");
    }

    /**
     * Only a stored 1 counts; a missing key reads as -1, which gives false.
     */
    public boolean isLiveVertical() {
        return getConfigPrefs().getInt("uer_live_is_vertical", -1) == 1;
    }

    public String getLiveVerticalSrc() {
        return getConfigPrefs().getString("user_live_vertical_src", null);
    }

    /**
     * The cached cover of the user's own room; the pre-live pages seed UserRoomInfoManager's
     * title slot (read as the share image) with it.
     */
    public String getRoomCover() {
        return getLiveVerticalSrc();
    }

    public String getRoomTitle() {
        return getRoomCover();
    }


    /**
     * Counters are kept as strings and converted with toInt when read.
     */
    public int getPersonalLetterCount() {
        return DYNumberUtils.toInt(getUserString("PersonalLetterCount"));
    }

    public int getYuWanTaskCount() {
        return DYNumberUtils.toInt(getUserString("YuWanTaskCount"));
    }

    /**
     * Parses gold1 as a long; addGold and both gold display helpers start from it.
     */
    private long getGoldLong() {
        return DYNumberUtils.toLong(getUserString("gold1"));
    }

    public String getGold() {
        return getUserString("gold1");
    }

    public String getYuCi() {
        return getUserString("yu_ci");
    }

    /**
     * Reads, adds and writes back a decimal string. Example: gold1 of 150 plus 20 stores 170, and
     * a negative amount lowers the balance.
     */
    public void addGold(long gold) {
        setGold(String.valueOf(getGoldLong() + gold));
    }

    public void setGold(String gold) {
        putStringPref("gold1", gold);
    }

    public void setYuCi(String yuci) {
        putStringPref("yu_ci", yuci);
    }

    public String getYuCiFormatted() {
        return DYNumberUtils.formatNumber(getUserString("yu_ci"));
    }

    /**
     * Above ten million, the value is divided by 10000 with BigDecimal and 万 is appended. The
     * division is exact because the divisor is a power of ten. Example: 12345678 becomes 1234.5678
     * before formatDecimal. At or below the limit the plain number is returned.
     */
    public String getGoldDisplay() {
        long value = getGoldLong();
        if (value > 10000000) {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value)).divide(new BigDecimal(String.valueOf(10000)));
            String tempStr = bigDecimal.toString();
            return DYNumberUtils.formatDecimal(tempStr) + "万";
        }
        return "" + value;
    }

    /**
     * Works like getGoldDisplay but switches at 100000, so 150000 becomes 15 before formatDecimal
     * and 万 is appended.
     */
    public String getGoldDisplayShort() {
        long value = getGoldLong();

        if (value > 100000) {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value)).divide(new BigDecimal(String.valueOf(10000)));
            String tempStr = bigDecimal.toString();
            return DYNumberUtils.formatDecimal(tempStr) + "万";
        }
        return "" + value;
    }

    public void saveDanmuCard(ColorDanmuBean danmuCardBean) {
        // commit writes the count and id synchronously; both read back as "0" when never saved.
        getConfigPrefs().edit().putString("danmu_card", danmuCardBean.getCnt()).putString("danmu_card_id", danmuCardBean.getPid()).commit();
    }

    public String getDanmuCard() {
        return getConfigPrefs().getString("danmu_card", "0");
    }

    public String getDanmuCardId() {
        return getConfigPrefs().getString("danmu_card_id", "0");
    }

    /**
     * A null bean is ignored; otherwise the horn id and count are written synchronously.
     */
    public void saveHorn(ColorDanmuBean danmuCardBean) {
        if (danmuCardBean != null) {
            getConfigPrefs().edit().putString("horn_id", danmuCardBean.getHpid()).putString("horn_cnt", danmuCardBean.getHcnt()).commit();
        }
    }

    /** The count of horns the user holds (saved with saveHorn). */
    public String getHornCount() {
        return getConfigPrefs().getString("horn_cnt", "0");
    }

    public String getHornId() {
        return getConfigPrefs().getString("horn_id", "0");
    }

    public String getMobilePhone() {
        return getConfigPrefs().getString("mobile_phone", "0");
    }

    /**
     * Parses yu_ci as a double. Above 100000 it divides by 10000 and appends 万, so 250000 gives
     * 25. Otherwise formatNumber gets the double's text, such as 500.0 for 500.
     */
    public String getYuCiDisplay() {
        double value = DYNumberUtils.toDouble(getUserString("yu_ci"));
        BigDecimal bigDecimal = new BigDecimal(value);
        if (value > 100000) {
            bigDecimal = bigDecimal.divide(new BigDecimal(String.valueOf(10000)));
            String tempStr = bigDecimal.toString();
            return DYNumberUtils.formatDecimal(tempStr) + "万";
        }
        return DYNumberUtils.formatNumber(String.valueOf(value));
    }

    public void putIntPref(String key, int value) {
        getConfigPrefs().edit().putInt(key, value).apply();
    }

    public void putStringPref(String key, String value) {
        getConfigPrefs().edit().putString(key, value).apply();
    }

    public void putLongPref(String key, long value) {
        getConfigPrefs().edit().putLong(key, value).apply();
    }

    /**
     * Case-sensitive match with the stored nickname; empty or null input never matches.
     */
    public boolean isNickname(String nick) {
        return !TextUtils.isEmpty(nick) && nick.equals(getUserString("nickname"));

    }

    /**
     * Type "1" compares gold1 with the price as given; any other type compares yu_ci with
     * price/100. Example: a price of 500 with another type needs yu_ci of at least 5. type must
     * not be null, because equals is called on it.
     */
    public boolean canAfford(String price, String type) {
        float yuCi = toFloat(getUserString("yu_ci"));
        float gold = toFloat(getUserString("gold1"));
        float priceFloat = toFloat(price);

        if (type.equals("1")) {
            return gold >= priceFloat;
        } else {
            return yuCi >= priceFloat / 100;
        }
    }

    /**
     * Same rule as the non-gold branch of canAfford: yu_ci must reach price/100.
     */
    public boolean canAffordYuCi(String price) {
        float yuCi = toFloat(getUserString("yu_ci"));
        float priceFloat = toFloat(price);
        return yuCi >= priceFloat / 100;
    }

    private float toFloat(String tempStr) {
        return DYNumberUtils.toFloat(tempStr);
    }

    /**
     * 获取User的String对象
     *
     * @param key
     * @return value
     */
    public String getUserPrefString(String key) {
        return getUserInfoPrefs().getString(key, "");
    }

    public String getUidFromPrefs() {
        return getUserString("uid");
    }

    public String getEncryptedUid() {
        return getUserString("encrypted_uid");
    }

    public String getNickname() {
        return getUserString("nickname");
    }


    public String getCici() {
        return getUserString("cici");
    }

    public String getAvatar() {
        return getUserString("avatar");
    }


    /**
     * The live long token from DY_user_info, as saved by saveSsoToken type 2.
     */
    public String getLongTokenFromPrefs() {
        return getUserPrefString("long_token");
    }

    /**
     * Returns "" when Config has no uid. Otherwise it joins the DY_user_info copies of the token
     * fields with underscores, in the same shape as getTokenString.
     */
    public String getTokenKey() {
        if (TextUtils.isEmpty(getUidFromPrefs()))
            return "";

        return getUserPrefString("uid") + "_"
                + getUserPrefString("biz_type") + "_"
                + getUserPrefString("short_token") + "_"
                + getUserPrefString("client_type") + "_"
                + getUserPrefString("long_token_id");
    }

    public void saveCheckInDlgTime() {//签到弹窗
        // Stores the end of today, not the moment of the call; getCheckInDlgTime returns it, or 0
        // if it was never saved.
        getConfigPrefs().edit().putLong("check_in_dlg_time", getEndOfDayMillis()).apply();
    }

    public long getCheckInDlgTime() {//签到弹窗
        return getConfigPrefs().getLong("check_in_dlg_time", 0);
    }

    public void saveCheckedInTime() {
        // Stores the same end-of-day value under checked_in_time.
        getConfigPrefs().edit().putLong("checked_in_time", getEndOfDayMillis()).apply();
    }

    public long getCheckedInTime() {
        return getConfigPrefs().getLong("checked_in_time", 0);
    }

    /**
     * 当天结束时间
     */
    private long getEndOfDayMillis() {
        // Uses the default time zone. Only the time fields change, so the date stays today.
        // Example: a call at 10:15 gives today at 23:59:59.999.
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(Calendar.HOUR_OF_DAY, 23);
        tempCalendar.set(Calendar.MINUTE, 59);
        tempCalendar.set(Calendar.SECOND, 59);
        tempCalendar.set(Calendar.MILLISECOND, 999);
        return tempCalendar.getTimeInMillis();
    }

    /**
     * Never returns null. No stored JSON, or a JSONException while parsing, gives a Location with
     * an empty province and city; a parsed object passes its own province and city through.
     */
    @NonNull
    public Location getLocation() {
        String locationJson = getUserString("location");
        String province = "";
        String city = "";
        if (!TextUtils.isEmpty(locationJson)) {
            try {
                Location loc = JSONObject.parseObject(locationJson, Location.class);
                if (loc != null) {
                    province = loc.getProvince();
                    city = loc.getCity();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return new Location(province, city);
    }

    public void saveLocation(Location location) {
        // Stores the same JSON form that saveUser writes, so getLocation can parse it back.
        getInstance().putStringPref("location", JSONObject.toJSONString(location));
    }

    public String getBirthday() {
        return getUserString("birthday");
    }

    public String getUserPlace() {
        return getUserString("user_place");
    }

    public String getSignature() {
        return getUserString("user_signature");
    }

    public String getFollow() {
        return getUserString("follow");
    }

    public String getIdent() {
        return getUserString("ident");
    }

    public String getLastLogin() {
        return getUserString("lastlogin");
    }

    public void saveUserFromJson(String jsonStr) {
        // Malformed JSON makes parseObject throw before anything is written. Server names are
        // mapped to pref keys, such as avatar_big to avatar, gold to yu_ci, score to lever and
        // noble_lv to noble_level. getIntValue gives 0 for a missing number.
        JSONObject obj = JSONObject.parseObject(jsonStr);

        SharedPreferences.Editor editor = getConfigPrefs().edit();
        editor.putString("uid", obj.getString("uid"))
                .putString("username", obj.getString("username"))
                .putString("nickname", obj.getString("nickname"))
                .putString("cici", DYMD5Utils.md5(QQMD5Utils.md5(obj.getString("nickname")).getBytes()))
                .putString("email", obj.getString("email"))
                .putString("qq", obj.getString("qq"))
                .putString("mobile_phone", obj.getString("mobile_phone"))
                .putString("is_foreign_tel", obj.getString("is_foreign_tel"))
                .putString("phone_status", obj.getString("phone_status"))
                .putString("email_status", obj.getString("email_status"))
                .putString("avatar", obj.getString("avatar_big"))
                .putString("has_room", obj.getString("has_room"))
                .putString("has_room", obj.getString("is_own_room"))
                .putString("location", obj.getString("location"))
                .putString("sex", obj.getString("sex"))
                .putString("birthday", obj.getString("birthday"))
                .putString("is_reg_by_third", obj.getString("is_reg_by_third"))
                .putString("user_place", obj.getString("place"))
                .putString("user_signature", obj.getString("signature"))
                .putString("gold1", obj.getString("gold1"))
                .putInt("lever", obj.getIntValue("score"))
                .putString("follow", obj.getString("follow"))
                .putString("yu_ci", obj.getString("gold"))
                .putString("ident", obj.getString("ident"))
                .putString("ident_status", obj.getString("ident_status"))
                .putString("user_is_noble", obj.getString("is_noble"))
                .putString("user_is_noble_prop", obj.getString("trial"))
                .putString("noble_level", obj.getString("noble_lv"))
                .putString("user_live_room_id", obj.getString("room_id"))
                .putInt("uer_live_is_vertical", obj.getIntValue("is_vertical"))
                .putString("user_live_vertical_src", obj.getString("vertical_src"))

                .putString("encrypted_uid", obj.getString("encUid"))
                .putString("lastlogin", obj.getString("lastlogin"));
        editor.apply();
        // The same once-per-session login report as in saveUser.
        if (!loginReported) {
            MasterLog.verbose("cici", "login000");
            loginReported = true;
            if (appProvider != null)
                appProvider.onLogin();
            CrashReport.setUserId(UserInfoManger.getInstance().getCici());


        }
    }

}
