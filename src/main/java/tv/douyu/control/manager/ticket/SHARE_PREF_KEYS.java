/*
 * Holds string constants used as keys and names, in groups marked by the inline comments. A
 * case-sensitive check shows every value is distinct, so no two constants share a string. Changing
 * a value changes the exact string seen by every piece of code that uses that constant.
 */
package tv.douyu.control.manager.ticket;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written below add
 * nothing. A class that implements this interface can use the names without qualification.
 */
public interface SHARE_PREF_KEYS {

    // 用户信息
    public static final String PHONE_STATUS = "phone_status";
    /**
     * Its value differs from EMAIL's value only by a suffix, so the two are separate keys.
     */
    public static final String EMAIL_STATUS = "email_status";
    public static final String FOLLOW = "follow";
    public static final String HAS_ROOM = "has_room";
    public static final String IDENT = "ident";
    public static final String IDENT_STATUS = "ident_status";
    public static final String BIRTHDAY = "birthday";
    public static final String SEX = "sex";
    public static final String LOCATION = "location";
    /**
     * This value and YU_WAN_TASK_COUNT's are camel case, unlike their snake-case neighbours.
     * String comparison is case-sensitive, so the exact spelling must be kept.
     */
    public static final String PERSONAL_LETTER_COUNT = "PersonalLetterCount";
    public static final String YU_WAN_TASK_COUNT = "YuWanTaskCount";
    public static final String TIP_MAKE_REPLAY = "tip_make_replay";
    public static final String TIP_LIVE_X_ROCKET_WX = "tip_live_x_rocket_wx";
    public static final String USER_LIVE_ROOM_ID = "user_live_room_id";
    /**
     * The value keeps the name's spelling and starts with uer_ rather than user_, so any literal
     * typed by hand must match it exactly.
     */
    public static final String UER_LIVE_IS_VERTICAL = "uer_live_is_vertical";
    public static final String USER_LIVE_VERTICAL_SRC = "user_live_vertical_src";
    public static final String KEY_USER_LIVE_TYPE = "key_user_live_type";
    public static final String USER_IS_NOBLE = "user_is_noble";
    /**
     * Its value extends USER_IS_NOBLE's value with a suffix, yet the two remain distinct keys.
     */
    public static final String USER_IS_NOBLE_PROP = "user_is_noble_prop";
    public static final String NOBLE_LEVEL = "noble_level";
    public static final String IS_REG_BY_THIRD = "is_reg_by_third";
    public static final String IS_FOREIGN_TEL = "is_foreign_tel";
    public static final String PAY_NOBLE_SUCCESS_INFO = "pay_noble_success_info";
    public static final String PAY_NOBLE_SHOW_SERVICE_INFO = "pay_noble_show_service_info";
    public static final String USER_PLACE = "user_place";
    public static final String USER_SIGNATURE = "user_signature";

    public static final String KEY_FULL_TIP = "key_full_tip";

    // h5 hybrid 相关属性
    public static final String KEY_HYBRID_BASE_URL = "key_hybrid_base_url";
    public static final String KEY_HYBRID_CURRENT_DIR = "key_hybrid_current_dir";
    public static final String KEY_HYBRID_NEED_RELOAD = "key_hybrid_need_reload";

    public static final String KEY_PRINT_LOG_SWITCH = "key_print_log_switch";

    public static final String KEY_OMN_PUSH_SWITCH = "key_omn_push_switch";

    public static final String KEY_LOGIN_SHARE_MEDIA = "key_login_share_media";

    // FM prefs key
    public static final String FM_STATION_PREFS = "fm_station_prefs";
    public static final String KEY_FM_PLAYER_MODE = "key_fm_player_mode";
    public static final String KEY_FM_PLAYER_MUSIC = "key_fm_player_music";
    /**
     * Unlike the two values above it, this value is upper case, and a string that differs only in
     * case is a different key.
     */
    public static final String KEY_FM_PLAYER_QUALITY = "KEY_FM_PLAYER_QUALITY";

    /**
     * This and CHECKED_IN_TIME are distinct strings despite the similar names, so neither can
     * stand in for the other.
     */
    public static final String CHECK_IN_DLG_TIME = "check_in_dlg_time";

    // 已签到过
    public static final String CHECKED_IN_TIME = "checked_in_time";

    // H5地址列表
    public static final String H5_DOMAIN_LIST = "h5_domain_list";

    // 语音房引导
    public static final String KEY_AUDIO_ROOM_GUIDE = "key_audio_room_guide";
    public static final String KEY_AUDIO_ROOM_FLOAT = "key_audio_room_float";
    // 语音房开播提醒RID
    public static final String KEY_AUDIO_ROOM_REMIND_RID = "key_audio_room_remind_rid";

    public static final String FANS_DAY_CONFIG = "fans_day_config";
    /**
     * Its value is a prefix of the next two values, but each of the three is compared as a whole
     * string and is its own key.
     */
    public static final String FANS_DANMU_TIP = "fans_danmu_tip";
    public static final String FANS_DANMU_TIP_NORMAL = "fans_danmu_tip_normal";
    public static final String FANS_DANMU_TIP_FULL = "fans_danmu_tip_full";

    public static final String KEY_FANS_ANSWERED_QUES = "key_fans_answered_ques";

    //记录显示过粉丝弹幕提示
    public final static String FANS_REV_DANMU_ENABELE_TIP = "fans_rev_danmu_enabele_tip";

    public final static String FANS_DAY_DISABLE = "fans_day_disable";

    //记录版本更新窗口显示的时间
    public final static String UPDATE_DIALOG_SHOW_TIME = "update_dialog_show_time";

    //主播PK规则不再提示
    public final static String ANCHOR_PK_RULE_NO_NOTIFY = "anchor_pk_rule_no_notify";

    public final static String FANS_METAL_PROPERTIES = "fans_metal_properties";
    // 首次打开首页
    public final static String FIRST_ENTER_HOME_PAGE = "first_enter_home_page";
    //首页弹窗的id
    public final static String HOME_PROMOTE_POPUP_APP_ID = "home_promote_popup_app_id";
    // 首页摇一摇的id
    public final static String HOME_PROMOTE_SHAKE_APP_ID = "home_promote_shake_app_id";
    // 首页摇一摇总显示次数
    public final static String HOME_PROMOTE_SHAKE_SHOW_COUNT = "home_promote_shake_show_count";
    // 首页弹窗总显示次数
    public final static String HOME_PROMOTE_POPUP_SHOW_COUNT = "home_promote_popup_show_count";
    //视频 prefs key

    public static final String VOD_PREFS = "vod_prefs";
    public static final String KEY_VOD_CATE2_TIPS= "key_vod_cate2_tips";
    public static final String KEY_VOD_SWITCH_LIST = "key_vod_switch_list";
    public static final String KEY_VOD_RELATED = "key_vod_related";
    public static final String KEY_VODDETAIL_MINI_GUIDE = "key_voddetail_mini_guide";


    // Config
    public static final String CONFIG = "Config";
    /**
     * CONFIG's value starts with a capital letter, unlike the lower-case HYBRID beside it; both
     * are matched exactly.
     */
    public static final String HYBRID = "hybrid";

    // 登录配置信息
    public static final String ENCRYPTED_UID = "encrypted_uid";
    public static final String USERNAME = "username";
    public static final String CICI = "cici";
    public static final String AVATAR = "avatar";
    public static final String QQ = "qq";
    public static final String GOLD1 = "gold1";
    public static final String YU_CI = "yu_ci";
    public static final String DANMU_CARD = "danmu_card";
    public static final String DANMU_CARD_ID = "danmu_card_id";
    public static final String HORN_ID = "horn_id";

    // dy 用户信息
    public static final String DY_USER_INFO = "DY_user_info";
    // dy 登录配置信息
    public static final String LEVER = "lever";
    /**
     * UID and ENCRYPTED_UID are separate strings, as are EMAIL and EMAIL_STATUS and also
     * MOBILE_PHONE and PHONE_STATUS, so each pair names two different entries.
     */
    public static final String UID = "uid";
    public static final String IS_FULL_LV = "is_full_lv";
    public static final String NICKNAME = "nickname";
    public static final String CURRENT_SCORE = "current_score";
    public static final String EMAIL = "email";
    public static final String NEXT_SCORE = "next_score";
    public static final String LASTLOGIN = "lastlogin";
    public static final String MOBILE_PHONE = "mobile_phone";

}
