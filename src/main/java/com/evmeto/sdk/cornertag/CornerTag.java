/*
 * Lists the corner badges that room-list cards can show. Each constant carries a description, a
 * local drawable resource id and two flags for a 4dp top or left offset, all set once by the
 * constructor. CornerTagControllerFactory passes different subsets of these constants to
 * CornerTagController, one subset per kind of list.
 */
package com.evmeto.sdk.cornertag;

import com.evmeto.lib.utils.DYDensityUtils;

/**
 * 房间列表角标的管理
 */
public enum CornerTag {

    /** 视频组动态识别的角标，比如绝地求生存活人数、王者荣耀父子局 */
    VIDEO_DYNAMIC("视频组动态识别的角标，比如绝地求生存活人数、王者荣耀父子局", 0, false, false),

    /** 房间个性化角标 */
    ROOM_SPECIFIC("房间个性化角标", 0, false, false),

    /** 手机直播 */
    MOBILE_LIVE("手机直播", R.drawable.corner_cmm_live_type_mobile_new, true, true),

    /** 爱意头条 */
    LOVE_HEADLINE("爱意头条", R.drawable.corner_icon_love_topic_4, false, false),

    /** 圣诞女神 */
    XMAX_GODDESS("圣诞女神", R.drawable.corner_ic_state_chrs_goddess, false, false),

    /** 皇帝推荐 */
    EMPEROR_RECOMMEND("皇帝推荐", R.drawable.corner_ic_emperor_recommendation_tip, true, true),

    /** 抽奖 */
    LOTTERY("抽奖", R.drawable.corner_ic_emperor_flagchoujiang_tip, true, true),

    /** 连麦PK */
    LINKING_PK("连麦PK", R.drawable.corner_ic_state_linkpking, true, true),

    /** 颜值-hot角标 */
    YANZHI_HOT("颜值-hot角标", R.drawable.corner_face_hot_icon, true, false),

    /** 颜值-直播中-角标 */
    YANZHI_IS_LIVING("颜值-直播中-角标", R.drawable.corner_cmm_live_type_pc_new, true, true),

    /** 颜值-上次直播-角标 */
    YANZHI_LAST_LIVE_DATE("颜值-上次直播-角标", 0, true, false),

    /** 关注-直播中-角标 */
    FOLLOW_IS_LIVING("关注-直播中-角标", R.drawable.corner_cmm_live_type_pc_new, true, true),

    /** 关注-直播录像-角标 */
    FOLLOW_HAS_VIDEO("关注-直播录像-角标", R.drawable.corner_follow_video_icon_new, true, true),

    /** 贵族1周年标识 */
    NOBLE_ONE_YEAR("贵族一周年", R.drawable.corner_noble_one_year_list_mark, true, false),
    /** 竞猜活动 */
    QUIZ_GUESS("竞猜", R.drawable.corner_quiz_guess_live_room_flag, true, true),
    /** 官方轮播直播间角标 */
    OFFCIAL_ROOM("官方轮播直播间", R.drawable.corner_icon_offcial_room_mark, true, false),
    /** 充能任务之喷喷大作战活动角标 */
    ENERGY_ACTIVITY_PENPEN("充能任务之喷喷大作战活动角标", R.drawable.corner_energy_penpen_activity_flag, false,
            false),

    /** 电台直播 */
    AUDIO_LIVE("电台直播", R.drawable.corner_icon_type_audio_live, true, true),

    /** 外勤中 */
    OUT_LIVE("外勤中", R.drawable.icon_out_live, false, false),

    /** 全站英雄，聚星榜，新星榜 */
    HERO_ACTIVE("全站英雄", 0, false, false),
    /**
     * GATHER_STAR and NEW_STAR share the HERO_ACTIVE doc comment above and, like it, have no local
     * drawable and no offsets.
     */
    GATHER_STAR("聚星榜", 0, false, false),
    NEW_STAR("新星榜", 0, false, false),

    /**
     * The lone semicolon ends the constant list, which Java requires before an enum can declare
     * fields and a constructor.
     */
    ;

    /**
     * 角标描述
     */
    private String mDescription;

    /**
     * 本地资源id
     */
    private int mLocalResId;

    /**
     * 是否需要上margin
     */
    private boolean mNeedTopMargin;

    /**
     * 是否需要左margin
     */
    private boolean mNeedLeftMargin;

    /**
     * Enum constructors are implicitly private, so these four values come only from the constant
     * declarations above, and no shown code changes them afterwards.
     */
    CornerTag(String description, int localResId, boolean needTopMargin, boolean needLeftMargin) {
        mDescription = description;
        mLocalResId = localResId;
        mNeedTopMargin = needTopMargin;
        mNeedLeftMargin = needLeftMargin;
    }

    /**
     * Returns the Chinese label given at declaration, which for GATHER_STAR is the label text
     * itself and not the doc comment.
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Six constants pass 0 here: VIDEO_DYNAMIC, ROOM_SPECIFIC, YANZHI_LAST_LIVE_DATE, HERO_ACTIVE,
     * GATHER_STAR and NEW_STAR. Because 0 is not a valid Android resource id, no drawable can be
     * loaded for them from this value.
     */
    public int getLocalResId() {
        return mLocalResId;
    }

    /**
     * The top offset is DYDensityUtils.dip2px(4.0f) only when the tag was built with needTopMargin,
     * otherwise 0.
     */
    public int getTopMargin() {
        return mNeedTopMargin ? DYDensityUtils.dip2px(4.0f) : 0;
    }

    /**
     * Left-side counterpart of getTopMargin. MOBILE_LIVE (true, true) gets dip2px(4.0f) on both
     * sides, YANZHI_HOT (true, false) gets only the top offset, and LOVE_HEADLINE (false, false)
     * gets 0 for both.
     */
    public int getLeftMargin() {
        return mNeedLeftMargin ? DYDensityUtils.dip2px(4.0f) : 0;
    }
}
