/*
 * Fixed strings for analytics: most are event keys written as an event name, a bar, then the page
 * the event belongs to, and a few are game mode codes or display labels. Nothing here builds or
 * sends events; callers pass these values as they are, so changing a string changes the key that
 * is recorded.
 */
package com.evmeto.game.consts;

public class StatisticsConst {

    /**
     * The part after the bar names the page, here page_werewolf; keep both parts when adding a key
     * to this group.
     */
    public final static String STARTUP_WEREWOLF_DESKTOP = "startup_werewolf_desktop|page_werewolf";
    public final static String SHOW_WEREWOLF_DO_SUCC = "show_werewolf_do_succ|page_werewolf";
    public final static String SHOW_WEREWOLF_GIFT_SUCC = "show_werewolf_gift_succ|page_werewolf";

    public final static String SHOW_WEREWOLF_DOLACK = "show_werewolf_dolack|page_werewolf";
    public final static String CLICK_WEREWOLF_DESKTOPADD = "click_werewolf_desktopadd|page_werewolf";
    public final static String CLICK_WEREWOLF_DOLACK_BACK = "click_werewolf_dolack_back|page_werewolf";
    public final static String CLICK_WEREWOLF_DOLACK_TOPAY = "click_werewolf_dolack_topay|page_werewolf";

    public final static String CLICK_WEREWOLF_WEL_SEL = "click_werewolf_wel_sel|page_werewolf";
    public final static String CLICK_WEREWOLF_SIGN_GIFT = "click_werewolf_sign_gift|page_werewolf";
    public final static String CLICK_WEREWOLF_GIFT_CHOICE = "click_werewolf_gift_choice|page_werewolf";
    public final static String CLICK_WEREWOLF_GIFT_SEND = "click_werewolf_gift_send|page_werewolf";


    /**
     * Mode codes stored as the strings 1 to 5, not ints and not in event|page form, so compare
     * them with equals.
     */
    public final static String GAME_WOLF_Free6 = "1";
    public final static String GAME_WOLF_Free9 = "2";
    public final static String GAME_WOLF_Free12 = "3";
    public final static String GAME_WOLF_Free12_Advanced = "4";
    public final static String GAME_WOLF_Free6_Hunter4 = "5";


    /**
     * Chinese display labels for games, plain text with no page suffix.
     */
    public final static String PORCHINK = "决战p城";
    public final static String WEREWOLF = "狼人杀";
    public final static String TRUTH_VIDEO = "真心话";
    public final static String VERSUS_GAME = "PK小游戏";
    public final static String DRAQFISH = "鱼丸抽奖";

    /**
     * The keys from here through CLICK_SEARCH_PARTNER sit on page_interact_game rather than on the
     * werewolf pages.
     */
    public final static String CLICK_GAME_RECORD = "click_game_record|page_interact_game";

    public final static String CLICK_GAME_PK_LEVEL = "click_game_pk_level|page_interact_game";
    public final static String CLICK_GAME_BANNER = "click_game_banner|page_interact_game";
    public final static String CLICK_GAME_TOPICON = "click_game_topicon|page_interact_game";

    /**
     * The constant name says cancel game, but the recorded event is click_cancel_match.
     */
    public final static String ClICK_CANCEL_GAME = "click_cancel_match|page_interact_game";
    public final static String CLICK_GAME_AGAIN = "click_game_again|page_interact_game";
    public final static String CLICK_SEARCH_PARTNER = "click_search_partner|page_interact_game";

    /**
     * Despite its name, this key logs init_page_werewolf on page_werewolf.
     */
    public final static String INIT_GAME_CENTER_PAGE = "init_page_werewolf|page_werewolf";


    public final static String CLICK_GAME_WOLF_STYLE="click_werewolf_portal_sel|page_werewolf";

    public final static String CLICK_GAME_WOLF_REMIND="click_werewolf_redmind|page_werewolf";
    public final static String CLICK_GAME_WOLF_DELAY="click_werewolf_delay|page_werewolf";
    /**
     * Named like a click, but its value is a show_ event.
     */
    public final static String CLICK_GAME_WOLF_DELAY_SUCC="show_werewolf_delay_succ|page_werewolf";
    public final static String CLICK_GAME_WOLF_INTRODUCTION="click_werewolf_introduction|page_werewolf";
    public final static String CLICK_GAME_WOLF_SLIDE="click_werewolf_slide|page_werewolf";
    public final static String CLICK_GAME_WOLF_UCARD="click_werewolf_ucard|page_werewolf";
    public final static String CLICK_GAME_WOLF_UCARD_ADD="click_werewolf_ucard_add|page_werewolf";


    /**
     * Unlike its neighbours, this key is filed under page_werewolf_mem, not page_werewolf.
     */
    public final static String CLICK_GAME_PAGE_WOLF_UCARD_DRECORD="click_werewolf_ucard_drecord|page_werewolf_mem";
    public final static String CLICK_GAME_WOLF_UCARD_RP_R="click_werewolf_ucard_rp_r|page_werewolf";
    public final static String CLICK_GAME_PAGE_WOLF_UCARD_IDENTITY="click_werewolf_ucard_identity|page_werewolf";


    public final static String CLICK_GAME_PAGE_WOLF_RECORD="click_werewolf_record|page_werewolf";

    /**
     * Keys on page_werewolf_mem: an init event, click events, and a show_ event for share success.
     */
    public final static String INIT_GAME_PAGE_WOLF_MEM="init_page_werewolf_mem|page_werewolf_mem";
    public final static String CLICK_GAME_PAGE_WOLF_MEM_HIS_GAME="click_werewolf_mem_his_game|page_werewolf_mem";
    public final static String CLICK_GAME_PAGE_WOLF_MEM_SPIC="click_werewolf_mem_spic|page_werewolf_mem";
    public final static String CLICK_GAME_PAGE_WOLF_MEM_SHARE="click_werewolf_mem_share|page_werewolf_mem";
    public final static String CLICK_GAME_PAGE_WOLF_MEM_SHARE_SUCC="show_werewolf_mem_share_succ|page_werewolf_mem";


    /**
     * Same pattern for page_werewolf_mtray: init, share click and share success.
     */
    public final static String INIT_GAME_PAGE_WOLF_MTRAY="init_page_werewolf_mtray|page_werewolf_mtray";
    public final static String CLICK_GAME_PAGE_WOLF_MTRAY_SHARE="click_werewolf_mtray_share|page_werewolf_mtray";
    public final static String CLICK_GAME_PAGE_WOLF_MTRAY_SHARE_SUCC="show_werewolf_mtray_share_succ|page_werewolf_mtray";
}
