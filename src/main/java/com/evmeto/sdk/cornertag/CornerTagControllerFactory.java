/*
 * Builds CornerTagController instances for the different room-list screens. Each static method
 * hands the controller a fixed, hard-coded subset of CornerTag constants, so adding a new badge to
 * a screen means adding it to that method's argument list.
 */
package com.evmeto.sdk.cornertag;

/**
 * 用于创建{@link CornerTagController}
 */
public class CornerTagControllerFactory {

    /**
     * Home list, 16 tags. It is the only shown set that includes VIDEO_DYNAMIC, GATHER_STAR and
     * NEW_STAR, and it has none of the YANZHI_* or FOLLOW_* tags.
     */
    public static CornerTagController createHomeController() {
        return new CornerTagController(
                CornerTag.MOBILE_LIVE,
                CornerTag.AUDIO_LIVE,
                CornerTag.NEW_STAR,
                CornerTag.GATHER_STAR,
                CornerTag.ROOM_SPECIFIC,
                CornerTag.LOVE_HEADLINE,
                CornerTag.XMAX_GODDESS,
                CornerTag.EMPEROR_RECOMMEND,
                CornerTag.ENERGY_ACTIVITY_PENPEN,
                CornerTag.QUIZ_GUESS,
                CornerTag.LOTTERY,
                CornerTag.LINKING_PK,
                CornerTag.VIDEO_DYNAMIC,
                CornerTag.NOBLE_ONE_YEAR,
                CornerTag.HERO_ACTIVE,
                CornerTag.OFFCIAL_ROOM
        );
    }

    /**
     * Yanzhi list, 14 tags. It swaps MOBILE_LIVE, AUDIO_LIVE, VIDEO_DYNAMIC and the two star tags
     * for the three YANZHI_* tags, and keeps the rest of the home set.
     */
    public static CornerTagController createYanzhiController() {
        return new CornerTagController(
                CornerTag.YANZHI_LAST_LIVE_DATE,
                CornerTag.YANZHI_IS_LIVING,
                CornerTag.YANZHI_HOT,
                CornerTag.ROOM_SPECIFIC,
                CornerTag.LOVE_HEADLINE,
                CornerTag.XMAX_GODDESS,
                CornerTag.EMPEROR_RECOMMEND,
                CornerTag.ENERGY_ACTIVITY_PENPEN,
                CornerTag.QUIZ_GUESS,
                CornerTag.LOTTERY,
                CornerTag.LINKING_PK,
                CornerTag.NOBLE_ONE_YEAR,
                CornerTag.HERO_ACTIVE,
                CornerTag.OFFCIAL_ROOM);
    }

    /**
     * Reduced set of four tags taken from the home list.
     */
    public static CornerTagController createCompactController() {
        return new CornerTagController(
                CornerTag.MOBILE_LIVE,
                CornerTag.AUDIO_LIVE,
                CornerTag.LINKING_PK,
                CornerTag.NOBLE_ONE_YEAR);
    }

    /**
     * Controller that only ever handles the mobile-live badge.
     */
    public static CornerTagController createMobileLiveController() {
        return new CornerTagController(
                CornerTag.MOBILE_LIVE);
    }

    /**
     * Follow list, six tags. It is the only shown set that uses FOLLOW_HAS_VIDEO, FOLLOW_IS_LIVING
     * and OUT_LIVE.
     */
    public static CornerTagController createFollowController() {
        return new CornerTagController(
                CornerTag.FOLLOW_HAS_VIDEO,
                CornerTag.FOLLOW_IS_LIVING,
                CornerTag.AUDIO_LIVE,
                CornerTag.QUIZ_GUESS,
                CornerTag.OFFCIAL_ROOM,
                CornerTag.OUT_LIVE);
    }
}
