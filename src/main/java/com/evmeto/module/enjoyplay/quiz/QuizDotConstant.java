/*
 * Holds the analytics tags passed to PointManager.dot. Each DotTag value joins an ActionCode with
 * "|" and a page suffix; CLICK_QUIZ_TOPLIST with page_live_anchor, for example, gives
 * "click_quiz_toplist|page_live_anchor".
 */
package com.evmeto.module.enjoyplay.quiz;

public class QuizDotConstant {

    /**
     * Fields of an interface are implicitly public static final, and because each value joins only
     * string constants, each one is a compile-time constant. One action code can appear with
     * several page suffixes so the same action is counted separately per page.
     */
    public interface DotTag {
        /**
         * Logged by the all-task dialog's onOpenUserTask with d_type.
         */
        final String YUWANSTORE_LIVE_ANCHOR = ActionCode.CLICK_YUWANSTORE + "|" +
                "page_live_anchor";

        final String QUIZ_REALTIME_RECORD_STUDIO_L = ActionCode.CLICK_QUIZ_REALTIME_RECORD + "|" +
                "page_studio_l";

        final String QUIZ_REALTIME_RECORD_STUDIO_P = ActionCode.CLICK_QUIZ_REALTIME_RECORD + "|" +
                "page_studio_p";

        /**
         * Logged by showRankDialog before it checks the room id.
         */
        final String QUIZ_TOPLIST_LIVE_ANCHOR = ActionCode.CLICK_QUIZ_TOPLIST + "|" +
                "page_live_anchor";

        final String QUIZ_TOPLIST_STUDIO_L = ActionCode.CLICK_QUIZ_TOPLIST + "|" +
                "page_studio_l";

        final String QUIZ_TOPLIST_STUDIO_P = ActionCode.CLICK_QUIZ_TOPLIST + "|" +
                "page_studio_p";


        final String ANCHORQUIZ_STUDIO_L = ActionCode.CLICK_ANCHORQUIZ + "|" + "page_studio_l";
        final String QUIZ_POPUP_START_STUDIO_L = ActionCode.CLICK_QUIZ_POPUP_START + "|" +
                "page_studio_l";
        final String QUIZ_POPUP_SUBMIT_STUDIO_L = ActionCode.CLICK_QUIZ_POPUP_SUBMIT + "|" +
                "page_studio_l";
        final String QUIZ_POPUP_CHOICE_STUDIO_L = ActionCode.CLICK_QUIZ_POPUP_CHOICE + "|" +
                "page_studio_l";
        final String QUIZ_POPUP_BET_STUDIO_L = ActionCode.CLICK_QUIZ_POPUP_BET + "|" +
                "page_studio_l";
        final String QUIZ_RECORD_STUDIO_L = ActionCode.CLICK_QUIZ_RECORD + "|" +
                "page_studio_l";
        final String QUIZ_HELP_STUDIO_L = ActionCode.CLICK_QUIZ_HELP + "|" +
                "page_studio_l";


        final String SHOW_ANCHORQUIZ_STUDIO_L = ActionCode.SHOW_ANCHORQUIZ + "|" +
                "page_studio_l";

        final String QUIZ_END_SUBMIT_STUDIO_L = ActionCode.CLICK_QUIZ_END_SUBMIT + "|" +
                "page_studio_l";

        final String QUIZ_END_RESUBMIT_STUDIO_L = ActionCode.CLICK_QUIZ_END_RESUBMIT + "|" +
                "page_studio_l";

        /*** 直播页 **/

        final String ANCHORQUIZ_END_LIVE_ANCHOR = ActionCode.CLICK_ANCHORQUIZ_END + "|" +
                "page_live_anchor";

        final String QUIZ_END_SUBMIT_LIVE_ANCHOR = ActionCode.CLICK_QUIZ_END_SUBMIT + "|" +
                "page_live_anchor";

        final String QUIZ_END_RESUBMIT_LIVE_ANCHOR = ActionCode.CLICK_QUIZ_END_RESUBMIT + "|" +
                "page_live_anchor";

        final String ANCHORQUIZ_END_STUDIO_L = ActionCode.CLICK_ANCHORQUIZ_END + "|" +
                "page_studio_l";

        final String QUIZ_ADD_SUBMIT_LIVE_ANCHOR = ActionCode.CLICK_QUIZ_ADD_SUBMIT + "|" +
                "page_live_anchor";
        final String QUIZ_ADD_SUBMIT_STUDIO_L = ActionCode.CLICK_QUIZ_ADD_SUBMIT + "|" +
                "page_studio_l";

        /**
         * Logged by onAccessSet after the access settings dialog is asked to open.
         */
        final String QUIZSET_LIVE_ANCHOR = ActionCode.CLICK_QUIZSET + "|" + "page_live_anchor";

        /**
         * Logged when the all-task dialog's create-theme button moves the anchor to the theme
         * list.
         */
        final String ANCHORQUIZ_CREATE_LIVE_ANCHOR = ActionCode.CLICK_ANCHORQUIZ_CREATE + "|"
                + "page_live_anchor";
        /**
         * Logged on each add-theme tap, including taps blocked by the 10-theme cap.
         */
        final String QUIZ_ADD_LIVE_ANCHOR = ActionCode.CLICK_QUIZ_ADD + "|"
                + "page_live_anchor";
        final String ANCHORQUIZ_INVITE_LIVE_ANCHOR = ActionCode.CLICK_ANCHORQUIZ_INVITE + "|" + "page_live_anchor";


        final String ANCHORQUIZ_CREATE_STUDIO_L = ActionCode.CLICK_ANCHORQUIZ_CREATE + "|"
                + "page_studio_l";
        final String QUIZ_ADD_STUDIO_L = ActionCode.CLICK_QUIZ_ADD + "|"
                + "page_studio_l";
        final String ANCHORQUIZ_INVITE_STUDIO_L = ActionCode.CLICK_ANCHORQUIZ_INVITE + "|" + "page_studio_l";

        /**
         * Logged by onSave with d_type, is_admin and num parameters before the save request is
         * sent.
         */
        final String QUIZSET_SUBMIT_LIVE_ANCHOR = ActionCode.CLICK_QUIZSET_SUBMIT + "|" + "page_live_anchor";


        final String YUWANSTORE_STUDIO_L = ActionCode.CLICK_YUWANSTORE + "|" + "page_studio_l";
        final String YUWANSTORE_STUDIO_P = ActionCode.CLICK_YUWANSTORE + "|" + "page_studio_p";
    }

    /**
     * This interface is package-private, so only classes in this package refer to it directly.
     * Each value is the lower-case form of its constant name, and all but SHOW_ANCHORQUIZ start
     * with click_.
     */
    interface ActionCode {// 行为码
        final String CLICK_ANCHORQUIZ = "click_anchorquiz";
        final String CLICK_QUIZ_POPUP_START = "click_quiz_popup_start";
        final String CLICK_QUIZ_POPUP_SUBMIT = "click_quiz_popup_submit";
        final String CLICK_QUIZ_POPUP_CHOICE = "click_quiz_popup_choice";
        final String CLICK_QUIZ_POPUP_BET = "click_quiz_popup_bet";
        final String CLICK_QUIZ_RECORD = "click_quiz_record";
        final String CLICK_QUIZ_HELP = "click_quiz_help";


        final String SHOW_ANCHORQUIZ = "show_anchorquiz";

        final String CLICK_ANCHORQUIZ_END = "click_anchorquiz_end";
        final String CLICK_QUIZ_END_SUBMIT = "click_quiz_end_submit";
        final String CLICK_QUIZ_END_RESUBMIT = "click_quiz_end_resubmit";
        final String CLICK_ANCHORQUIZ_INVITE = "click_anchorquiz_invite";


        final String CLICK_QUIZ_ADD_SUBMIT = "click_quiz_add_submit";
        final String CLICK_QUIZSET = "click_quizset";
        final String CLICK_ANCHORQUIZ_CREATE = "click_anchorquiz_create";
        final String CLICK_QUIZ_ADD = "click_quiz_add";
        final String CLICK_QUIZSET_SUBMIT = "click_quizset_submit";

        final String CLICK_YUWANSTORE = "click_yuwanstore";
        final String CLICK_QUIZ_REALTIME_RECORD = "click_quiz_realtime_record";
        final String CLICK_QUIZ_TOPLIST = "click_quiz_toplist";
    }
}
