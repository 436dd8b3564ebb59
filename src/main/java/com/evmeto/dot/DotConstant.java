/*
 * Declares string constants and nothing else, in four nested interfaces: page codes, action codes,
 * a one-value type code, and tags that join an action code, a '|' and a page code, sometimes
 * followed by '|1'. No method runs here; other code reads the fields directly. Each field is a
 * compile-time constant String, so the compiler copies the literal into every class that reads it,
 * and a changed value reaches a caller only after that caller is recompiled. Tags spell out the
 * action and page text as literals rather than referencing the other interfaces
 * (clickNaviJd_comModule is built from PageCode.comModule), so editing an ActionCode or PageCode
 * value leaves the tags that repeat its text unchanged.
 */
package com.evmeto.dot;

/**
 * Holds the four constant groups and declares no fields of its own. Member interfaces of an
 * interface are implicitly public and static, so the explicit public on each nested interface
 * changes nothing, and callers write DotConstant.ActionCode.clickSign or import the nested type. A
 * class that implements DotConstant inherits the nested type names, so it can write
 * PageCode.pageHome without the outer prefix, but it does not inherit the fields inside them.
 */
public interface DotConstant {

    /**
     * Page codes, used as the second segment of DotTag values. Each value is its field name turned
     * from camelCase into lower snake_case: pageStudioL becomes page_studio_l and pageDynoblePay
     * becomes page_dynoble_pay. Values start with page_ except comModule and comModuleVideo, which
     * start with com_. Fields in an interface are implicitly public static final, so these strings
     * cannot be reassigned at run time.
     */
    public interface PageCode {
        /**
         * These six sit above the main run but follow the same naming rule. For example,
         * pageMobilegameGiftbag appears in the tag
         * initPageMobilegameGiftbag_pageMobilegameGiftbag, and pageYuleLive in
         * initPageYuleLive_pageYuleLive, whose text is init_page_yule_live|page_yule_live.
         */
        String pageMobilegameGiftbag = "page_mobilegame_giftbag";
        /**
         * The value page_anlivestype_game forms the second segment of the
         * clickAnchorliveStypeTouch tags and of clickAnchorliveStypeMsg_pageAnlivestypeGame. Other
         * anchorlive_stype tags, such as clickAnchorliveStypeMic, carry page_live_anchor instead,
         * so the choice of tag field, not the action text, decides which page goes out.
         */
        String pageAnlivestypeGame = "page_anlivestype_game";
        /**
         * Tags with page_micgroup include the mgtop, mgcenter, mgshare, mgavatar and mgbottom
         * clicks, plus show_micgroup_net_fail and show_micgroup_voiceget_fail. The voiceset tags
         * and show_micgroup_voice_fail, show_micgroup_mic_fail, show_micgroup_notact_back and
         * show_micgroup_auto_connect carry com_module instead. The micgroup prefix in an action
         * value therefore does not tell which page segment its tag has.
         */
        String pageMicgroup = "page_micgroup";
        String pageYuleLive = "page_yule_live";
        /**
         * pageVhome and pageClassify each pair with an init_page_ action of the same stem, giving
         * init_page_vhome|page_vhome and init_page_classify|page_classify, plus the click_vhome_
         * and click_classify_ tags further down.
         */
        String pageVhome = "page_vhome";
        String pageClassify = "page_classify";

        /**
         * page_topic is the second segment of the click_topic_ tags and of
         * init_page_topic|page_topic. It also closes showMyvideoUploadfail_pageTopic, whose action
         * text begins with show_myvideo rather than topic, so searching tags by action stem alone
         * will not find every page_topic tag.
         */
        String pageTopic = "page_topic";

        /**
         * com_module_video starts with com_module, so a prefix test for com_module would also
         * accept it; telling the two apart needs an exact comparison. The tag
         * clickUpstatRemind_comModuleVideo carries this value.
         */
        String comModuleVideo = "com_module_video";
        /**
         * The second segment of the click_tag_sele, click_tag_unsele and click_edit tags. Those
         * action values are short and generic, so the page segment is what separates them from
         * tags with similar actions on other pages.
         */
        String pageClassdzh = "page_classdzh";
        /**
         * page_follow_video begins with the text of pageFollow (page_follow), so only an exact
         * comparison tells them apart. The click_videot_ and click_video_videotab/reviewtab tags
         * use this longer code.
         */
        String pageFollowVideo = "page_follow_video";
        /**
         * Carried only by clickTopHelp_pageWheelSetting among the tags shown next to it; the
         * related click_wheel_progress action is tagged with page_live_anchor and page_studio_l,
         * not with this code.
         */
        String pageWheelSetting = "page_wheel_setting";
        /**
         * page_home is the second segment of the click_recom_, click_ent_, click_class_,
         * click_open_*_home and register tags, among others. show_page_home|page_home repeats the
         * same stem in both segments.
         */
        String pageHome = "page_home";
        String pageLive = "page_live";
        /**
         * page_live is a prefix of page_live_anchor, so a startsWith check on page_live matches
         * both; keep comparisons exact when filtering tags by page. Most anchorlive, shieldkv,
         * gftl and chargetask tags use page_live_anchor.
         */
        String pageLiveAnchor = "page_live_anchor";
        /**
         * page_follow is also the start of page_follow_video. Tags such as
         * click_nowlive|page_follow and click_trend|page_follow use this shorter code.
         */
        String pageFollow = "page_follow";
        String pageMy = "page_my";
        /**
         * page_pay is the second segment of the yuchi tags and init_page_pay|page_pay|1. Several
         * yuchi tags also carry the trailing |1 segment, while click_yuchi_name|page_pay and
         * click_yuchi_payinform|page_pay do not.
         */
        String pagePay = "page_pay";
        String pageSearch = "page_search";
        /**
         * page_studio_l and page_studio_p differ only in their last letter, as does page_studio_v
         * below. Many actions exist as paired tags on the l and p pages, for example
         * click_live_chargetask_icon, so picking the wrong tag field changes only that final
         * letter of the emitted text.
         */
        String pageStudioL = "page_studio_l";
        String pageStudioP = "page_studio_p";
        String pageHistory = "page_history";
        /**
         * Used by the click_realverify_, show_realverify_ and init_page_realverify tags, for
         * example click_realverify_submit|page_realverify.
         */
        String pageRealverify = "page_realverify";
        /**
         * page_pliveset closes the click_live_more, click_live_title, click_live_ptype,
         * click_live_ltype and click_live_stype tags, as well as the live_end and mrich_remind
         * tags, so a large share of live setup tags end with it.
         */
        String pagePliveset = "page_pliveset";
        /**
         * comModule is referenced by name in DotTag.clickNaviJd_comModule. Because that reference
         * is a constant expression, changing this value changes that one tag at the next compile,
         * while the other tags that spell out the literal com_module keep the old text.
         */
        String comModule = "com_module";
        /**
         * page_video is distinct from page_vrecord, page_vrecord_pre and page_studio_v; only exact
         * equality separates page_vrecord from page_vrecord_pre, since the first is a prefix of
         * the second.
         */
        String pageVideo="page_video";
        String pageVrecord="page_vrecord";
        String pageAuthor="page_author";
        String pageStudioV="page_studio_v";
        /**
         * page_riselist closes init_page_riselist and the click_recom_riselist_more_ type and
         * video tags, while click_recom_riselist_video and click_recom_riselist_more use
         * page_video instead.
         */
        String pageRiselist="page_riselist";
        /**
         * The second segment of show_page_discovery and the click_discovery_ tags.
         * click_navi_discovery, by contrast, is tagged with com_module.
         */
        String pageDiscovery="page_discovery";
        /**
         * page_mynoble pairs with init_page_mynoble and the click_mynoble_ tags; click_mynoble
         * itself is tagged with page_my, not with this code.
         */
        String pageMynoble="page_mynoble";
        /**
         * Used by init_page_dynoble_pay and the dynoble_topay click, success and failure tags.
         * click_dynoble, like click_mynoble, is tagged with page_my.
         */
        String pageDynoblePay="page_dynoble_pay";

        /**
         * page_ranklist closes the click_rank_ tags and init_page_ranklist; click_rank itself is
         * tagged with page_my.
         */
        String pageRanklist="page_ranklist";

        /**
         * page_vrecord_pre starts with page_vrecord, so a prefix test cannot tell them apart.
         * click_record_back and click_record_end appear as tags on both pages, giving for example
         * click_record_end|page_vrecord and click_record_end|page_vrecord_pre.
         */
        String pageVrecordPre="page_vrecord_pre";

        /**
         * page_mobilegame is the second segment of the gamec install, open, pic, todl, h5game,
         * popup and home_slide tags; the one detail failure tag uses page_mobilegame_detail below,
         * which has page_mobilegame as its prefix.
         */
        String pageMobilegame="page_mobilegame";
        String pageMobilegameDetail="page_mobilegame_detail";
    }

    /**
     * Action codes, the first segment of DotTag values. A value is mostly its field name in lower
     * snake_case, but several differ, so go by the string when searching. Prefixes seen include
     * click_, show_, init_, load_, interval_, startup_, endup_ and prf_. An action value carries
     * no page; the page arrives only when a DotTag that spells both out is used.
     */
    public interface ActionCode {
        /**
         * The navi clicks are tagged with com_module, e.g. click_navi_home|com_module.
         * clickNaviJd_comModule is the tag assembled by concatenation: click_navi_jd + | +
         * PageCode.comModule gives click_navi_jd|com_module, the same shape as its neighbours.
         */
        String clickNaviHome="click_navi_home";
        String clickNaviLive="click_navi_live";
        String clickNaviFollow="click_navi_follow";
        String clickNaviMem="click_navi_mem";

        String clickNaviJd="click_navi_jd";

        /**
         * Sign values come in click/show pairs and success/failure pairs, e.g. show_sign_succ and
         * show_sign_fail. Their tags carry com_module, and several exist both with and without the
         * trailing |1, such as click_sign_name|com_module and click_sign_name|com_module|1, so the
         * caller picks the variant by choosing the field.
         */
        String clickSign="click_sign";
        String showSign="show_sign";
        String clickSignFast="click_sign_fast";
        String clickSignName="click_sign_name";
        String clickSignPw="click_sign_pw";
        /**
         * The value click_sign_pw2 ends in a digit. It differs from click_sign_pw only by that
         * character, so code that trims trailing digits from action values would merge the two.
         */
        String clickSignPw2="click_sign_pw2";
        String clickSignTosign="click_sign_tosign";
        String showSignCode="show_sign_code";
        String showSignSucc="show_sign_succ";
        String showSignFail="show_sign_fail";
        /**
         * The phone values extend the sign stem with _phone, so click_sign_phone is a prefix of
         * click_sign_phone_cou, click_sign_phone_code and the rest; only exact comparison
         * separates them.
         */
        String showSignPhoneRemind="show_sign_phone_remind";
        String clickSignPhoneRemind="click_sign_phone_remind";
        String showSignPhone="show_sign_phone";
        String clickSignPhoneCou="click_sign_phone_cou";
        String clickSignPhone="click_sign_phone";
        String clickSignPhoneCode="click_sign_phone_code";
        String clickSignPhoneNewcode="click_sign_phone_newcode";
        String clickSignPhoneGetVoicecode="click_sign_phone_get_voicecode";
        String clickSignPhoneVoicecode="click_sign_phone_voicecode";
        String clickSignPhoneTophone="click_sign_phone_tophone";
        String showSignPhoneSucc="show_sign_phone_succ";
        /**
         * Despite its position among the sign values, click_videot_authorlist is tagged in DotTag
         * with page_follow_video, giving click_videot_authorlist|page_follow_video.
         */
        String clickVideotAuthorlist="click_videot_authorlist";
        String showSignPhoneFail="show_sign_phone_fail";
        String clickSignPhoneClose="click_sign_phone_close";
        /**
         * Login values mirror the sign group: click/show pairs plus succ/fail outcomes, tagged
         * with com_module, mostly with the |1 suffix. The dy_name, dy_pw, dy_close, dy_forgpass
         * and dy_findpass tags are the ones without |1.
         */
        String clickLogin="click_login";
        String showLogin="show_login";
        String clickLoginOther="click_login_other";
        String showLoginOthersucc="show_login_othersucc";
        /**
         * The value reads show_login_othersfail, with an s before fail, while its counterpart
         * reads show_login_othersucc; the two stems differ, so pair them by field, not by
         * replacing succ with fail.
         */
        String showLoginOthersfail="show_login_othersfail";
        String clickLoginDy="click_login_dy";
        String clickLoginDyName="click_login_dy_name";
        String clickLoginDyPw="click_login_dy_pw";
        String clickLoginDyTologin="click_login_dy_tologin";
        String showLoginDyCode="show_login_dy_code";
        String showLoginDyLoginSucc="show_login_dy_login_succ";
        String showLoginDyLoginFail="show_login_dy_login_fail";
        String clickLoginDyClose="click_login_dy_close";
        String clickLoginClose="click_login_close";
        String clickLoginDyForgpass="click_login_dy_forgpass";
        String showLoginDyFindpass="show_login_dy_findpass";
        /**
         * click_push_openlive is a prefix of its _setting and _nosetting variants. All three are
         * tagged with com_module and without |1.
         */
        String clickPushOpenliveSetting="click_push_openlive_setting";
        String clickPushOpenliveNosetting="click_push_openlive_nosetting";
        String clickPushOpenlive="click_push_openlive";

        /**
         * Recommendation values on the home page; their DotTag forms end with |page_home, e.g.
         * click_recom_slide_room|page_home. Many have a _more and a _room variant that extend the
         * base text by one word.
         */
        String clickRecom="click_recom";
        String clickRecomSlideRoom="click_recom_slide_room";
        String clickRecomTag="click_recom_tag";
        String clickRecomTagMore="click_recom_tag_more";
        String clickRecomHot="click_recom_hot";
        String clickRecomHotMore="click_recom_hot_more";
        String clickRecomYanzhi="click_recom_yanzhi";
        String clickRecomYanzhiMore="click_recom_yanzhi_more";
        /**
         * The near and hot variants each add a _room form; click_recom_yanzhi_hot_room has no tag
         * among the page_home entries shown beside the others.
         */
        String clickRecomYanzhiNear="click_recom_yanzhi_near";
        String clickRecomYanzhiNearRoom="click_recom_yanzhi_near_room";
        String clickRecomYanzhiHot="click_recom_yanzhi_hot";
        String clickRecomYanzhiHotRoom="click_recom_yanzhi_hot_room";
        String clickRecomYanzhiRoom="click_recom_yanzhi_room";
        String clickRecomPublic="click_recom_public";
        String clickRecomPublicMore="click_recom_public_more";
        String clickRecomPublicRoom="click_recom_public_room";
        /**
         * click_game, click_game_tag_freq and click_game_tag_all are paired with page_home, not
         * with page_mobilegame.
         */
        String clickGame="click_game";
        String clickGameTagFreq="click_game_tag_freq";
        String clickGameTagAll="click_game_tag_all";
        /**
         * The ent values follow the recom pattern: base, _tag, _hot, _hot_more, _hot_more_room,
         * _hot_room, _public, _public_more, _public_room, each tagged with page_home.
         */
        String clickEnt="click_ent";
        String clickEntTag="click_ent_tag";
        String clickEntHot="click_ent_hot";
        String clickEntHotMore="click_ent_hot_more";
        String clickEntHotMoreRoom="click_ent_hot_more_room";
        String clickEntHotRoom="click_ent_hot_room";
        String clickEntPublic="click_ent_public";
        String clickEntPublicMore="click_ent_public_more";
        String clickEntPublicRoom="click_ent_public_room";
        String clickTitlePublic="click_title_public";
        String clickTitlePublicRoom="click_title_public_room";
        /**
         * click_freq and click_freq_tag are tagged with page_live rather than page_home, unlike
         * the values just above them.
         */
        String clickFreq="click_freq";

        /**
         * show_page_home forms show_page_home|page_home, repeating the same stem in action and
         * page. show_page_live, show_page_follow, show_page_my and show_page_video follow the same
         * pattern.
         */
        String showPageHome="show_page_home";
        String clickAvatar="click_avatar";
        /**
         * The value is click_men, one letter away from the click_mem_ stem of the values that
         * follow; a search for click_mem will not match it. Its tag is click_men|page_my.
         */
        String clickMen="click_men";
        String clickMemAvatar="click_mem_avatar";
        String clickMemRealverify="click_mem_realverify";
        /**
         * The tag for this value carries |1: click_mem_yuchi_topay|page_my|1.
         * click_mem_quit|page_my|1 is the other mem tag with that suffix.
         */
        String clickMemYuchiTopay="click_mem_yuchi_topay";
        String clickMemQuit="click_mem_quit";
        /**
         * Mail values: a click, an address click, a send click, then success and failure shows,
         * all tagged with page_my.
         */
        String clickMemMail="click_mem_mail";
        String clickMemMailAddress="click_mem_mail_address";
        String clickMemMailAddressSend="click_mem_mail_address_send";
        String showMemMailAddressSucc="show_mem_mail_address_succ";
        String showMemMailAddressFail="show_mem_mail_address_fail";
        /**
         * The qq values follow the same click, step, end, succ/fail sequence as the mail values,
         * tagged with page_my.
         */
        String clickMemQq="click_mem_qq";
        String clickMemQqInqq="click_mem_qq_inqq";
        String clickMemQqEnd="click_mem_qq_end";
        String showMemQqSucc="show_mem_qq_succ";
        String showMemQqFail="show_mem_qq_fail";
        String clickHistoryMy="click_history_my";
        /**
         * The prmsg values are tagged with page_my. The tags for delete and read are named with an
         * Alt suffix (clickPrmsgDelete_pageMyAlt) instead of the _pageMy form, though their text
         * follows the usual action|page shape.
         */
        String clickPrmsg="click_prmsg";
        String clickPrmsgEdit="click_prmsg_edit";
        String clickPrmsgItem="click_prmsg_item";

        String clickPrmsgSelall="click_prmsg_selall";

        String clickPrmsgCancel="click_prmsg_cancel";

        String clickPrmsgDelete="click_prmsg_delete";

        String clickPrmsgRead="click_prmsg_read";

        /**
         * click_live_apply and click_open_ctypelive_home carry different pages:
         * click_live_apply|page_my and click_open_ctypelive_home|page_home.
         */
        String clickLiveApply="click_live_apply";
        String clickOpenCtypeliveHome="click_open_ctypelive_home";
        String clickFreqTag="click_freq_tag";

        /**
         * The all, cate and tag values here are paired with page_live; for example
         * click_cate_tag_room|page_live. Each _room form extends its base value by one word.
         */
        String clickAll="click_all";
        String clickAllRoom="click_all_room";
        String clickCate="click_cate";
        String clickCateAll="click_cate_all";
        String clickCateAllRoom="click_cate_all_room";
        String clickCateTag="click_cate_tag";
        String clickCateTagRoom="click_cate_tag_room";
        String clickCateSel="click_cate_sel";
        String clickCateSelAll="click_cate_sel_all";
        String clickCateSelTag="click_cate_sel_tag";
        String clickCateTagChild="click_cate_tag_child";
        String clickCateTagMore="click_cate_tag_more";
        String clickTagAll="click_tag_all";
        String clickTagAllRoom="click_tag_all_room";
        String clickTagChild="click_tag_child";
        String clickTagChildRoom="click_tag_child_room";
        String clickTagSel="click_tag_sel";
        String clickTagSelAll="click_tag_sel_all";
        String clickTagSelChild="click_tag_sel_child";
        /**
         * nowlive and notlive each have a base click and a _room click, tagged with page_follow.
         * click_history_nowlive_room and click_history_notlive_room further down carry
         * page_history.
         */
        String clickNowlive="click_nowlive";
        String clickNowliveRoom="click_nowlive_room";
        String clickNotlive="click_notlive";
        String clickNotliveRoom="click_notlive_room";
        String clickFollowRecomRoom="click_follow_recom_room";
        /**
         * Its tag is click_follow_login|page_follow|1, one of the page_follow tags with the |1
         * suffix.
         */
        String clickFollowLogin="click_follow_login";
        String showPageLive="show_page_live";

        String showSettingAboutus="show_setting_aboutus";
        String clickSettingAboutusTous="click_setting_aboutus_tous";
        /**
         * click_gamec is tagged with page_my, but click_gamec_todl is tagged with page_mobilegame,
         * so related values in one group do not share a page.
         */
        String clickGamec="click_gamec";
        String clickGamecTodl="click_gamec_todl";
        String showGameDlSucc="show_game_dl_succ";
        String showGameDlFail="show_game_dl_fail";
        /**
         * The data plan, free and alreadyfree values are tagged with page_my. The value text uses
         * cancle, not cancel, in click_alreadyfree_cancle and its outcome values, and a lookup
         * must use that spelling.
         */
        String clickDataPlan="click_data_plan";
        String clickDataPlanOperator="click_data_plan_operator";
        String clickFreeTofree="click_free_tofree";
        String showFreeSucc="show_free_succ";
        String showFreeFail="show_free_fail";
        String clickAlreadyfreeCancle="click_alreadyfree_cancle";
        String showAlreadyfreeCancleSucc="show_alreadyfree_cancle_succ";
        String showAlreadyfreeCancleFail="show_alreadyfree_cancle_fail";
        String clickPclive="click_pclive";
        /**
         * The field names say Plive but the values say pclive, e.g. click_pclive_gift. Tags built
         * from these carry the pclive text, as in click_pclive_gift|page_my.
         */
        String clickPliveGift="click_pclive_gift";
        String clickPliveGiftJour="click_pclive_gift_jour";
        String clickPliveGiftRank="click_pclive_gift_rank";
        /**
         * click_yuchi_pay is tagged with page_my and the |1 suffix, while click_yuchi_othername,
         * _name, _payinform and _topay are tagged with page_pay.
         */
        String clickYuchiPay="click_yuchi_pay";
        String clickPliveMsgaide="click_pclive_msgaide";
        String clickYuchiOthername="click_yuchi_othername";
        String clickYuchiName="click_yuchi_name";
        String clickYuchiPayinform="click_yuchi_payinform";
        String clickYuchiTopay="click_yuchi_topay";
        String showYuchiTopaySucc="show_yuchi_topay_succ";
        String showYuchiTopayFail="show_yuchi_topay_fail";
        String clickOpenCtypeliveMy="click_open_ctypelive_my";
        /**
         * Follow-list editing values, tagged with page_follow. click_follow_cancel is a prefix of
         * click_follow_cancel_follow, so the two need exact comparison.
         */
        String clickFollowSetting="click_follow_setting";
        String clickFollowEdit="click_follow_edit";
        String clickFollowItem="click_follow_item";
        String clickFollowSelall="click_follow_selall";
        String clickFollowCancel="click_follow_cancel";
        String clickFollowCancelFollow="click_follow_cancel_follow";
        /**
         * click_task_day_topay has the tag click_task_day_topay|page_my|1; click_task_mgame_todl
         * has the tag field clickTaskMgameTodlAlt, which also carries page_my.
         */
        String clickTask="click_task";
        String clickTaskDayTopay="click_task_day_topay";
        String clickTaskMgameTodl="click_task_mgame_todl";
        String clickRemindLive="click_remind_live";
        String clickRemindLiveMsgpush="click_remind_live_msgpush";
        String clickTicketInquire="click_ticket_inquire";
        /**
         * Setting values, all tagged with page_my. click_setting_system_autopaly keeps that
         * spelling in its value, and a consumer matching on text must use it.
         */
        String clickSetting="click_setting";
        String clickSettingSystemHarddecode="click_setting_system_harddecode";
        String clickSettingSystemAutopaly="click_setting_system_autopaly";
        String clickSettingMsgFont="click_setting_msg_font";
        String clickSettingMsgTran="click_setting_msg_tran";
        String clickSettingSleep="click_setting_sleep";
        String clickSettingUpdate="click_setting_update";
        String clickSettingClearcache="click_setting_clearcache";
        String showSettingClearcache="show_setting_clearcache";
        String clickSettingToclearcache="click_setting_toclearcache";
        String clickSettingFeedback="click_setting_feedback";
        String clickSettingFeedbackSubmit="click_setting_feedback_submit";
        String clickSettingAboutus="click_setting_aboutus";

        String showPageFollow="show_page_follow";
        /**
         * This failure value is declared apart from its counterparts click_hsharereport_r,
         * click_hsharereport_rsubmit and show_hsharereport_r_succ below; declaration order has no
         * effect on the values.
         */
        String showHsharereportRFail="show_hsharereport_r_fail";
        /**
         * Values with an h after click_ or show_ (hmask, hpause, hfullscreen, hfollow, hmsg, hpay,
         * hgift and others) are tagged with page_studio_l. The gift ones mostly add |1.
         */
        String clickHmaskGift="click_hmask_gift";
        String clickHpause="click_hpause";
        String clickHfullscreen="click_hfullscreen";
        String clickHfullscreenBack="click_hfullscreen_back";
        String clickHfollow="click_hfollow";
        String clickHmsgLook="click_hmsg_look";
        String clickHmsgSend="click_hmsg_send";
        String clickHmsgUsername="click_hmsg_username";
        String clickHpay="click_hpay";
        String clickHgift="click_hgift";
        String showHgift="show_hgift";
        String clickHgiftBalance="click_hgift_balance";
        String clickHgiftSend="click_hgift_send";
        /**
         * The gift send outcome values show_hgift_sendsucc and show_hgift_sendfail have no
         * underscore before succ and fail, unlike most outcome values such as show_sign_succ.
         */
        String showHgiftSendsucc="show_hgift_sendsucc";
        String showHgiftSendfail="show_hgift_sendfail";
        String showHgiftSendGet="show_hgift_send_get";
        String clickHgiftSendGet="click_hgift_send_get";
        String showHgiftSendGetTask="show_hgift_send_get_task";
        String clickHchat="click_hchat";
        String clickHanchor="click_hanchor";
        String clickHsendlist="click_hsendlist";
        String clickHanchorRemind="click_hanchor_remind";
        String clickHsendlistWk ="click_hsendlist_wk";
        String clickHsendlistAll ="click_hsendlist_all";
        /**
         * show_hbiz_icon and click_hbiz_icon are tagged with page_studio_l; show_hbiz_icon_game,
         * declared later, is also page_studio_l.
         */
        String showHbizIcon="show_hbiz_icon";
        /**
         * Realverify values, tagged with page_realverify, e.g.
         * click_realverify_submit|page_realverify.
         */
        String clickRealverifyNotes="click_realverify_notes";
        String clickRealverifyName="click_realverify_name";
        String clickRealverifyId="click_realverify_id";
        String clickRealverifyUlId="click_realverify_ul_id";
        String clickRealverifySubmit="click_realverify_submit";
        String clickRealverifyEnterZmrz="click_realverify_enter_zmrz";
        String showRealverifySucc="show_realverify_succ";
        String showRealverifyFail="show_realverify_fail";

        /**
         * Search values, tagged with page_search. click_search_search repeats the word search; it
         * is not a typo in the tag, which reads click_search_search|page_search.
         */
        String clickSearchSearch="click_search_search";
        String clickSearchClick="click_search_click";
        String clickSearchTerm="click_search_term";
        String clickSearchClear="click_search_clear";
        String clickSearchHot="click_search_hot";
        String clickResultType="click_result_type";
        String clickResultRoom="click_result_room";
        String clickResultHanchor="click_result_hanchor";

        /**
         * These h values for back, reload and share-report are tagged with page_studio_l. The _s_
         * and _r_ parts of the hsharereport values keep two separate outcome pairs apart:
         * s_succ/s_fail and r_succ/r_fail.
         */
        String clickHback="click_hback";
        String clickHreload="click_hreload";
        String clickHsharereport="click_hsharereport";
        String showHsharereport="show_hsharereport";
        String clickHsharereportTos="click_hsharereport_tos";
        String showHsharereportSSucc="show_hsharereport_s_succ";
        String showHsharereportSFail="show_hsharereport_s_fail";
        String clickHsharereportR="click_hsharereport_r";
        String clickHsharereportRsubmit="click_hsharereport_rsubmit";
        String showHsharereportRSucc="show_hsharereport_r_succ";
        String showPageMy="show_page_my";
        String showFshareFail="show_fshare_fail";
        /**
         * Values with an f after click_ or show_ (ffollow, fmask, fsetting, fgift, fclar, fshare
         * and others) are also tagged with page_studio_l, not with a separate page code. The fgift
         * tags mostly add |1.
         */
        String clickFfollow="click_ffollow";
        String showFfollowRemind="show_ffollow_remind";
        String clickFfollowRemindFollow="click_ffollow_remind_follow";
        String clickFmaskGift="click_fmask_gift";
        String clickFsetting="click_fsetting";
        String showFsetting="show_fsetting";
        String clickFsettingSwitchplayer="click_fsetting_switchplayer";
        String clickFsettingTran="click_fsetting_tran";
        String clickFsettingFont="click_fsetting_font";
        String clickFsettingScri="click_fsetting_scri";
        String clickFsettingRatio="click_fsetting_ratio";
        String clickFsettingPos="click_fsetting_pos";
        String clickFsettingSleep="click_fsetting_sleep";
        String clickFgift="click_fgift";
        /**
         * show_msg_sysradio has two tags, one per page: show_msg_sysradio|page_studio_p and
         * show_msg_sysradio|page_studio_l.
         */
        String showMsgSysradio="show_msg_sysradio";
        String showFgift="show_fgift";
        String clickFgiftSend="click_fgift_send";
        String showFgiftSendsucc="show_fgift_sendsucc";
        String showFgiftSendfail="show_fgift_sendfail";
        String showFgiftSendGet="show_fgift_send_get";
        String clickFgiftSendGet="click_fgift_send_get";
        String showFgiftSendGetTask="show_fgift_send_get_task";
        String clickFgiftBalance="click_fgift_balance";
        String clickFlock="click_flock";
        String clickFmsgWord="click_fmsg_word";
        String showFmsgWord="show_fmsg_word";
        String clickHbizIcon="click_hbiz_icon";
        /**
         * The nowifi values are tagged with page_studio_l. show_reefault_remind and
         * click_freefault_ use different stems, so they cannot be paired by replacing a prefix.
         */
        String showNowifiRemind="show_nowifi_remind";
        String clickNowifiContinue="click_nowifi_continue";
        String showNowifiContinueRemind="show_nowifi_continue_remind";
        String clickNowifiStop="click_nowifi_stop";
        String clickNowifiDataplan="click_nowifi_dataplan";
        String showReefaultRemind="show_reefault_remind";
        String clickFreefaultContinue="click_freefault_continue";
        String clickFreefaultCancle="click_freefault_cancle";
        /**
         * The box_outside giftbox and giftwatch values are tagged with page_studio_l, one show and
         * one click each.
         */
        String clickBoxOutsideGiftbox="click_box_outside_giftbox";
        String showBoxOutsideGiftbox="show_box_outside_giftbox";

        String showBoxOutsideGiftwatch="show_box_outside_giftwatch";
        String clickBoxOutsideGiftwatch="click_box_outside_giftwatch";
        /**
         * hfirstpay values (remind, close, no, get), tagged with page_studio_l; the ffirstpay and
         * pfirstpay sets below repeat the same suffixes.
         */
        String clickHfirstpayRemind="click_hfirstpay_remind";
        String showHfirstpayRemind="show_hfirstpay_remind";
        String clickHfirstpayRemindClose="click_hfirstpay_remind_close";
        String clickHfirstpayRemindNo="click_hfirstpay_remind_no";
        String clickHfirstpayRemindGet="click_hfirstpay_remind_get";
        String clickFback="click_fback";
        String clickFclar="click_fclar";
        String showFclar="show_fclar";
        String clickFclarSetting="click_fclar_setting";
        String clickFshare="click_fshare";

        String showFshare="show_fshare";

        String clickFshareToshare="click_fshare_toshare";

        String showFshareSucc="show_fshare_succ";

        /**
         * init_page_pay starts with init_ rather than click_ or show_; its tag
         * init_page_pay|page_pay|1 also carries the |1 suffix.
         */
        String initPagePay="init_page_pay";

        String clickFfirstpayRemindGet="click_ffirstpay_remind_get";

        /**
         * Values with a p after click_ or show_ (pclose, pavatar, psendlist, pmsg, pshare, pgift
         * and others) are tagged with page_studio_p. click_avatar_avatar and click_avatar_homepage
         * have tags for both page_studio_p and page_studio_l.
         */
        String clickPclose="click_pclose";
        String clickPavatar="click_pavatar";
        String showPavatar="show_pavatar";
        String clickPavatarReport="click_pavatar_report";
        String clickAvatarAvatar="click_avatar_avatar";
        String clickAvatarHomepage="click_avatar_homepage";
        String showPavatarReportSucc="show_pavatar_report_succ";
        String showPavatarReportFail="show_pavatar_report_fail";
        String clickPavatarReportClose="click_pavatar_report_close";
        String clickPavatarFollow="click_pavatar_follow";
        String clickPavatarClose="click_pavatar_close";
        String clickPfollow="click_pfollow";
        String clickPmsgnameTopavatar="click_pmsgname_topavatar";
        String clickPsendlist="click_psendlist";
        String showPsendlist="show_psendlist";
        String clickPsendlistWk="click_psendlist_wk";
        String clickPsendlistWkName="click_psendlist_wk_name";
        String clickPsendlistAll="click_psendlist_all";
        String clickPsendlistAllName="click_psendlist_all_name";
        String clickPsendlistClose="click_psendlist_close";
        String clickPmsg="click_pmsg";
        /**
         * The value is click_pmsg_radia, and show_pmsg_sendradia_pay uses the same radia text.
         */
        String clickPmsgRadia="click_pmsg_radia";
        String clickPmsgSend="click_pmsg_send";
        String showPmsgSendradiaPay="show_pmsg_sendradia_pay";
        String clickPshare="click_pshare";
        String showPshare="show_pshare";
        String clickPshareTos="click_pshare_tos";
        String showPshareSucc="show_pshare_succ";
        String showPshareFail="show_pshare_fail";

        /**
         * click_fmsg_send and click_fmsg_on are tagged with page_studio_l; click_fmsg_word and
         * show_fmsg_word, declared earlier, use the same page.
         */
        String clickFmsgSend="click_fmsg_send";
        String clickFmsgOn="click_fmsg_on";
        String clickFlist="click_flist";
        String showFlist="show_flist";
        String clickFlistRoom="click_flist_room";
        String clickFreload="click_freload";
        /**
         * fywonline values: show, code and newcode clicks, codephone show and succ/fail outcomes,
         * tagged with page_studio_l. click_fywonline_act_image, declared further down, also uses
         * page_studio_l.
         */
        String clickFywonline="click_fywonline";
        String showFywonline="show_fywonline";
        String clickFywonlineCode="click_fywonline_code";
        String clickFywonlineNewcode="click_fywonline_newcode";
        String showFywonlineCodephone="show_fywonline_codephone";
        String showFywonlineSucc="show_fywonline_succ";
        String showFywonlineFail="show_fywonline_fail";
        /**
         * The fshare_remind values are tagged with page_studio_l. click_fshare_remind_s is the
         * value that leads to the succ/fail pair.
         */
        String showFshareRemind="show_fshare_remind";
        String clickFshareRemindS="click_fshare_remind_s";
        String showFshareRemindSucc="show_fshare_remind_succ";
        String showFshareRemindFail="show_fshare_remind_fail";
        String clickFshareRemindClose="click_fshare_remind_close";
        String clickFshareRemindNo="click_fshare_remind_no";
        String showFbizIcon="show_fbiz_icon";
        String clickFbizIcon="click_fbiz_icon";
        /**
         * show_hbiz_icon_game is tagged with page_studio_l, and show_pbiz_icon_game with
         * page_studio_p.
         */
        String showHbizIconGame="show_hbiz_icon_game";
        String showFfirstpayRemind="show_ffirstpay_remind";
        String clickFfirstpayRemindClose="click_ffirstpay_remind_close";
        String clickFfirstpayRemindNo="click_ffirstpay_remind_no";

        /**
         * Init values take the form init_ plus the page stem. init_page_search forms
         * init_page_search|page_search, so the page text appears twice in the tag.
         */
        String initPageSearch="init_page_search";
        String clickPfirstpayRemindNo="click_pfirstpay_remind_no";
        String clickPfirstpayRemindGet="click_pfirstpay_remind_get";


        /**
         * These carry page_history: click_history_nowlive_room|page_history and
         * click_history_notlive_room|page_history.
         */
        String clickHistoryNowliveRoom="click_history_nowlive_room";
        String clickHistoryNotliveRoom="click_history_notlive_room";

        /**
         * click_live_more values are tagged with page_pliveset. click_live_more_back is a prefix
         * of its _giveup and _continue variants.
         */
        String clickLiveMore="click_live_more";
        String clickLiveMoreInform="click_live_more_inform";
        String clickLiveMoreBps="click_live_more_bps";
        String clickLiveMoreResolution="click_live_more_resolution";
        String clickLiveMoreFps="click_live_more_fps";
        String clickLiveMoreSavevideo="click_live_more_savevideo";
        String clickLiveMoreComplete="click_live_more_complete";
        String clickLiveMoreBack="click_live_more_back";
        String clickLiveMoreBackGiveup="click_live_more_back_giveup";
        String clickLiveMoreBackContinue="click_live_more_back_continue";
        /**
         * The title values run click, show, modify, modify_submit, then succ/fail and close, all
         * tagged with page_pliveset.
         */
        String clickLiveTitle="click_live_title";
        String showLiveTitle="show_live_title";
        String clickLiveTitleModify="click_live_title_modify";
        String clickLiveTitleModifySubmit="click_live_title_modify_submit";
        String showLiveTitleModifySucc="show_live_title_modify_succ";
        String showLiveTitleModifyFail="show_live_title_modify_fail";
        String clickLiveTitleClose="click_live_title_close";
        /**
         * ptype values are tagged with page_pliveset, except the mirror value, whose tag is
         * click_live_ptype_mirror|page_live_anchor.
         */
        String clickLivePtype="click_live_ptype";
        String clickLivePtypeBeauty="click_live_ptype_beauty";
        String clickLivePtypeCam="click_live_ptype_cam";
        String clickLivePtypeBack="click_live_ptype_back";
        String clickLivePtypeClose="click_live_ptype_close";
        /**
         * pgift values are tagged with page_studio_p; click_pgift, show_pgift, click_pgift_send,
         * click_pgift_send_get and the sendsucc/sendfail shows add |1, while click_pgift_balance,
         * show_pgift_send_get and show_pgift_send_get_task do not.
         */
        String clickPgift="click_pgift";
        String showPgift="show_pgift";
        String clickPgiftBalance="click_pgift_balance";
        String clickPgiftSend="click_pgift_send";
        String showPgiftSendGet="show_pgift_send_get";
        String clickPgiftSendGet="click_pgift_send_get";
        String showPgiftSendGetTask="show_pgift_send_get_task";
        String showPgiftSendsucc="show_pgift_sendsucc";
        String showPgiftSendfail="show_pgift_sendfail";
        /**
         * The value is click_ppraise, with two p's; its tag is click_ppraise|page_studio_p|1.
         */
        String clickPppraise="click_ppraise";
        /**
         * pend values are tagged with page_studio_p. click_pend_share_toshar ends in toshar, not
         * toshare, and the tag keeps that text.
         */
        String showPend="show_pend";

        String clickPendFollow="click_pend_follow";

        String clickPendShareToshar="click_pend_share_toshar";

        String showPendShareSucc="show_pend_share_succ";

        String showPendShareFail="show_pend_share_fail";

        String clickPlmove="click_plmove";
        String showPbizIcon="show_pbiz_icon";
        String clickPbizIcon="click_pbiz_icon";
        String showPbizIconGame="show_pbiz_icon_game";
        String clickPfirstpayRemind="click_pfirstpay_remind";
        String showPfirstpayRemind="show_pfirstpay_remind";
        String clickPfirstpayRemindClose="click_pfirstpay_remind_close";
        String initPageStudioP="init_page_studio_p";

        /**
         * The nname values are tagged with page_my, from click_mem_nname through the pay
         * confirmation click_mem_nname_pay_cfm.
         */
        String showMemNnameFinishFail="show_mem_nname_finish_fail";

        String clickMemNnamePay="click_mem_nname_pay";
        String showMemNnamePayRemind="show_mem_nname_pay_remind";
        String clickMemNnamePayCfm="click_mem_nname_pay_cfm";


        String clickFywonlineActImage="click_fywonline_act_image";

        /**
         * The add_group values come in two page forms: hanchor ones are tagged with page_studio_l
         * and pavatar ones with page_studio_p.
         */
        String clickHanchorAddGroup="click_hanchor_add_group";
        String showHanchorAddGroupSucc="show_hanchor_add_group_succ";
        String showHanchorAddGroupFail="show_hanchor_add_group_fail";

        String clickPavatarAddGroup="click_pavatar_add_group";

        String showPavatarAddGroupSucc="show_pavatar_add_group_succ";

        String showPavatarAddGroupFail="show_pavatar_add_group_fail";

        /**
         * show_startup_figure is tagged with com_module, as are the other startup values.
         */
        String showStartupFigure="show_startup_figure";

        String clickResultTag="click_result_tag";

        /**
         * The mirror values are tagged with page_live_anchor, but the resolution values beside
         * them are tagged with page_pliveset, so neighbouring values do not share a page.
         */
        String clickLiveLtypeMirror="click_live_ltype_mirror";
        String clickLivePtypeMirror="click_live_ptype_mirror";
        String clickLiveLtypeResolution="click_live_ltype_resolution";
        String clickLivePtypeResolution="click_live_ptype_resolution";
        /**
         * hsharereport_change and fshare_change are tagged with page_studio_l; pshare_change with
         * page_studio_p.
         */
        String clickHsharereportChange="click_hsharereport_change";
        String clickFshareChange="click_fshare_change";
        String clickPshareChange="click_pshare_change";

        /**
         * click_watch_footpoint and its _room variant are tagged with page_studio_p.
         */
        String clickWatchFootpoint="click_watch_footpoint";

        String clickWatchFootpointRoom="click_watch_footpoint_room";

        /**
         * click_class and click_class_tag have tags on both page_home and page_video; the rest of
         * the class values have tags on one page only.
         */
        String clickClass="click_class";

        String clickClassTag="click_class_tag";
        String clickClassTagAll="click_class_tag_all";

        String clickClassHot="click_class_hot";
        /**
         * These ptype values (addcover, coverstandard, share, start, upload and old_live) are
         * tagged with page_pliveset.
         */
        String clickLivePtypeAddcover="click_live_ptype_addcover";

        String clickLivePtypeCoverstandard="click_live_ptype_coverstandard";

        String clickLivePtypeShare="click_live_ptype_share";

        String clickLivePtypeStart="click_live_ptype_start";

        String clickLivePtypeNewUpload="click_live_ptype_new_upload";

        String clickLivePtypeOldUpload="click_live_ptype_old_upload";

        String clickLivePtypeOldLive="click_live_ptype_old_live";

        /**
         * ltype values parallel the ptype ones and are tagged with page_pliveset, except
         * click_live_ltype_mirror, which is tagged with page_live_anchor.
         */
        String clickLiveLtype="click_live_ltype";

        String clickLiveLtypeBeauty="click_live_ltype_beauty";
        String clickLiveLtypeCam="click_live_ltype_cam";
        String clickLiveLtypeBack="click_live_ltype_back";
        String clickLiveLtypeClose="click_live_ltype_close";
        String clickLiveLtypeTagsel="click_live_ltype_tagsel";
        String clickLiveLtypeStart="click_live_ltype_start";
        String clickLiveLtypeShare="click_live_ltype_share";

        /**
         * click_live_stype and click_live_stype_back are tagged with page_pliveset, as are the
         * further stype values declared later.
         */
        String clickLiveStype="click_live_stype";
        String clickLiveStypeBack="click_live_stype_back";

        /**
         * mdse values are tagged with page_studio_l: one click on the buy tab, one show and one
         * click on the list.
         */
        String clickMdseBuyTab="click_mdse_buy_tab";
        String showMdseList="show_mdse_list";
        String clickMdseList="click_mdse_list";


        String clickMemNname="click_mem_nname";

        String clickMemNnameNew="click_mem_nname_new";

        String clickMemNnameGetVoicecode="click_mem_nname_get_voicecode";

        String clickMemNnameVoicecode="click_mem_nname_voicecode";

        String clickMemNnameFinish="click_mem_nname_finish";

        String showMemNnameFinishSucc="show_mem_nname_finish_succ";


        /**
         * init_page_history forms init_page_history|page_history.
         */
        String initPageHistory="init_page_history";

        /**
         * click_open_video_tophone has two tags, one for page_home and one for page_my;
         * click_open_video_home and click_open_video_my each have one.
         */
        String clickOpenVideoHome="click_open_video_home";
        String clickOpenVideoMy="click_open_video_my";
        String clickOpenVideoTophone="click_open_video_tophone";
        /**
         * Record values are tagged with page_vrecord. init_page_record uses the stem record, not
         * vrecord, so the action and page segments do not share text.
         */
        String clickRecordSsel="click_record_ssel";
        String initPageRecord="init_page_record";
        String clickRecordStart="click_record_start";
        String clickRecordClip="click_record_clip";
        String clickRecordEditPublish="click_record_edit_publish";
        String clickRecordEditGiveup="click_record_edit_giveup";

        /**
         * click_follow is the start of many other values (click_follow_login, click_follow_edit
         * and others). Prefix tests on it would match them all; its own tag is
         * click_follow|page_follow.
         */
        String clickFollow="click_follow";
        /**
         * click_order, click_videot and the order_author/order_video values are tagged with
         * page_follow.
         */
        String clickOrder="click_order";
        String clickVideot="click_videot";
        String clickOrderAuthor="click_order_author";
        String clickOrderVideo="click_order_video";
        /**
         * anchor inform/relate/hot values are tagged with page_studio_l.
         */
        String clickAnchorInform="click_anchor_inform";
        String clickAnchorRelate="click_anchor_relate";
        String clickAnchorHot="click_anchor_hot";

        /**
         * studio_v values are tagged with page_studio_v: init, report, fullscreen, msg_send and
         * the click_title_ values.
         */
        String initPageStudioV="init_page_studio_v";
        String clickVideoReport="click_video_report";
        String clickVideoFullscreen="click_video_fullscreen";
        String clickVideoMsgSend="click_video_msg_send";
        String clickTitleShare="click_title_share";
        String clickTitleShareTos="click_title_share_tos";
        String clickTitleDesc="click_title_desc";
        String clickTitleAuthor="click_title_author";
        String clickTitleOrder="click_title_order";


        String clickClassHotMore="click_class_hot_more";
        String clickClassHotRoom="click_class_hot_room";
        String clickClassPublic="click_class_public";
        String clickClassPublicMore="click_class_public_more";
        String clickClassPublicRoom="click_class_public_room";

        /**
         * click_redenvelop and show_redenvelop are tagged with page_studio_l.
         */
        String clickRedenvelop="click_redenvelop";
        String showRedenvelop="show_redenvelop";
        String showPageVideo="show_page_video";

        /**
         * These video-home values are tagged with page_video. click_recommend_recom_hot_video uses
         * the longer recommend stem, while click_recom_hot_change uses recom.
         */
        String clickNaviVideo = "click_navi_video";
        String clickRecomSlideVideo = "click_recom_slide_video";
        String clickRecommendRecomHotVideo = "click_recommend_recom_hot_video";
        String clickRecomHotChange = "click_recom_hot_change";
        String clickRecomHotList = "click_recom_hot_list";
        String clickRecomHotListSwitch = "click_recom_hot_list_switch";
        String clickRecomTagVideo = "click_recom_tag_video";
        String clickRecomTagColumn = "click_recom_tag_column";
        String clickRecomAuthor = "click_recom_author";
        String clickClassAll = "click_class_all";
        String clickClassAllVideo = "click_class_all_video";
        String clickClassTagVideo = "click_class_tag_video";
        String clickClassSel = "click_class_sel";
        String clickClassSelAll = "click_class_sel_all";
        String clickClassSelTag = "click_class_sel_tag";
        String clickClassSelSelect = "click_class_sel_select";


        /**
         * click_open and show_open_video have tags on both page_home and page_my.
         */
        String clickOpen = "click_open";
        String showOpenVideo = "show_open_video";

        /**
         * init_page_realverify forms init_page_realverify|page_realverify.
         */
        String initPageRealverify = "init_page_realverify";
        String clickLiveYwbox =  "click_live_ywbox";
        String clickTicket = "click_ticket";
        String clickAnchorRecruit = "click_anchor_recruit";
        /**
         * clickVideoCollect and clickVideocollect differ only in the case of one letter but hold
         * different text, click_video_collect and click_videocollect. Their tags differ in page
         * too: page_studio_v and page_my.
         */
        String clickVideoCollect="click_video_collect";
        String clickVideocollect="click_videocollect";

        String clickOrderLogin="click_order_login";
        /**
         * Its value begins with lick_ rather than click_, and it has no tag among the DotTag
         * fields, so filtering actions by the click_ prefix will not return it.
         */
        String lickLiveIntpass="lick_live_intpass";
        String showLiveDeco="show_live_deco";

        /**
         * myvideo values are tagged with page_my, from apply through share_tos.
         */
        String clickMyvideoApply = "click_myvideo_apply";
        String clickMyvideoSubmit = "click_myvideo_submit";
        String clickMyvideoShare = "click_myvideo_share";
        String clickMyvideoShareTos = "click_myvideo_share_tos";

        /**
         * click_preload is tagged with page_studio_p, and click_fpause with page_studio_l.
         */
        String clickPreload="click_preload";
        String clickFpause="click_fpause";
        String clickGamecGiftbagGet="click_gamec_giftbag_get";
        String clickMsgUsernameSel="click_msg_username_sel";

        /**
         * The usercard values are tagged with com_module, while click_outside_noblebroadcast is
         * tagged with page_studio_l.
         */
        String clickUsercardNoble="click_usercard_noble";
        String initPageStudioL="init_page_studio_l";
        String clickOutsideNoblebroadcast="click_outside_noblebroadcast";
        String showUsercard="show_usercard";

        /**
         * The recommend values are declared in show/click pairs. hrecom and rrecom are tagged with
         * page_studio_v, and vrecom with page_studio_l.
         */
        String showRecommendHrecomVideo = "show_recommend_hrecom_video";
        String clickRecommendHrecomVideo = "click_recommend_hrecom_video";
        String showRecommendRrecomRoom = "show_recommend_rrecom_room";
        String clickRecommendRrecomRoom = "click_recommend_rrecom_room";
        String showRecommendVrecomVideo = "show_recommend_vrecom_video";
        String clickRecommendVrecomVideo = "click_recommend_vrecom_video";
        /**
         * anchor income/rank and the h5game values are tagged with page_my.
         */
        String clickAnchorIncome = "click_anchor_income";
        String clickAnchorRank = "click_anchor_rank";
        String clickGameH5game = "click_game_h5game";
        String clickGameH5gameSel = "click_game_h5game_sel";
        String clickVideoHot="click_video_hot";
        String clickVideoHotVideo="click_video_hot_video";
        String clickVideoRecom="click_video_recom";
        String clickVideoRecomRoom = "click_video_recom_room";
        String clickVideoFshare = "click_video_fshare";
        String clickVideoFshareTos = "click_video_fshare_tos";
        /**
         * init_page_author and the click_author_ values are tagged with page_author.
         */
        String initPageAuthor="init_page_author";
        String clickAuthorOrder="click_author_order";


        String clickAuthorRoom="click_author_room";
        String clickAuthorVideo="click_author_video";

        String clickVideo="click_video";

        /**
         * Live-end values are tagged with page_pliveset; show_live_end_share_succ and _fail form
         * the outcome pair for click_live_end_share.
         */
        String clickLiveEndShare="click_live_end_share";
        String showLiveEndShareSucc = "show_live_end_share_succ";
        String showLiveEndShareFail = "show_live_end_share_fail";
        String clickLiveEndPback = "click_live_end_pback";
        String clickLiveEndUpload = "click_live_end_upload";

        /**
         * click_result_ values are tagged with page_search, alongside the earlier ones such as
         * click_result_room.
         */
        String clickResultClassify="click_result_classify";
        String clickResultVideo="click_result_video";
        String clickResultAuthor="click_result_author";
        /**
         * show_exc_close_live, click_close_live and click_msgpush_room_jump are tagged with
         * page_live_anchor.
         */
        String showExcCloseLive="show_exc_close_live";
        String clickCloseLive="click_close_live";
        String clickMsgpushRoomJump="click_msgpush_room_jump";
        String initPageLiveset="init_page_liveset";
        String clickPushRemind="click_push_remind";
        String clickTagNearbytype="click_tag_nearbytype";

        /**
         * click_anchorlive_share is tagged with page_live_anchor; click_liveend_follow and
         * click_liveend_stay with page_studio_l; the pend values with page_studio_p.
         */
        String clickAnchorliveShare="click_anchorlive_share";
        String clickLiveendFollow="click_liveend_follow";
        String clickLiveendStay="click_liveend_stay";
        String clickPendAvatar="click_pend_avatar";
        String clickPendHomepage="click_pend_homepage";
        String clickPendChat="click_pend_chat";
        /**
         * The liveend recommend values are tagged with page_studio_l, and the videoend ones with
         * page_studio_v, each declared as a show/click pair.
         */
        String showRecommendLiveendVideo = "show_recommend_liveend_video";
        String clickRecommendLiveendVideo = "click_recommend_liveend_video";
        String showRecommendLiveendRoom = "show_recommend_liveend_room";
        String clickRecommendLiveendRoom = "click_recommend_liveend_room";
        String showRecommendVideoendVideo = "show_recommend_videoend_video";
        String clickRecommendVideoendVideo = "click_recommend_videoend_video";
        String clickVideoendCollect="click_videoend_collect";
        String clickVideoendOrder="click_videoend_order";
        String clickVideoendShare="click_videoend_share";
        String clickVideoendReplay="click_videoend_replay";

        /**
         * click_bag and click_bag_send tags carry |1, as do show_bag_send_succ and
         * show_bag_send_fail, all on page_studio_l.
         */
        String clickBag="click_bag";
        String clickBagSend="click_bag_send";
        String showBagSendSucc = "show_bag_send_succ";
        String showBagSendFail="show_bag_send_fail";
        /**
         * The player floating/backstage and instealth setting values are tagged with page_my;
         * click_floatplay_close is tagged with com_module.
         */
        String clickSettingPlayerFloating = "click_setting_player_floating";
        String clickSettingPlayerBackstage="click_setting_player_backstage";
        String clickFloatplayClose="click_floatplay_close";
        String clickInstealthSetting = "click_instealth_setting";
        String clickFollowMyRoom= "click_follow_my_room";
        /**
         * The prmsg entry points are tagged by where they appear: navi with page_home, hanchor and
         * usercard with page_studio_l, pavatar with page_studio_p.
         */
        String clickNaviPrmsg= "click_navi_prmsg";
        String clickHanchorPrmsg= "click_hanchor_prmsg";
        String clickPavatarPrmsg= "click_pavatar_prmsg";
        String clickUsercardPrmsg="click_usercard_prmsg";
        String clickVideoRoom="click_video_room";
        /**
         * The value starts with prf_ instead of click_ or show_; its tag is
         * prf_plugflow_report|page_live_anchor.
         */
        String prfPlugflowReport="prf_plugflow_report";
        /**
         * show_ad and click_ad are tagged with page_studio_l; startup_get_position with
         * com_module.
         */
        String showAd="show_ad";
        String clickAd="click_ad";
        String startupGetPosition="startup_get_position";

        /**
         * click_hanchor_rank is tagged with page_studio_l and click_rank with page_my; the other
         * rank values go to page_ranklist.
         */
        String clickHanchorRank = "click_hanchor_rank";
        String clickRank = "click_rank";
        String clickRankTtype = "click_rank_ttype";
        String clickRankCate = "click_rank_cate";
        String clickRankUtype = "click_rank_utype";
        String clickRankAnchorRoom = "click_rank_anchor_room";
        String clickRankAnchorHomepage= "click_rank_anchor_homepage";
        String clickRankUser = "click_rank_user";
        String initPageRanklist="init_page_ranklist";

        String clickRankAnchorAllfollow="click_rank_anchor_allfollow";
        String clickRankAnchorFollow="click_rank_anchor_follow";
        String clickRankAnchorFollowCancel="click_rank_anchor_follow_cancel";
        /**
         * init_page_riselist and the two riselist_more values are tagged with page_riselist.
         */
        String initPageRiselist="init_page_riselist";
        String clickRecomRiselistMoreType="click_recom_riselist_more_type";
        String clickRecomRiselistMoreVideo="click_recom_riselist_more_video";

        /**
         * show_push_remind is tagged with com_module, and click_push_remind, declared earlier, has
         * a com_module tag too.
         */
        String showPushRemind="show_push_remind";
        /**
         * startup_loading starts with startup_; with startup_back_display, endup_back_hide and
         * endup_quit it forms the com_module lifecycle tags.
         */
        String startupLoading="startup_loading";
        String clickVideocollectVideo = "click_videocollect_video";
        String clickVideoUploadVideo = "click_video_upload_video";

        /**
         * click_setting_system_autoupload and click_anchor_lbackset are tagged with page_my.
         */
        String clickSettingSystemAutoupload = "click_setting_system_autoupload";

        String clickAnchorLbackset="click_anchor_lbackset";
        /**
         * register values: show, click and close are tagged with page_home, while
         * click_task_register is tagged with page_my.
         */
        String showHomeRegister="show_home_register";

        String clickHomeRegister="click_home_register";
        String clickTaskRegister="click_task_register";
        String clickHomeRegisterClose="click_home_register_close";
        /**
         * These recom values (rank, prmsg, act, alllive) are tagged with page_home.
         */
        String clickRecomRank="click_recom_rank";
        String clickRecomPrmsg="click_recom_prmsg";
        String clickRecomAct="click_recom_act";
        String clickRecomAlllive="click_recom_alllive";



        /**
         * hlive, hanchor_team and hchat_banner values are tagged with page_studio_l.
         */
        String clickHlive="click_hlive";

        String clickHliveGuesslRoom="click_hlive_guessl_room";

        String clickHanchorTeam="click_hanchor_team";

        String clickHchatBannerFollow="click_hchat_banner_follow";
        String clickHchatBannerFollowMore="click_hchat_banner_follow_more";


        /**
         * hshare values are tagged with page_studio_l: click, toshare, then succ/fail.
         */
        String clickHshare="click_hshare";
        String clickHshareToshare="click_hshare_toshare";
        String showHshareSucc="show_hshare_succ";
        String showHshareFail="show_hshare_fail";

        /**
         * lremind_follow values (show, click, no) are tagged with page_studio_l.
         */
        String showLremindFollow="show_lremind_follow";
        String clickLremindFollow="click_lremind_follow";
        String clickLremindFollowNo="click_lremind_follow_no";

        /**
         * The weeklist_icon values are tagged with page_studio_p, including
         * click_weeklist_icon_more declared further down.
         */
        String clickWeeklistIcon="click_weeklist_icon";
        String clickWeeklistIconAnchor="click_weeklist_icon_anchor";

        /**
         * These nearbytype values are tagged with page_live, like click_tag_nearbytype.
         */
        String clickCateTagNearbytype="click_cate_tag_nearbytype";
        String clickCateNearbytype="click_cate_nearbytype";

        /**
         * recommend_recom_video values and the recom_video clicks below are tagged with
         * page_video.
         */
        String showRecommendRecomVideo="show_recommend_recom_video";
        String clickRecommendRecomVideo="click_recommend_recom_video";
        String clickRecommendRecomVideoMsg="click_recommend_recom_video_msg";

        String clickRecomVideoShare="click_recom_video_share";
        String clickRecomVideoFullscreen="click_recom_video_fullscreen";
        String clickRecomVideoAvatar="click_recom_video_avatar";
        String clickRecomRiselistVideo="click_recom_riselist_video";
        String clickRecomRiselistMore="click_recom_riselist_more";

        /**
         * click_recom_slide is tagged with page_video; it is also the start of
         * click_recom_slide_room and click_recom_slide_video, which only exact comparison
         * separates from it.
         */
        String clickRecomSlide="click_recom_slide";

        String showRecommendRecomHotVideo="show_recommend_recom_hot_video";

        /**
         * mrich_remind values are tagged with page_pliveset; click_anchor_mrich with page_my;
         * show_mrich_anchorget_remind with page_studio_l.
         */
        String showMrichRemind="show_mrich_remind";
        String clickMrichRemindToset="click_mrich_remind_toset";

        String clickMrichRemindKnown="click_mrich_remind_known";

        String clickAnchorMrich="click_anchor_mrich";

        String clickLiveEndChsetting="click_live_end_chsetting";

        String showMrichAnchorgetRemind="show_mrich_anchorget_remind";

        /**
         * click_navi_discovery is tagged with com_module; show_page_discovery and the discovery
         * values with page_discovery.
         */
        String clickNaviDiscovery="click_navi_discovery";

        String showPageDiscovery="show_page_discovery";

        String showRecommendDiscoveryHotvVideo="show_recommend_discovery_hotv_video";

        String clickRecommendDiscoveryHotvVideo="click_recommend_discovery_hotv_video";

        String clickDiscoveryHotvMore="click_discovery_hotv_more";

        String clickDiscoveryYubaPost="click_discovery_yuba_post";

        String clickDiscoveryYubaMore="click_discovery_yuba_more";

        /**
         * click_history_video is tagged with page_history.
         */
        String clickHistoryVideo="click_history_video";
        String startupBackDisplay="startup_back_display";
        String endupBackHide="endup_back_hide";
        String endupQuit="endup_quit";

        /**
         * pmicchat apply and con success values are tagged with page_studio_p.
         */
        String showPmicchatApplySucc="show_pmicchat_apply_succ";

        String showPmicchatConSucc="show_pmicchat_con_succ";


        /**
         * open_trend_home is tagged with page_home and open_trend_my with page_my, matching the
         * last word of each value.
         */
        String clickOpenTrendHome="click_open_trend_home";

        String clickOpenTrendMy="click_open_trend_my";

        /**
         * mynoble, dynoble and myaccount clicks are tagged with page_my; hnoble values with
         * page_studio_l; pnoble values with page_studio_p; click_anchorlive_noble with
         * page_live_anchor.
         */
        String clickMynoble="click_mynoble";

        String clickDynoble="click_dynoble";

        String clickMyaccount="click_myaccount";

        String clickMyaccountPay="click_myaccount_pay";

        String clickMyaccountTask="click_myaccount_task";

        String clickHnoble="click_hnoble";

        String clickHnobleNobleOpen="click_hnoble_noble_open";

        String clickHnobleNobleRenewal="click_hnoble_noble_renewal";


        String clickPnoble="click_pnoble";

        String clickPnobleNobleOpen="click_pnoble_noble_open";

        String clickPnobleNobleRenewal="click_pnoble_noble_renewal";
        String clickAnchorliveNoble="click_anchorlive_noble";


        /**
         * instealth setting values take the page of their list: hsendlist with page_studio_l and
         * psendlist with page_studio_p; show_instealth_remind uses page_studio_l.
         */
        String clickHsendlistInstealthSetting="click_hsendlist_instealth_setting";
        String clickPsendlistInstealthSetting="click_psendlist_instealth_setting";

        String showInstealthRemind="show_instealth_remind";
        String showRecomSlideRoom="show_recom_slide_room";
        String clickRecomMgameRoom="click_recom_mgame_room";
        String clickRecomMgameMore="click_recom_mgame_more";

        /**
         * gamec install/open/pic values are tagged with page_mobilegame.
         */
        String clickGamecInstall="click_gamec_install";
        String showGamecInstallSucc="show_gamec_install_succ";
        String clickGamecOpen="click_gamec_open";
        String clickGamecPic="click_gamec_pic";
        String clickWeeklistIconMore="click_weeklist_icon_more";
        /**
         * init_page_mynoble forms init_page_mynoble|page_mynoble; the renewal and instealth values
         * share that page.
         */
        String initPageMynoble="init_page_mynoble";
        String clickMynobleRenewal="click_mynoble_renewal";
        String clickMynobleInstealthSetting="click_mynoble_instealth_setting";

        /**
         * click_msg_sysradio has tags on page_studio_p and page_studio_l; click_msg_sysradio_close
         * only on page_studio_l.
         */
        String clickMsgSysradioClose="click_msg_sysradio_close";
        String clickMsgSysradio="click_msg_sysradio";

        /**
         * pay_tryend, payroom and the tickets values are tagged with page_studio_l.
         */
        String showPayTryend="show_pay_tryend";
        String showPayroom="show_payroom";

        String clickTicketsBuy="click_tickets_buy";
        String showTicketsBuyTopaySucc="show_tickets_buy_topay_succ";
        String clickTicketsPay="click_tickets_pay";
        /**
         * gift_noble open/renewal values are tagged with page_studio_l.
         */
        String clickGiftNobleOpen="click_gift_noble_open";
        String clickGiftNobleRenewal="click_gift_noble_renewal";

        String initPageDynoblePay="init_page_dynoble_pay";
        String clickDynobleTopay="click_dynoble_topay";
        String showDynobleTopaySucc="show_dynoble_topay_succ";
        String showDynobleTopayFail="show_dynoble_topay_fail";
        /**
         * msg horn/noble values are tagged with page_studio_l, and
         * show_anchorlive_micchat_con_succ with page_live_anchor.
         */
        String clickMsgHorn="click_msg_horn";
        String clickMsgNoble="click_msg_noble";
        String clickMsgHornNobleOpen="click_msg_horn_noble_open";
        String clickMsgNobleOpen="click_msg_noble_open";
        String clickMsgNobleRenewal="click_msg_noble_renewal";
        String showAnchorliveMicchatConSucc="show_anchorlive_micchat_con_succ";
        String clickOutsideHorn="click_outside_horn";
        /**
         * pmicchat click and noble_open are tagged with page_studio_p.
         */
        String clickPmicchat="click_pmicchat";
        String clickPmicchatNobleOpen="click_pmicchat_noble_open";
        /**
         * click_live_mobilegame_open and the other live_mobilegame values are tagged with
         * page_live; the gamec dlmm and popup values go to page_mobilegame.
         */
        String clickLiveMobilegameOpen="click_live_mobilegame_open";
        String clickGamecDlmm="click_gamec_dlmm";
        String showGamecPopup="show_gamec_popup";
        String clickGamecPopupButton="click_gamec_popup_button";
        String clickGamecPopupClose="click_gamec_popup_close";
        /**
         * third login, init_page_appdown and auth succ/fail are tagged with com_module.
         * init_page_appdown is an init_ value whose tag does not repeat its stem in the page
         * segment.
         */
        String showThirdAutoLogin="show_third_auto_login";
        String showThirdManualLogin="show_third_manual_login";
        String initPageAppdown="init_page_appdown";
        String showAuthSucc="show_auth_succ";
        String showAuthFail="show_auth_fail";
        /**
         * msg_pet is tagged with page_studio_l and pmsg_pet with page_studio_p.
         */
        String clickMsgPet="click_msg_pet";
        String clickPmsgPet="click_pmsg_pet";
        /**
         * login_dy_ptype values are tagged with com_module without |1, unlike most other login_dy
         * tags.
         */
        String clickLoginDyPtype="click_login_dy_ptype";
        String clickLoginDyPtypeLogin="click_login_dy_ptype_login";
        String showLoginDyPtypeLoginSucc="show_login_dy_ptype_login_succ";
        String showLoginDyPtypeLoginFail="show_login_dy_ptype_login_fail";
        /**
         * micchat con failures take separate pages: anchorlive with page_live_anchor, pmicchat
         * with page_studio_p.
         */
        String showAnchorliveMicchatConFail="show_anchorlive_micchat_con_fail";
        String showPmicchatConFail="show_pmicchat_con_fail";
        String clickPmicchatTogglepreview="click_pmicchat_togglepreview";


        /**
         * tag_all banner and rvideo values are tagged with page_live.
         */
        String showTagAllBanner="show_tag_all_banner";
        String clickTagAllBanner="click_tag_all_banner";
        String showRecommendTagAllRvideo="show_recommend_tag_all_rvideo";
        String clickRecommendTagAllRvideo="click_recommend_tag_all_rvideo";
        String showTagAllRvideoMore="show_tag_all_rvideo_more";
        String clickTagAllRvideoMore="click_tag_all_rvideo_more";

        String showRecomYanzhiMoreBanner="show_recom_yanzhi_more_banner";

        /**
         * gamec_todl succ/fail and the h5game values are tagged with page_mobilegame.
         */
        String showGamecTodlSucc="show_gamec_todl_succ";

        String showGamecTodlFail="show_gamec_todl_fail";

        String clickGamecH5game="click_gamec_h5game";

        String clickGamecH5gameOpen="click_gamec_h5game_open";

        /**
         * init_page_mobilegame and the home_slide and giftbag values are tagged with
         * page_mobilegame; the giftbag page values go to page_mobilegame_giftbag.
         */
        String initPageMobilegame="init_page_mobilegame";
        String showGamecHomeSlide="show_gamec_home_slide";
        String clickGamecHomeSlide="click_gamec_home_slide";
        String clickGamecHomeGiftbag="click_gamec_home_giftbag";

        String initPageMobilegameGiftbag="init_page_mobilegame_giftbag";
        String clickGamecGiftbagPic="click_gamec_giftbag_pic";
        String clickGamecGiftbagMore="click_gamec_giftbag_more";
        String clickGamecGiftbagMoreGet="click_gamec_giftbag_more_get";

        /**
         * h5game slide/pic values are tagged with page_mobilegame; the discovery gamec values with
         * page_discovery; show_navi_gamec with com_module.
         */
        String showGamecH5gameSlide = "show_gamec_h5game_slide";
        String clickGamecH5gameSlide = "click_gamec_h5game_slide";
        String clickGamecH5gamePic = "click_gamec_h5game_pic";

        String clickDiscoveryGamecEnter = "click_discovery_gamec_enter";
        String clickDiscoveryGamecPic = "click_discovery_gamec_pic";
        String showNaviGamec = "show_navi_gamec";
        /**
         * These live_mobilegame values are tagged with page_live.
         */
        String showLiveMobilegameSlide = "show_live_mobilegame_slide";
        String clickLiveMobilegameSlide = "click_live_mobilegame_slide";
        String clickLiveMobilegameImage = "click_live_mobilegame_image";
        String clickLiveMobilegameTodl = "click_live_mobilegame_todl";
        String showLiveMobilegameTodlSucc = "show_live_mobilegame_todl_succ";
        String showLiveMobilegameTodlFail = "show_live_mobilegame_todl_fail";
        String clickLiveMobilegameInstall = "click_live_mobilegame_install";
        String showLiveMobilegameInstallSucc = "show_live_mobilegame_install_succ";
        /**
         * The anchorlive_stype values split by page: mic, share, share_tos and pause use
         * page_live_anchor, while the touch family and click_anchorlive_stype_msg use
         * page_anlivestype_game.
         */
        String clickAnchorliveStypeMic = "click_anchorlive_stype_mic";
        String clickAnchorliveStypeShare = "click_anchorlive_stype_share";
        String clickAnchorliveStypeShareTos = "click_anchorlive_stype_share_tos";
        String clickAnchorliveStypePause = "click_anchorlive_stype_pause";
        String clickAnchorliveStypeTouch = "click_anchorlive_stype_touch";
        String clickAnchorliveStypeTouchDy = "click_anchorlive_stype_touch_dy";
        String clickAnchorliveStypeTouchMsg = "click_anchorlive_stype_touch_msg";
        String clickAnchorliveStypeTouchCamera = "click_anchorlive_stype_touch_camera";
        String clickAnchorliveStypeTouchMic = "click_anchorlive_stype_touch_mic";
        String clickAnchorliveStypeTouchShare = "click_anchorlive_stype_touch_share";
        String clickAnchorliveStypeTouchShareTos = "click_anchorlive_stype_touch_share_tos";
        String showAnchorliveStypeTouchShareSucc = "show_anchorlive_stype_touch_share_succ";
        String clickAnchorliveStypeMsg = "click_anchorlive_stype_msg";
        /**
         * show_pgift_send_feffect and the wheel values are tagged with page_live_anchor;
         * click_wheel_progress also has a page_studio_l tag.
         */
        String showPgiftSendFeffect = "show_pgift_send_feffect";
        String clickAnchorliveMoreWheel = "click_anchorlive_more_wheel";
        String clickAnchorliveMoreWheelOpen = "click_anchorlive_more_wheel_open";
        String clickWheelProgress = "click_wheel_progress";
        /**
         * click_top_help is tagged with page_wheel_setting. click_anchorlive_prmsg uses
         * page_live_anchor and click_pprmsg page_studio_p.
         */
        String clickTopHelp = "click_top_help";
        String clickAnchorlivePrmsg = "click_anchorlive_prmsg";
        String clickPprmsg = "click_pprmsg";
        /**
         * pshare_sshots values are tagged with page_studio_p.
         */
        String clickPshareSshots = "click_pshare_sshots";
        String clickPshareSshotsTos = "click_pshare_sshots_tos";
        String clickPshareSshotsClose = "click_pshare_sshots_close";
        String showPshareSshotsSucc = "show_pshare_sshots_succ";
        String showPshareSshotsFail = "show_pshare_sshots_fail";
        /**
         * show_sign_other_succ has its tag with com_module and |1.
         */
        String showSignOtherSucc = "show_sign_other_succ";

        /**
         * The yanzhi_more banner and rvideo values are tagged with page_live.
         */
        String clickRecomYanzhiMoreBanner = "click_recom_yanzhi_more_banner";
        String showRecommendYanzhiMoreRvideo = "show_recommend_yanzhi_more_rvideo";
        String clickRecommendYanzhiMoreRvideo = "click_recommend_yanzhi_more_rvideo";
        String showRecomYanzhiMoreRvideoMore = "show_recom_yanzhi_more_rvideo_more";
        String clickRecomYanzhiMoreRvideoMore = "click_recom_yanzhi_more_rvideo_more";

        /**
         * cate_tag_all banner and rvideo values are tagged with page_live.
         */
        String showCateTagAllBanner = "show_cate_tag_all_banner";
        String clickCateTagAllBanner = "click_cate_tag_all_banner";
        String showRecommendCateTagAllRvideo = "show_recommend_cate_tag_all_rvideo";
        String clickRecommendCateTagAllRvideo = "click_recommend_cate_tag_all_rvideo";
        String showCateTagAllRvideoMore = "show_cate_tag_all_rvideo_more";
        String clickCateTagAllRvideoMore = "click_cate_tag_all_rvideo_more";
        /**
         * These live_stype values are tagged with page_pliveset, while
         * show_anchorlive_stype_share_succ has tags on page_pliveset and page_live_anchor.
         */
        String clickLiveStypeStart = "click_live_stype_start";
        String clickLiveStypeIntroduce = "click_live_stype_introduce";
        String clickLiveStypeSetting = "click_live_stype_setting";
        String clickLiveStypeModify = "click_live_stype_modify";
        String clickLiveStypeTagsel = "click_live_stype_tagsel";
        String clickLiveStypeTagselSel = "click_live_stype_tagsel_sel";
        String clickLiveStypeLocation = "click_live_stype_location";
        String clickLiveStypeClarity = "click_live_stype_clarity";
        String clickLiveStypeSsel = "click_live_stype_ssel";
        String clickLiveStypeShare = "click_live_stype_share";
        String showAnchorliveStypeShareSucc = "show_anchorlive_stype_share_succ";
        String clickLiveStypeClose = "click_live_stype_close";
        /**
         * The anchorlive_stype sendlist, noble and remind values are tagged with page_live_anchor.
         */
        String clickAnchorliveStypeSendlist = "click_anchorlive_stype_sendlist";
        String clickAnchorliveStypeNoble = "click_anchorlive_stype_noble";
        String clickAnchorliveStypeRemind = "click_anchorlive_stype_remind";
        /**
         * click_startup_enter is tagged with com_module.
         */
        String clickStartupEnter = "click_startup_enter";
        /**
         * The mg values (mgshare, mgavatar, mgbottom, mgtop, mgcenter) are tagged with
         * page_micgroup, but mgfloat values use com_module.
         */
        String clickMgshareCopyurl = "click_mgshare_copyurl";
        String clickMgshareToshare = "click_mgshare_toshare";
        String showMgshareSucc = "show_mgshare_succ";
        String showMgshareFail = "show_mgshare_fail";
        String clickMgavatarChat = "click_mgavatar_chat";
        String clickMgavatarBan = "click_mgavatar_ban";
        String clickMgavatarRemove = "click_mgavatar_remove";
        String clickMgavatarRelive = "click_mgavatar_relive";
        String clickMgbottomMute = "click_mgbottom_mute";
        String clickMgbottomSpeaker = "click_mgbottom_speaker";
        String clickMgbottomHandset = "click_mgbottom_handset";
        String clickMgbottomMic = "click_mgbottom_mic";
        /**
         * micgroup_voiceset values are tagged with com_module.
         */
        String showMicgroupVoiceset = "show_micgroup_voiceset";
        String clickMicgroupVoiceset = "click_micgroup_voiceset";
        String clickMicgroupVoicesetOpen = "click_micgroup_voiceset_open";
        String clickMicgroupVoicesetMute = "click_micgroup_voiceset_mute";
        String clickMicgroupVoicesetMic = "click_micgroup_voiceset_mic";
        String clickMicgroupVoicesetClose = "click_micgroup_voiceset_close";
        String showMgfloat = "show_mgfloat";
        String clickMgfloatDownload = "click_mgfloat_download";
        String clickMgfloatClose = "click_mgfloat_close";
        /**
         * gamec_mgdownload and textlink values are tagged with page_my; show_navi_gamec_shake with
         * com_module.
         */
        String showGamecMgdownload = "show_gamec_mgdownload";
        String clickGamecMgdownload = "click_gamec_mgdownload";
        String showTextlink = "show_textlink";
        String clickTextlink = "click_textlink";
        String showNaviGamecShake = "show_navi_gamec_shake";

        /**
         * operrecom values are tagged with page_home.
         */
        String clickOperrecomPublicRoom = "click_operrecom_public_room";
        String showOperrecomPublicRoom = "show_operrecom_public_room";
        String clickOperrecomPublicMore = "click_operrecom_public_more";
        /**
         * The live_ptype_beauty values are tagged with page_pliveset, and the anchorlive and
         * pbeauty values with page_live_anchor.
         */
        String clickLivePtypeBeautySkinOnsetting = "click_live_ptype_beauty_skin_onsetting";
        String clickLivePtypeBeautyFeature = "click_live_ptype_beauty_feature";
        String clickLivePtypeBeautyFeatureOnsetting = "click_live_ptype_beauty_feature_onsetting";
        String clickLivePtypeBeautySticker = "click_live_ptype_beauty_sticker";
        String clickLivePtypeBeautyStickerSetting = "click_live_ptype_beauty_sticker_setting";
        String clickLivePtypeBeautyStickerReal = "click_live_ptype_beauty_sticker_real";
        String clickLivePtypeBeautyStickerSel = "click_live_ptype_beauty_sticker_sel";
        String clickAnchorliveLtypeBeauty = "click_anchorlive_ltype_beauty";
        String clickAnchorlivePtypeBeauty = "click_anchorlive_ptype_beauty";
        String clickPbeautySkinOnsetting = "click_pbeauty_skin_onsetting";
        String clickPbeautyFeature = "click_pbeauty_feature";
        String clickPbeautyFeatureOnsetting = "click_pbeauty_feature_onsetting";
        String clickPbeautySticker = "click_pbeauty_sticker";
        String clickPbeautyStickerSetting = "click_pbeauty_sticker_setting";
        String clickPbeautyStickerReal = "click_pbeauty_sticker_real";
        String clickPbeautyStickerSel = "click_pbeauty_sticker_sel";
        /**
         * open_micgroup_home is tagged with page_home, open_micgroup_my and click_micgroup with
         * page_my, init_page_micgroup with page_micgroup.
         */
        String clickOpenMicgroupHome = "click_open_micgroup_home";
        String clickOpenMicgroupMy = "click_open_micgroup_my";
        String clickMicgroup = "click_micgroup";
        String initPageMicgroup = "init_page_micgroup";
        String clickMgtopClose = "click_mgtop_close";
        String clickMgtopBack = "click_mgtop_back";
        String clickMgcenterShare = "click_mgcenter_share";
        /**
         * show_version and the version update values are tagged with com_module.
         */
        String showVersion = "show_version";
        /**
         * click_myuba is tagged with page_my; the live_trend values and click_trend go to
         * page_follow.
         */
        String clickMyuba = "click_myuba";
        String clickLiveTrendMore = "click_live_trend_more";
        String clickLiveTrendPost = "click_live_trend_post";
        /**
         * search hotpost values are tagged with page_search.
         */
        String clickSearchHotpostChange = "click_search_hotpost_change";
        String clickSearchHotpost = "click_search_hotpost";
        String clickResultHotpost = "click_result_hotpost";
        /**
         * qrcodelogin confirm/cancel and the ad install/download values are tagged with
         * com_module.
         */
        String clickQrcodeloginConfirm = "click_qrcodelogin_confirm";
        String clickQrcodeloginCancel = "click_qrcodelogin_cancel";
        String showAdInstallSucc = "show_ad_install_succ";
        String showAdDownloadSucc = "show_ad_download_succ";
        String showAdDownloadFail = "show_ad_download_fail";
        /**
         * This is the tag value paired with page_mobilegame_detail.
         */
        String showGamecMgamedetailTodlFail = "show_gamec_mgamedetail_todl_fail";
        /**
         * show_nowlive_room is tagged with page_follow.
         */
        String showNowliveRoom = "show_nowlive_room";
        /**
         * The tag_all tab and item values are tagged with page_live; click_class_hot_more_room
         * with page_home.
         */
        String clickTagAllVideoTab = "click_tag_all_video_tab";
        String clickTagAllVideo = "click_tag_all_video";
        String clickTagAllRAnchor = "click_tag_all_r_anchor";
        String clickTagAllNewsTab = "click_tag_all_news_tab";
        String clickTagAllIntroduction = "click_tag_all_introduction";
        String clickTagAllSearch = "click_tag_all_search";
        String clickClassHotMoreRoom = "click_class_hot_more_room";
        String clickTagAllH5Tab = "click_tag_all_h5_tab";
        String clickTagAllSvideoTab = "click_tag_all_svideo_tab";
        /**
         * sendlist wk_all splits by page: hsendlist with page_studio_l, psendlist with
         * page_studio_p; the anchorlive ptype sendlist values use page_live_anchor.
         */
        String clickHsendlistWkAll = "click_hsendlist_wk_all";
        String clickPsendlistWkAll = "click_psendlist_wk_all";
        String clickAnchorlivePtypeSendlist = "click_anchorlive_ptype_sendlist";
        String clickAnchorlivePtypeSendlistDay = "click_anchorlive_ptype_sendlist_day";
        /**
         * click_navi_gamec is tagged with com_module.
         */
        String clickNaviGamec = "click_navi_gamec";

        /**
         * search ads are tagged with page_search and all ads with page_live.
         */
        String showSearchAd = "show_search_ad";
        String clickSearchAd = "click_search_ad";
        String showAllAd = "show_all_ad";
        String clickAllAd = "click_all_ad";
        /**
         * mobilegamelead and gift_gftl values are tagged with page_studio_l; gftl and gftl_detail
         * with page_live_anchor.
         */
        String clickMobilegameleadGamedl = "click_mobilegamelead_gamedl";
        String showMobilegameleadGamedlSucc = "show_mobilegamelead_gamedl_succ";
        String clickGiftGftl = "click_gift_gftl";
        String clickGftl = "click_gftl";
        String clickGftlDetail = "click_gftl_detail";

        /**
         * fansbadge and fansbadge_delete are tagged with page_my; msg_fansbadge values with
         * page_studio_l.
         */
        String clickFansbadge = "click_fansbadge";
        String clickFansbadgeDelete = "click_fansbadge_delete";
        String clickMsgFansbadge = "click_msg_fansbadge";
        String clickMsgFansbadgeMore = "click_msg_fansbadge_more";
        String clickMsgFansbadgeSel = "click_msg_fansbadge_sel";


        /**
         * sendlist day and fans values follow the h/p split: h with page_studio_l, p with
         * page_studio_p.
         */
        String clickHsendlistDay = "click_hsendlist_day";
        String clickPsendlistDay = "click_psendlist_day";
        String clickHsendlistFans = "click_hsendlist_fans";
        String clickPsendlistFans = "click_psendlist_fans";
        String clickHsendlistFansMore = "click_hsendlist_fans_more";
        String clickPsendlistFansMore = "click_psendlist_fans_more";
        /**
         * The fields ending in 2 hold the same text as the fields without it, so String.equals
         * cannot tell them apart and both cannot be case labels in one switch. The DotTag combo
         * gift tags separate only by page segment.
         */
        String clickComboGiftGetGiftArea = "click_combo_gift_get_gift_area";
        String clickComboGiftGetGiftArea2 = "click_combo_gift_get_gift_area";
        String clickComboGiftGetGiftView = "click_combo_gift_get_gift_view";
        String clickComboGiftGetGiftView2 = "click_combo_gift_get_gift_view";
        /**
         * click_trend is tagged with page_follow; the version update values with com_module.
         */
        String clickTrend = "click_trend";
        String clickVersionUpdate = "click_version_update";
        String showVersionUpdateSucc = "show_version_update_succ";
        String showVersionUpdateFail = "show_version_update_fail";

        /**
         * A load_ value; its tag is load_page_sportlive_duration|page_live. The other load_ values
         * are tagged on several pages.
         */
        String loadPageSportliveDuration = "load_page_sportlive_duration";
        /**
         * shieldkv values are tagged with page_live_anchor.
         */
        String clickShieldkv = "click_shieldkv";
        String clickShieldkvAddkv = "click_shieldkv_addkv";
        String clickShieldkvEdit = "click_shieldkv_edit";
        /**
         * click_tab_stypelive is tagged with page_live; the yule values with page_yule_live.
         */
        String clickTabStypelive = "click_tab_stypelive";
        String initPageYuleLive = "init_page_yule_live";
        String clickYuleYanzhi = "click_yule_yanzhi";
        String clickYuleNear = "click_yule_near";
        String clickYuleXingxiu = "click_yule_xingxiu";
        String clickYuleTagAll = "click_yule_tag_all";
        String clickYuleTagAllRoom = "click_yule_tag_all_room";
        /**
         * The value reads click_yule_tag_chid, not child, and its _room variant keeps the same
         * text.
         */
        String clickYuleTagChid = "click_yule_tag_chid";
        String clickYuleTagChidRoom = "click_yule_tag_chid_room";
        String clickYuleNearRoom = "click_yule_near_room";
        /**
         * valentine values are tagged with page_studio_l.
         */
        String clickValentineIcon = "click_valentine_icon";
        String showValentineSysradioRoom = "show_valentine_sysradio_room";
        String clickValentineSysradioRoom = "click_valentine_sysradio_room";


        /**
         * The beauty filter values follow the beauty pattern: live_ptype ones with page_pliveset
         * and pbeauty ones with page_live_anchor.
         */
        String clickLivePtypeBeautyFilter = "click_live_ptype_beauty_filter";
        String clickLivePtypeBeautyFilterReal = "click_live_ptype_beauty_filter_real";
        String clickLivePtypeBeautyFilterSel = "click_live_ptype_beauty_filter_sel";
        String clickPbeautyFilter = "click_pbeauty_filter";
        String clickPbeautyFilterReal = "click_pbeauty_filter_real";
        String clickPbeautyFilterSel = "click_pbeauty_filter_sel";
        /**
         * pmicchat upgrade values are tagged with page_studio_p.
         */
        String showPmicchatUpgrade = "show_pmicchat_upgrade";
        String clickPmicchatUpgradeNow = "click_pmicchat_upgrade_now";
        String clickPmicchatUpgradeLater = "click_pmicchat_upgrade_later";

        /**
         * The anchorlive sendlist wk values are tagged with page_live_anchor.
         */
        String clickAnchorlivePtypeSendlistWk = "click_anchorlive_ptype_sendlist_wk";
        String clickAnchorlivePtypeSendlistWkAll = "click_anchorlive_ptype_sendlist_wk_all";
        String clickAnchorliveLtypeSendlist = "click_anchorlive_ltype_sendlist";
        String clickAnchorliveLtypeSendlistWk = "click_anchorlive_ltype_sendlist_wk";
        String clickAnchorliveLtypeSendlistWkAll = "click_anchorlive_ltype_sendlist_wk_all";
        String clickAnchorliveStypeSendlistWk = "click_anchorlive_stype_sendlist_wk";
        String clickAnchorliveStypeSendlistWkAll = "click_anchorlive_stype_sendlist_wk_all";
        /**
         * click_mylevel and the anchor level values are tagged with page_my; video praise/weak
         * with page_studio_v; the anchorlive anlevel values with page_live_anchor.
         */
        String clickMylevel = "click_mylevel";
        String clickVideoPraise = "click_video_praise";
        String clickVideoWeak = "click_video_weak";
        /**
         * click_button_join has no tag among the DotTag fields.
         */
        String clickButtonJoin = "click_button_join";
        String clickAnchorlivePtypeAnlevel = "click_anchorlive_ptype_anlevel";
        String clickAnchorliveLtypeAnlevel = "click_anchorlive_ltype_anlevel";
        String clickAnchorliveStypeAnlevel = "click_anchorlive_stype_anlevel";
        String clickAnchorAnlevel = "click_anchor_anlevel";
        String clickAnchorLeveldetail = "click_anchor_leveldetail";
        String clickAnchorLevelprobar = "click_anchor_levelprobar";
        /**
         * micgroup failure values split between page_micgroup and com_module as listed on the
         * pageMicgroup field.
         */
        String showMicgroupNetFail = "show_micgroup_net_fail";
        String showMicgroupNotactBack = "show_micgroup_notact_back";
        String showMicgroupVoiceFail = "show_micgroup_voice_fail";
        String showMicgroupVoicegetFail = "show_micgroup_voiceget_fail";
        String showMicgroupMicFail = "show_micgroup_mic_fail";
        String showMicgroupAutoConnect = "show_micgroup_auto_connect";
        /**
         * load_app_duration is tagged with com_module. load_page_duration has tags for page_home,
         * page_live, page_follow, page_studio_l and page_studio_p, and load_page_all_duration for
         * page_live.
         */
        String loadAppDuration = "load_app_duration";
        String loadPageDuration = "load_page_duration";
        String loadPageAllDuration = "load_page_all_duration";
        /**
         * click_version_later is tagged with com_module, beside the other version values.
         */
        String clickVersionLater = "click_version_later";
        /**
         * init_page_vhome, init_page_classify and init_page_topic each form a tag with their own
         * page code.
         */
        String initPageVhome = "init_page_vhome";
        String initPageClassify = "init_page_classify";
        String initPageTopic = "init_page_topic";
        String clickVhomeVideo = "click_vhome_video";
        String clickVhomeTopicRec = "click_vhome_topic_rec";
        String clickVhomeTopicTop = "click_vhome_topic_top";
        String clickVhomeTag = "click_vhome_tag";
        String clickVhomeAvatar = "click_vhome_avatar";
        String clickVhomeRecord = "click_vhome_record";
        String clickClassifyVideo = "click_classify_video";
        String clickClassifyAvatar = "click_classify_avatar";
        String clickTopicBanner = "click_topic_banner";
        String clickTopicShare = "click_topic_share";
        String clickTopicToshare = "click_topic_toshare";
        String showTopicShareSucc = "show_topic_share_succ";
        String showTopicShareFail = "show_topic_share_fail";
        String clickTopicVideo = "click_topic_video";
        String clickTopicTag = "click_topic_tag";
        String clickTopicAvatar = "click_topic_avatar";
        String clickTopicJoinrecord = "click_topic_joinrecord";
        /**
         * show_myvideo_uploadfail is tagged with page_topic, and click_upstat_remind with
         * com_module_video.
         */
        String showMyvideoUploadfail = "show_myvideo_uploadfail";
        String clickUpstatRemind = "click_upstat_remind";
        /**
         * These video values are tagged with page_studio_v; click_recom_video also uses
         * page_studio_v here, while its recom_video share/fullscreen/avatar cousins use
         * page_video.
         */
        String clickVideoShare = "click_video_share";
        String clickVideoMsg = "click_video_msg";
        String clickVideoToshare = "click_video_toshare";
        String showVideoShareSucc = "show_video_share_succ";
        String showVideoShareFail = "show_video_share_fail";
        String clickVideoTag = "click_video_tag";
        String clickVideoTopic = "click_video_topic";
        String clickRecomVideo = "click_recom_video";

        String clickVideoLslide = "click_video_lslide";
        String clickVideoCommentSend = "click_video_comment_send";
        String clickVideoMsgsetting = "click_video_msgsetting";
        String clickVideoMsgsettingClose = "click_video_msgsetting_close";
        /**
         * Record values are tagged with page_vrecord. click_record_back and click_record_end also
         * have page_vrecord_pre tags.
         */
        String clickRecordUpload = "click_record_upload";
        String clickRecordFilter = "click_record_filter";
        String clickRecordSkin = "click_record_skin";
        String clickRecordSticker = "click_record_sticker";
        String clickRecordBack = "click_record_back";
        String clickRecordTopic = "click_record_topic";
        String showRecordTopicSucc = "show_record_topic_succ";
        String clickRecordEditDesc = "click_record_edit_desc";
        String clickRecordEditCover = "click_record_edit_cover";
        String clickRecordEditMusic = "click_record_edit_music";
        String showRecordEditMusicsucc = "show_record_edit_musicsucc";
        String clickRecordEditMusicmate = "click_record_edit_musicmate";

        String clickRecordEnd = "click_record_end";
        /**
         * precord goes with page_studio_p, hrecord and frecord with page_studio_l.
         */
        String clickPrecord = "click_precord";
        String clickHrecord = "click_hrecord";
        String clickFrecord = "click_frecord";
        String initPageVrecordPre = "init_page_vrecord_pre";
        /**
         * ggad_pip and the interval_ values are tagged with page_studio_l; the interval values
         * also have page_studio_p tags.
         */
        String showGgadPip = "show_ggad_pip";
        String clickGgadPip = "click_ggad_pip";
        /**
         * The interval_ prefix marks these as neither clicks nor shows; their tags exist on both
         * studio_l and studio_p.
         */
        String intervalDanmuTime = "interval_danmu_time";
        String intervalPlayroomTime = "interval_playroom_time";
        /**
         * lottery values are tagged with page_live_anchor, including the review succ/fail
         * outcomes.
         */
        String clickAnchorliveLottery = "click_anchorlive_lottery";
        String showLotteryReviewFail = "show_lottery_review_fail";
        String showLotteryReviewSucc = "show_lottery_review_succ";
        String clickAnchorliveLotteryStart = "click_anchorlive_lottery_start";
        String clickAnchorliveLotteryEnd = "click_anchorlive_lottery_end";
        /**
         * The anchorlive chargetask values are tagged with page_live_anchor. The live_chargetask
         * icon and sendgift values have tags on both page_studio_l and page_studio_p.
         */
        String clickAnchorliveChargetask = "click_anchorlive_chargetask";
        String clickAnchorliveChargetaskSet = "click_anchorlive_chargetask_set";
        String clickAnchorliveChargetaskReleaseSel = "click_anchorlive_chargetask_release_sel";
        String clickAnchorliveChargetaskRecallConfirm = "click_anchorlive_chargetask_recall_confirm";
        String clickAnchorliveChargetaskFinishConfirm = "click_anchorlive_chargetask_finish_confirm";
        String showAnchorliveChargetaskUnlock = "show_anchorlive_chargetask_unlock";
        String clickLiveChargetaskIcon = "click_live_chargetask_icon";
        String clickLiveChargetaskSendgift = "click_live_chargetask_sendgift";
        /**
         * show_athena_msgpush and click_athena_msgpush are tagged with com_module.
         */
        String showAthenaMsgpush = "show_athena_msgpush";
        String clickAthenaMsgpush = "click_athena_msgpush";
        /**
         * The field names say Plive but the values say pclive, as with clickPliveGift; tags built
         * from them read click_pclive_msgaide_...|page_my.
         */
        String clickPliveMsgaideMsgsettingOnsetting = "click_pclive_msgaide_msgsetting_onsetting";
        /**
         * The value reads msqlevel, and its tag keeps that text.
         */
        String clickPliveMsgaideMsgsettingMsqlevel = "click_pclive_msgaide_msgsetting_msqlevel";
        String clickPliveMsgaideMsgsettingCqlevel = "click_pclive_msgaide_msgsetting_cqlevel";
        String clickPliveMsgaideMsgsettingAdmin = "click_pclive_msgaide_msgsetting_admin";
        String clickPliveMsgaideAutoscroll = "click_pclive_msgaide_autoscroll";
        String clickPliveMsgaideMsgsetting = "click_pclive_msgaide_msgsetting";
        String clickPliveMsgaideGiftsetting = "click_pclive_msgaide_giftsetting";
        String clickPliveMsgaideMsgclose = "click_pclive_msgaide_msgclose";
        String clickPliveMsgaideGiftclose = "click_pclive_msgaide_giftclose";
        /**
         * live_end_changescw and the flash/clear/chat values are tagged with page_pliveset.
         */
        String clickLiveEndChangescw = "click_live_end_changescw";
        String clickLiveLtypeFlash = "click_live_ltype_flash";
        String clickLiveLtypeClear = "click_live_ltype_clear";
        String clickLivePtypeFlash = "click_live_ptype_flash";
        String clickLivePtypeChat = "click_live_ptype_chat";
        /**
         * click_dyenter is tagged with com_module.
         */
        String clickDyenter = "click_dyenter";
        /**
         * recom_dzh and recommend_recom_liveroom values are tagged with page_home.
         */
        String clickRecomDzh = "click_recom_dzh";
        String showRecommendRecomLiveroom = "show_recommend_recom_liveroom";
        String clickRecommendRecomLiveroom = "click_recommend_recom_liveroom";
        String clickRecommendRecomLiveroomChange = "click_recommend_recom_liveroom_change";
        String clickRecommendRecomLiveroomMore = "click_recommend_recom_liveroom_more";
        String clickRecomDzhRoom = "click_recom_dzh_room";
        String clickRecomDzhRoomChange = "click_recom_dzh_room_change";
        String clickRecomDzhRoomMore = "click_recom_dzh_room_more";
        /**
         * tag_sele, tag_unsele and edit values are tagged with page_classdzh; the class_more and
         * class_public_room change/more values with page_home.
         */
        String clickTagSele = "click_tag_sele";
        String clickTagUnsele = "click_tag_unsele";
        String clickEdit = "click_edit";
        String clickEditDelete = "click_edit_delete";
        String clickEditAdd = "click_edit_add";
        String clickClassMore = "click_class_more";
        String clickClassPublicRoomChange = "click_class_public_room_change";
        String clickClassPublicRoomMore = "click_class_public_room_more";
        /**
         * click_tag_all_svideo is tagged with page_live.
         */
        String clickTagAllSvideo = "click_tag_all_svideo";
        /**
         * anchorlive_micchat values are tagged with page_live_anchor.
         */
        String clickAnchorliveMicchat = "click_anchorlive_micchat";
        String clickAnchorliveMicchatSearch = "click_anchorlive_micchat_search";
        String clickAnchorliveMicchatSetting = "click_anchorlive_micchat_setting";
        String clickAnchorliveMicchatInvite = "click_anchorlive_micchat_invite";
        String clickAnchorliveMicchatRecord = "click_anchorlive_micchat_record";
        String clickAnchorliveMicchatSettingOnsetting = "click_anchorlive_micchat_setting_onsetting";
        String clickAnchorliveMicchatSettingNolimit = "click_anchorlive_micchat_setting_nolimit";
        String clickAnchorliveMicchatSettingLimitnum = "click_anchorlive_micchat_setting_limitnum";
        String clickAnchorliveMicchatSettingLimitlevel = "click_anchorlive_micchat_setting_limitlevel";
        String clickAnchorliveMicchatSettingWlist = "click_anchorlive_micchat_setting_wlist";
        String clickAnchorliveMicchatInvitesendCancel = "click_anchorlive_micchat_invitesend_cancel";
        /**
         * The field name has an extra P (InviterecePstart), but the value is
         * click_anchorlive_micchat_inviterece_start. The next field is spelled InviterecCancel
         * while its value is ..._inviterece_cancel, so the DotTag names InvitereceStart and
         * InvitereceCancel do not match these names letter for letter.
         */
        String clickAnchorliveMicchatInviterecePstart = "click_anchorlive_micchat_inviterece_start";
        String clickAnchorliveMicchatInviterecCancel = "click_anchorlive_micchat_inviterece_cancel";
        String showAnchorliveMicchatRequest = "show_anchorlive_micchat_request";
        String clickAnchorliveMicchatReceiveCfm = "click_anchorlive_micchat_receive_cfm";
        String clickAnchorliveMicchatReceiveRefuse = "click_anchorlive_micchat_receive_refuse";
        /**
         * The micchat pk values are tagged with page_live_anchor, except
         * click_live_ptype_micpk_intro, which is tagged with page_pliveset.
         */
        String clickAnchorliveMicchatPk = "click_anchorlive_micchat_pk";
        String clickAnchorliveMicchatPkCaninvite = "click_anchorlive_micchat_pk_caninvite";
        String clickAnchorliveMicchatPkReceive = "click_anchorlive_micchat_pk_receive";
        String clickAnchorliveMicchatPkRefuse = "click_anchorlive_micchat_pk_refuse";
        String clickAnchorliveMicchatPkCancel = "click_anchorlive_micchat_pk_cancel";
        String clickLivePtypeMicpkIntro = "click_live_ptype_micpk_intro";
        String showAnchorliveMicchatPkShowend = "show_anchorlive_micchat_pk_showend";
        /**
         * The value ends in continu, without a final e, and the tag keeps that text.
         */
        String clickAnchorliveMicchatPkContinu = "click_anchorlive_micchat_pk_continu";
        String clickAnchorliveMicchatPkRestart = "click_anchorlive_micchat_pk_restart";
        /**
         * pmicchat reanchor and pk_radio values are tagged with page_studio_p; click_anchor_micpk
         * with page_my.
         */
        String clickPmicchatReanchorFollow = "click_pmicchat_reanchor_follow";
        String clickPmicchatReanchorRoomin = "click_pmicchat_reanchor_roomin";
        String clickPmicchatPkRadio = "click_pmicchat_pk_radio";
        String clickAnchorMicpk = "click_anchor_micpk";
        /**
         * The badge and firstpay values are tagged with page_studio_l.
         */
        String clickGiftGetbadge = "click_gift_getbadge";
        String clickMsgFansbadgeGetbadge = "click_msg_fansbadge_getbadge";
        String clickFirstpayPay = "click_firstpay_pay";
        String clickFirstpaySel = "click_firstpay_sel";
        /**
         * show_micgroup_time is tagged with page_micgroup; show_vstreauth_fail with page_studio_l.
         */
        String showMicgroupTime = "show_micgroup_time";
        String showVstreauthFail = "show_vstreauth_fail";
        /**
         * videot collect/more and video videotab/reviewtab values are tagged with
         * page_follow_video.
         */
        String clickVideotCollect = "click_videot_collect";
        String clickVideotMore = "click_videot_more";
        String clickVideoVideotab = "click_video_videotab";
        String clickVideoReviewtab = "click_video_reviewtab";
        /**
         * recommend_recom_hot_room values are tagged with page_home.
         */
        String showRecommendRecomHotRoom = "show_recommend_recom_hot_room";
        String clickRecommendRecomHotRoom = "click_recommend_recom_hot_room";
        /**
         * navi qrcode, search and history values are tagged with com_module. click_navi_search
         * also has a page_video tag, so the same action goes out with either page depending on
         * which tag field is chosen.
         */
        String clickNaviQrcode = "click_navi_qrcode";
        String clickNaviSearch = "click_navi_search";
        String clickNaviHistory = "click_navi_history";
    }

    /**
     * A single constant whose value is 1. The trailing |1 segment in many DotTag values has the
     * same text, but those tags are literals, so changing VALUE does not change them.
     */
    public interface DotType {
        String VALUE = "1";
    }

    /**
     * Composite tags: action text, a |, page text, and in some entries a final |1. The name is
     * usually the ActionCode field name, an underscore, the PageCode field name, and _1 when the
     * value ends in |1. Split on |, click_sign|com_module|1 gives click_sign, com_module and 1.
     * Some names break the naming pattern (the Alt entries, and ones like
     * clickHsharereportRPageStudioL without an underscore), so go by the string.
     */
    public interface DotTag {
        String clickNaviHome_comModule = "click_navi_home|com_module";
        String clickNaviLive_comModule = "click_navi_live|com_module";
        String clickNaviFollow_comModule = "click_navi_follow|com_module";
        String clickNaviMem_comModule = "click_navi_mem|com_module";
        /**
         * Built by concatenation instead of as one literal. Since PageCode.comModule is a constant
         * variable, the whole expression is a compile-time constant equal to
         * click_navi_jd|com_module and can serve as a switch case label like the literal tags.
         */
        String clickNaviJd_comModule = "click_navi_jd" + "|" + PageCode.comModule;
        /**
         * clickSign_comModule_1 equals ActionCode.clickSign, |, PageCode.comModule, and |1 joined:
         * click_sign + |com_module + |1.
         */
        String clickSign_comModule_1 = "click_sign|com_module|1";
        String showSign_comModule_1 = "show_sign|com_module|1";
        String clickSignFast_comModule_1 = "click_sign_fast|com_module|1";
        /**
         * The four sign fields here lack |1; the four that follow repeat the same actions with |1.
         * Both variants exist, so the field the caller chooses decides whether the final segment
         * is sent.
         */
        String clickSignName_comModule = "click_sign_name|com_module";
        String clickSignPw_comModule = "click_sign_pw|com_module";
        String clickSignPw2_comModule = "click_sign_pw2|com_module";
        String clickSignTosign_comModule = "click_sign_tosign|com_module";
        String clickSignName_comModule_1 = "click_sign_name|com_module|1";
        String clickSignPw_comModule_1 = "click_sign_pw|com_module|1";
        String clickSignPw2_comModule_1 = "click_sign_pw2|com_module|1";
        String clickSignTosign_comModule_1 = "click_sign_tosign|com_module|1";
        String showSignCode_comModule_1 = "show_sign_code|com_module|1";
        String showSignSucc_comModule_1 = "show_sign_succ|com_module|1";
        String showSignFail_comModule_1 = "show_sign_fail|com_module|1";
        /**
         * The phone-remind tags and clickSignPhoneCou_comModule have no |1, while most phone tags
         * below carry it.
         */
        String showSignPhoneRemind_comModule = "show_sign_phone_remind|com_module";
        String clickSignPhoneRemind_comModule = "click_sign_phone_remind|com_module";
        String showSignPhone_comModule_1 = "show_sign_phone|com_module|1";
        String clickSignPhoneCou_comModule = "click_sign_phone_cou|com_module";
        String clickSignPhone_comModule_1 = "click_sign_phone|com_module|1";
        String clickSignPhoneCode_comModule_1 = "click_sign_phone_code|com_module|1";
        String clickSignPhoneNewcode_comModule_1 = "click_sign_phone_newcode|com_module|1";
        String clickSignPhoneGetVoicecode_comModule_1 = "click_sign_phone_get_voicecode|com_module|1";
        String clickSignPhoneVoicecode_comModule = "click_sign_phone_voicecode|com_module";
        String clickSignPhoneTophone_comModule_1 = "click_sign_phone_tophone|com_module|1";

        String showSignPhoneSucc_comModule_1 = "show_sign_phone_succ|com_module|1";

        String showSignPhoneFail_comModule_1 = "show_sign_phone_fail|com_module|1";

        String clickSignPhoneClose_comModule = "click_sign_phone_close|com_module";

        /**
         * The login tags carry |1 except the dy_name, dy_pw, dy_close, dy_forgpass and dy_findpass
         * ones.
         */
        String clickLogin_comModule_1 = "click_login|com_module|1";

        String showLogin_comModule_1 = "show_login|com_module|1";

        String clickLoginOther_comModule_1 = "click_login_other|com_module|1";

        String showLoginOthersucc_comModule_1 = "show_login_othersucc|com_module|1";

        String showLoginOthersfail_comModule_1 = "show_login_othersfail|com_module|1";

        String clickLoginDy_comModule_1 = "click_login_dy|com_module|1";

        String clickLoginDyName_comModule = "click_login_dy_name|com_module";

        String clickLoginDyPw_comModule = "click_login_dy_pw|com_module";

        String clickLoginDyTologin_comModule_1 = "click_login_dy_tologin|com_module|1";

        String showLoginDyCode_comModule_1 = "show_login_dy_code|com_module|1";

        String showLoginDyLoginSucc_comModule_1 = "show_login_dy_login_succ|com_module|1";

        String showLoginDyLoginFail_comModule_1 = "show_login_dy_login_fail|com_module|1";

        String clickLoginDyClose_comModule = "click_login_dy_close|com_module";

        String clickLoginClose_comModule_1 = "click_login_close|com_module|1";

        String clickLoginDyForgpass_comModule = "click_login_dy_forgpass|com_module";

        String showLoginDyFindpass_comModule = "show_login_dy_findpass|com_module";

        /**
         * The push_openlive tags carry com_module without |1.
         */
        String clickPushOpenliveSetting_comModule = "click_push_openlive_setting|com_module";

        String clickPushOpenliveNosetting_comModule = "click_push_openlive_nosetting|com_module";

        String clickPushOpenlive_comModule = "click_push_openlive|com_module";

        /**
         * These home tags each pair a recom, ent or title action with page_home. Each name ends in
         * _pageHome and each value in |page_home.
         */
        String clickRecom_pageHome = "click_recom|page_home";
        String showPageHome_pageHome = "show_page_home|page_home";
        String showPageLive_pageLive = "show_page_live|page_live";
        String showPageFollow_pageFollow = "show_page_follow|page_follow";
        String showPageMy_pageMy = "show_page_my|page_my";
        String clickRecomSlideRoom_pageHome = "click_recom_slide_room|page_home";

        String clickRecomTag_pageHome = "click_recom_tag|page_home";

        String clickRecomTagMore_pageHome = "click_recom_tag_more|page_home";

        String clickRecomHot_pageHome = "click_recom_hot|page_home";

        String clickRecomHotMore_pageHome = "click_recom_hot_more|page_home";

        String clickRecomYanzhi_pageHome = "click_recom_yanzhi|page_home";
        String clickRecomYanzhiMore_pageHome = "click_recom_yanzhi_more|page_home";

        String clickRecomYanzhiNear_pageHome = "click_recom_yanzhi_near|page_home";

        String clickRecomYanzhiNearRoom_pageHome = "click_recom_yanzhi_near_room|page_home";
        String clickRecomYanzhiHot_pageHome = "click_recom_yanzhi_hot|page_home";
        String clickRecomYanzhiRoom_pageHome = "click_recom_yanzhi_room|page_home";
        String clickRecomPublic_pageHome = "click_recom_public|page_home";

        String clickRecomPublicMore_pageHome = "click_recom_public_more|page_home";

        String clickRecomPublicRoom_pageHome = "click_recom_public_room|page_home";
        String clickGame_pageHome = "click_game|page_home";
        String clickGameTagFreq_pageHome = "click_game_tag_freq|page_home";
        String clickGameTagAll_pageHome = "click_game_tag_all|page_home";
        String clickEnt_pageHome = "click_ent|page_home";
        String clickEntTag_pageHome = "click_ent_tag|page_home";
        String clickEntHot_pageHome = "click_ent_hot|page_home";

        String clickEntHotMore_pageHome = "click_ent_hot_more|page_home";

        String clickEntHotMoreRoom_pageHome = "click_ent_hot_more_room|page_home";

        String clickEntHotRoom_pageHome = "click_ent_hot_room|page_home";

        String clickEntPublic_pageHome = "click_ent_public|page_home";

        String clickEntPublicMore_pageHome = "click_ent_public_more|page_home";

        String clickEntPublicRoom_pageHome = "click_ent_public_room|page_home";

        String clickTitlePublic_pageHome = "click_title_public|page_home";
        String clickTitlePublicRoom_pageHome = "click_title_public_room|page_home";
        String clickOpenCtypeliveHome_pageHome = "click_open_ctypelive_home|page_home";
        /**
         * click_freq and click_freq_tag are tagged with page_live even though the other tags
         * around them are home tags.
         */
        String clickFreq_pageLive = "click_freq|page_live";
        String clickFreqTag_pageLive = "click_freq_tag|page_live";

        String clickAll_pageLive = "click_all|page_live";
        String clickAllRoom_pageLive = "click_all_room|page_live";
        String clickCate_pageLive = "click_cate|page_live";
        String clickCateAll_pageLive = "click_cate_all|page_live";
        String clickCateAllRoom_pageLive = "click_cate_all_room|page_live";
        String clickCateTag_pageLive = "click_cate_tag|page_live";
        String clickCateTagRoom_pageLive = "click_cate_tag_room|page_live";

        String clickCateSel_pageLive = "click_cate_sel|page_live";
        String clickCateSelAll_pageLive = "click_cate_sel_all|page_live";
        String clickCateSelTag_pageLive = "click_cate_sel_tag|page_live";
        String clickCateTagChild_pageLive = "click_cate_tag_child|page_live";
        String clickCateTagMore_pageLive = "click_cate_tag_more|page_live";
        String clickTagAll_pageLive = "click_tag_all|page_live";
        String clickTagAllRoom_pageLive = "click_tag_all_room|page_live";
        String clickTagChild_pageLive = "click_tag_child|page_live";
        String clickTagChildRoom_pageLive = "click_tag_child_room|page_live";
        String clickTagSel_pageLive = "click_tag_sel|page_live";
        String clickTagSelAll_pageLive = "click_tag_sel_all|page_live";
        String clickTagSelChild_pageLive = "click_tag_sel_child|page_live";
        /**
         * These page_follow tags include click_follow_login|page_follow|1, the one in this run
         * with the |1 suffix.
         */
        String clickNowlive_pageFollow = "click_nowlive|page_follow";
        String clickNowliveRoom_pageFollow = "click_nowlive_room|page_follow";
        String clickNotlive_pageFollow = "click_notlive|page_follow";
        String clickNotliveRoom_pageFollow = "click_notlive_room|page_follow";
        String clickFollowRecomRoom_pageFollow = "click_follow_recom_room|page_follow";
        String clickFollowLogin_pageFollow_1 = "click_follow_login|page_follow|1";

        /**
         * page_my tags. click_men|page_my uses the men spelling from ActionCode.clickMen.
         */
        String clickAvatar_pageMy = "click_avatar|page_my";
        String clickMen_pageMy = "click_men|page_my";
        String clickMemAvatar_pageMy = "click_mem_avatar|page_my";
        String clickMemRealverify_pageMy = "click_mem_realverify|page_my";

        /**
         * These two page_my tags carry |1; the mail and qq tags that follow do not.
         */
        String clickMemYuchiTopay_pageMy_1 = "click_mem_yuchi_topay|page_my|1";
        String clickMemQuit_pageMy_1 = "click_mem_quit|page_my|1";
        String clickMemMail_pageMy = "click_mem_mail|page_my";
        String clickMemMailAddress_pageMy = "click_mem_mail_address|page_my";
        String clickMemMailAddressSend_pageMy = "click_mem_mail_address_send|page_my";
        String showMemMailAddressSucc_pageMy = "show_mem_mail_address_succ|page_my";
        String showMemMailAddressFail_pageMy = "show_mem_mail_address_fail|page_my";
        String clickMemQq_pageMy = "click_mem_qq|page_my";
        String clickMemQqInqq_pageMy = "click_mem_qq_inqq|page_my";
        String clickMemQqEnd_pageMy = "click_mem_qq_end|page_my";
        String showMemQqSucc_pageMy = "show_mem_qq_succ|page_my";
        String showMemQqFail_pageMy = "show_mem_qq_fail|page_my";
        String clickHistoryMy_pageMy = "click_history_my|page_my";
        String clickPrmsg_pageMy = "click_prmsg|page_my";
        String clickPrmsgEdit_pageMy = "click_prmsg_edit|page_my";
        String clickPrmsgItem_pageMy = "click_prmsg_item|page_my";
        String clickPrmsgSelall_pageMy = "click_prmsg_selall|page_my";
        String clickPrmsgCancel_pageMy = "click_prmsg_cancel|page_my";

        String clickLiveApply_pageMy = "click_live_apply|page_my";
        String clickOpenCtypeliveMy_pageMy = "click_open_ctypelive_my|page_my";
        String clickFollowSetting_pageFollow = "click_follow_setting|page_follow";
        String clickFollowEdit_pageFollow = "click_follow_edit|page_follow";
        String clickFollowItem_pageFollow = "click_follow_item|page_follow";
        String clickFollowSelall_pageFollow = "click_follow_selall|page_follow";
        String clickFollowCancel_pageFollow = "click_follow_cancel|page_follow";
        String clickFollowCancelFollow_pageFollow = "click_follow_cancel_follow|page_follow";
        String clickTask_pageMy = "click_task|page_my";
        String clickTaskDayTopay_pageMy_1 = "click_task_day_topay|page_my|1";

        String clickRemindLive_pageMy = "click_remind_live|page_my";

        String clickRemindLiveMsgpush_pageMy = "click_remind_live_msgpush|page_my";

        String clickTicketInquire_pageMy = "click_ticket_inquire|page_my";

        String clickSetting_pageMy = "click_setting|page_my";
        String clickSettingSystemHarddecode_pageMy = "click_setting_system_harddecode|page_my";
        String clickSettingSystemAutopaly_pageMy = "click_setting_system_autopaly|page_my";
        String clickSettingMsgFont_pageMy = "click_setting_msg_font|page_my";
        String clickSettingMsgTran_pageMy = "click_setting_msg_tran|page_my";
        String clickSettingSleep_pageMy = "click_setting_sleep|page_my";
        String clickSettingUpdate_pageMy = "click_setting_update|page_my";
        String clickSettingClearcache_pageMy = "click_setting_clearcache|page_my";
        String showSettingClearcache_pageMy = "show_setting_clearcache|page_my";
        String clickSettingToclearcache_pageMy = "click_setting_toclearcache|page_my";
        String clickSettingFeedback_pageMy = "click_setting_feedback|page_my";
        String clickSettingFeedbackSubmit_pageMy = "click_setting_feedback_submit|page_my";
        String clickSettingAboutus_pageMy = "click_setting_aboutus|page_my";
        String showSettingAboutus_pageMy = "show_setting_aboutus|page_my";
        String clickSettingAboutusTous_pageMy = "click_setting_aboutus_tous|page_my";
        String clickGamec_pageMy = "click_gamec|page_my";
        /**
         * Among page_my tags, this one carries page_mobilegame: click_gamec_todl|page_mobilegame.
         */
        String clickGamecTodl_pageMobilegame = "click_gamec_todl|page_mobilegame";
        String showGameDlSucc_pageMy = "show_game_dl_succ|page_my";
        String showGameDlFail_pageMy = "show_game_dl_fail|page_my";
        String clickDataPlan_pageMy = "click_data_plan|page_my";
        String clickDataPlanOperator_pageMy = "click_data_plan_operator|page_my";
        String clickFreeTofree_pageMy = "click_free_tofree|page_my";
        String showFreeSucc_pageMy = "show_free_succ|page_my";
        String showFreeFail_pageMy = "show_free_fail|page_my";
        String clickAlreadyfreeCancle_pageMy = "click_alreadyfree_cancle|page_my";
        String showAlreadyfreeCancleSucc_pageMy = "show_alreadyfree_cancle_succ|page_my";
        String showAlreadyfreeCancleFail_pageMy = "show_alreadyfree_cancle_fail|page_my";
        String clickPclive_pageMy = "click_pclive|page_my";

        String clickPliveGift_pageMy = "click_pclive_gift|page_my";
        String clickPliveGiftJour_pageMy = "click_pclive_gift_jour|page_my";

        String clickPliveGiftRank_pageMy = "click_pclive_gift_rank|page_my";

        /**
         * click_yuchi_pay|page_my|1 carries page_my, while the other yuchi tags that follow carry
         * page_pay.
         */
        String clickYuchiPay_pageMy_1 = "click_yuchi_pay|page_my|1";

        String clickPliveMsgaide_pageMy = "click_pclive_msgaide|page_my";

        String clickYuchiOthername_pagePay_1 = "click_yuchi_othername|page_pay|1";
        String clickYuchiName_pagePay = "click_yuchi_name|page_pay";
        String clickYuchiPayinform_pagePay = "click_yuchi_payinform|page_pay";

        /**
         * The Alt names break the naming pattern but hold ordinary action|page text, e.g.
         * click_prmsg_delete|page_my.
         */
        String clickPrmsgDelete_pageMyAlt = "click_prmsg_delete|page_my";
        String clickPrmsgRead_pageMyAlt = "click_prmsg_read|page_my";

        /**
         * The name has no page part, but the value still ends in |page_my.
         */
        String clickTaskMgameTodlAlt = "click_task_mgame_todl|page_my";

        /**
         * These four names join the page without an underscore (RPageStudioL), unlike the
         * _pageStudioL names nearby; the values have the usual action|page_studio_l form.
         */
        String clickHsharereportRPageStudioL = "click_hsharereport_r|page_studio_l";

        String clickHsharereportRsubmitPageStudioL = "click_hsharereport_rsubmit|page_studio_l";

        String showHsharereportRSuccPageStudioL = "show_hsharereport_r_succ|page_studio_l";

        String showHsharereportRFailPageStudioL = "show_hsharereport_r_fail|page_studio_l";
        String clickHmaskGift_pageStudioL = "click_hmask_gift|page_studio_l";

        String clickHpause_pageStudioL = "click_hpause|page_studio_l";

        String clickHfullscreen_pageStudioL = "click_hfullscreen|page_studio_l";

        String clickHfullscreenBack_pageStudioL = "click_hfullscreen_back|page_studio_l";
        String clickHfollow_pageStudioL = "click_hfollow|page_studio_l";
        String clickHmsgLook_pageStudioL = "click_hmsg_look|page_studio_l";
        String clickHmsgSend_pageStudioL = "click_hmsg_send|page_studio_l";
        String clickHmsgUsername_pageStudioL = "click_hmsg_username|page_studio_l";

        /**
         * The hpay and hgift tags carry |1, except clickHgiftBalance_pageStudioL and
         * showHgiftSendGetTask_pageStudioL.
         */
        String clickHpay_pageStudioL_1 = "click_hpay|page_studio_l|1";

        String clickHgift_pageStudioL_1 = "click_hgift|page_studio_l|1";

        String showHgift_pageStudioL_1 = "show_hgift|page_studio_l|1";

        String clickHgiftBalance_pageStudioL = "click_hgift_balance|page_studio_l";

        String clickHgiftSend_pageStudioL_1 = "click_hgift_send|page_studio_l|1";

        String showHgiftSendsucc_pageStudioL_1 = "show_hgift_sendsucc|page_studio_l|1";

        String showHgiftSendfail_pageStudioL_1 = "show_hgift_sendfail|page_studio_l|1";

        String showHgiftSendGet_pageStudioL_1 = "show_hgift_send_get|page_studio_l|1";

        String clickHgiftSendGet_pageStudioL_1 = "click_hgift_send_get|page_studio_l|1";

        String showHgiftSendGetTask_pageStudioL = "show_hgift_send_get_task|page_studio_l";

        String clickHchat_pageStudioL = "click_hchat|page_studio_l";

        String clickHanchor_pageStudioL = "click_hanchor|page_studio_l";

        String clickHsendlist_pageStudioL = "click_hsendlist|page_studio_l";

        String clickHanchorRemind_pageStudioL = "click_hanchor_remind|page_studio_l";

        /**
         * The yuchi topay tags carry page_pay and |1.
         */
        String clickYuchiTopay_pagePay_1 = "click_yuchi_topay|page_pay|1";

        String showYuchiTopaySucc_pagePay_1 = "show_yuchi_topay_succ|page_pay|1";

        String showYuchiTopayFail_pagePay_1 = "show_yuchi_topay_fail|page_pay|1";
        /**
         * realverify tags, all with page_realverify and no |1.
         */
        String clickRealverifyNotes_pageRealverify = "click_realverify_notes|page_realverify";
        String clickRealverifyName_pageRealverify = "click_realverify_name|page_realverify";
        String clickRealverifyId_pageRealverify = "click_realverify_id|page_realverify";
        String clickRealverifyUlId_pageRealverify = "click_realverify_ul_id|page_realverify";
        String clickRealverifySubmit_pageRealverify = "click_realverify_submit|page_realverify";
        String clickRealverifyEnterZmrz_pageRealverify = "click_realverify_enter_zmrz|page_realverify";
        String showRealverifySucc_pageRealverify = "show_realverify_succ|page_realverify";
        String showRealverifyFail_pageRealverify = "show_realverify_fail|page_realverify";
        String clickSearchSearch_pageSearch = "click_search_search|page_search";
        String clickSearchClick_pageSearch = "click_search_click|page_search";
        String clickSearchTerm_pageSearch = "click_search_term|page_search";
        String clickSearchClear_pageSearch = "click_search_clear|page_search";
        String clickSearchHot_pageSearch = "click_search_hot|page_search";
        String clickResultType_pageSearch = "click_result_type|page_search";
        String clickResultRoom_pageSearch = "click_result_room|page_search";
        String clickResultHanchor_pageSearch = "click_result_hanchor|page_search";
        String clickHback_pageStudioL = "click_hback|page_studio_l";
        String clickHreload_pageStudioL = "click_hreload|page_studio_l";
        String clickHsharereport_pageStudioL = "click_hsharereport|page_studio_l";
        String showHsharereport_pageStudioL = "show_hsharereport|page_studio_l";
        String clickHsharereportTos_pageStudioL = "click_hsharereport_tos|page_studio_l";
        String showHsharereportSSucc_pageStudioL = "show_hsharereport_s_succ|page_studio_l";
        String showHsharereportSFail_pageStudioL = "show_hsharereport_s_fail|page_studio_l";

        /**
         * The init_page_pay tag carries |1, while other init tags such as
         * init_page_search|page_search do not.
         */
        String initPagePay_pagePay_1 = "init_page_pay|page_pay|1";
        String clickHsendlistWk_pageStudioL = "click_hsendlist_wk|page_studio_l";
        String clickHsendlistAll_pageStudioL = "click_hsendlist_all|page_studio_l";
        String showHbizIcon_pageStudioL = "show_hbiz_icon|page_studio_l";
        String clickHbizIcon_pageStudioL = "click_hbiz_icon|page_studio_l";
        String showNowifiRemind_pageStudioL = "show_nowifi_remind|page_studio_l";
        String clickNowifiContinue_pageStudioL = "click_nowifi_continue|page_studio_l";
        String showNowifiContinueRemind_pageStudioL = "show_nowifi_continue_remind|page_studio_l";
        String clickNowifiStop_pageStudioL = "click_nowifi_stop|page_studio_l";
        String clickNowifiDataplan_pageStudioL = "click_nowifi_dataplan|page_studio_l";
        String showReefaultRemind_pageStudioL = "show_reefault_remind|page_studio_l";
        String clickFreefaultContinue_pageStudioL = "click_freefault_continue|page_studio_l";
        String clickFreefaultCancle_pageStudioL = "click_freefault_cancle|page_studio_l";
        String showBoxOutsideGiftbox_pageStudioL = "show_box_outside_giftbox|page_studio_l";
        String showBoxOutsideGiftwatch_pageStudioL = "show_box_outside_giftwatch|page_studio_l";
        String clickBoxOutsideGiftbox_pageStudioL = "click_box_outside_giftbox|page_studio_l";
        String clickBoxOutsideGiftwatch_pageStudioL = "click_box_outside_giftwatch|page_studio_l";
        String clickHfirstpayRemind_pageStudioL = "click_hfirstpay_remind|page_studio_l";
        String showHfirstpayRemind_pageStudioL = "show_hfirstpay_remind|page_studio_l";
        String clickHfirstpayRemindClose_pageStudioL = "click_hfirstpay_remind_close|page_studio_l";
        String clickHfirstpayRemindNo_pageStudioL = "click_hfirstpay_remind_no|page_studio_l";
        String clickHfirstpayRemindGet_pageStudioL = "click_hfirstpay_remind_get|page_studio_l";
        String clickFback_pageStudioL = "click_fback|page_studio_l";
        String clickFclar_pageStudioL = "click_fclar|page_studio_l";
        String showFclar_pageStudioL = "show_fclar|page_studio_l";
        String clickFclarSetting_pageStudioL = "click_fclar_setting|page_studio_l";
        String clickFshare_pageStudioL = "click_fshare|page_studio_l";
        String showFshare_pageStudioL = "show_fshare|page_studio_l";
        String clickFshareToshare_pageStudioL = "click_fshare_toshare|page_studio_l";
        String showFshareSucc_pageStudioL = "show_fshare_succ|page_studio_l";
        String showFshareFail_pageStudioL = "show_fshare_fail|page_studio_l";
        String clickFfollow_pageStudioL = "click_ffollow|page_studio_l";
        String showFfollowRemind_pageStudioL = "show_ffollow_remind|page_studio_l";
        String clickFfollowRemindFollow_pageStudioL = "click_ffollow_remind_follow|page_studio_l";
        String clickFmaskGift_pageStudioL = "click_fmask_gift|page_studio_l";
        String clickFsetting_pageStudioL = "click_fsetting|page_studio_l";
        String showFsetting_pageStudioL = "show_fsetting|page_studio_l";
        String clickFsettingSwitchplayer_pageStudioL = "click_fsetting_switchplayer|page_studio_l";
        String clickFsettingTran_pageStudioL = "click_fsetting_tran|page_studio_l";
        String clickFsettingFont_pageStudioL = "click_fsetting_font|page_studio_l";
        String clickFsettingScri_pageStudioL = "click_fsetting_scri|page_studio_l";
        String clickFsettingRatio_pageStudioL = "click_fsetting_ratio|page_studio_l";
        String clickFsettingPos_pageStudioL = "click_fsetting_pos|page_studio_l";
        String clickFsettingSleep_pageStudioL = "click_fsetting_sleep|page_studio_l";
        /**
         * clickFgift_pageStudioL_1 starts the fgift run, which carries |1 except the balance and
         * send_get_task tags.
         */
        String clickFgift_pageStudioL_1 = "click_fgift|page_studio_l|1";
        /**
         * One action, two pages: show_msg_sysradio|page_studio_p and
         * show_msg_sysradio|page_studio_l.
         */
        String showMsgSysradio_pageStudioP = "show_msg_sysradio|page_studio_p";
        String showMsgSysradio_pageStudioL = "show_msg_sysradio|page_studio_l";
        String showFgift_pageStudioL_1 = "show_fgift|page_studio_l|1";
        String clickFgiftSend_pageStudioL_1 = "click_fgift_send|page_studio_l|1";
        String showFgiftSendsucc_pageStudioL_1 = "show_fgift_sendsucc|page_studio_l|1";
        String showFgiftSendfail_pageStudioL_1 = "show_fgift_sendfail|page_studio_l|1";
        String showFgiftSendGet_pageStudioL_1 = "show_fgift_send_get|page_studio_l|1";
        String clickFgiftSendGet_pageStudioL_1 = "click_fgift_send_get|page_studio_l|1";
        String showFgiftSendGetTask_pageStudioL = "show_fgift_send_get_task|page_studio_l";
        String clickFgiftBalance_pageStudioL = "click_fgift_balance|page_studio_l";
        String clickFlock_pageStudioL = "click_flock|page_studio_l";
        String clickFmsgWord_pageStudioL = "click_fmsg_word|page_studio_l";

        String showFmsgWord_pageStudioL = "show_fmsg_word|page_studio_l";
        String clickFmsgSend_pageStudioL = "click_fmsg_send|page_studio_l";
        String clickFmsgOn_pageStudioL = "click_fmsg_on|page_studio_l";
        String clickFlist_pageStudioL = "click_flist|page_studio_l";
        String showFlist_pageStudioL = "show_flist|page_studio_l";
        String clickFlistRoom_pageStudioL = "click_flist_room|page_studio_l";
        String clickFreload_pageStudioL = "click_freload|page_studio_l";
        String clickFywonline_pageStudioL = "click_fywonline|page_studio_l";
        String showFywonline_pageStudioL = "show_fywonline|page_studio_l";
        String clickFywonlineCode_pageStudioL = "click_fywonline_code|page_studio_l";
        String clickFywonlineNewcode_pageStudioL = "click_fywonline_newcode|page_studio_l";
        String showFywonlineCodephone_pageStudioL = "show_fywonline_codephone|page_studio_l";
        String showFywonlineSucc_pageStudioL = "show_fywonline_succ|page_studio_l";
        String showFywonlineFail_pageStudioL = "show_fywonline_fail|page_studio_l";
        String showFshareRemind_pageStudioL = "show_fshare_remind|page_studio_l";
        String clickFshareRemindS_pageStudioL = "click_fshare_remind_s|page_studio_l";
        String showFshareRemindSucc_pageStudioL = "show_fshare_remind_succ|page_studio_l";
        String showFshareRemindFail_pageStudioL = "show_fshare_remind_fail|page_studio_l";

        String clickFshareRemindClose_pageStudioL = "click_fshare_remind_close|page_studio_l";
        String clickFshareRemindNo_pageStudioL = "click_fshare_remind_no|page_studio_l";
        String showFbizIcon_pageStudioL = "show_fbiz_icon|page_studio_l";
        String clickFbizIcon_pageStudioL = "click_fbiz_icon|page_studio_l";
        /**
         * init_page_studio_l|page_studio_l repeats the page stem in both segments, as other init
         * tags do.
         */
        String initPageStudioL_pageStudioL = "init_page_studio_l|page_studio_l";
        /**
         * These pbiz and pfirstpay tags carry page_studio_p, while the hbiz, ffirstpay and
         * hfirstpay ones carry page_studio_l.
         */
        String clickPbizIcon_pageStudioP = "click_pbiz_icon|page_studio_p";
        String showPbizIconGame_pageStudioP = "show_pbiz_icon_game|page_studio_p";
        String clickPfirstpayRemind_pageStudioP = "click_pfirstpay_remind|page_studio_p";
        String showPfirstpayRemind_pageStudioP = "show_pfirstpay_remind|page_studio_p";
        String clickPfirstpayRemindClose_pageStudioP = "click_pfirstpay_remind_close|page_studio_p";
        String showHbizIconGame_pageStudioL = "show_hbiz_icon_game|page_studio_l";
        String clickFfirstpayRemindGet_pageStudioL = "click_ffirstpay_remind_get|page_studio_l";
        String showFfirstpayRemind_pageStudioL = "show_ffirstpay_remind|page_studio_l";
        String clickFfirstpayRemindClose_pageStudioL = "click_ffirstpay_remind_close|page_studio_l";
        String clickFfirstpayRemindNo_pageStudioL = "click_ffirstpay_remind_no|page_studio_l";

        String initPageSearch_pageSearch = "init_page_search|page_search";

        String clickPfirstpayRemindNo_pageStudioP = "click_pfirstpay_remind_no|page_studio_p";
        String clickPfirstpayRemindGet_pageStudioP = "click_pfirstpay_remind_get|page_studio_p";

        String clickHistoryNowliveRoom_pageHistory = "click_history_nowlive_room|page_history";

        String clickHistoryNotliveRoom_pageHistory = "click_history_notlive_room|page_history";
        /**
         * The live setup tags carry page_pliveset.
         */
        String clickLiveMore_pagePliveset = "click_live_more|page_pliveset";

        String clickLiveMoreInform_pagePliveset = "click_live_more_inform|page_pliveset";
        String clickLiveMoreBps_pagePliveset = "click_live_more_bps|page_pliveset";
        String clickLiveMoreResolution_pagePliveset = "click_live_more_resolution|page_pliveset";
        String clickLiveMoreFps_pagePliveset = "click_live_more_fps|page_pliveset";
        String clickLiveMoreSavevideo_pagePliveset = "click_live_more_savevideo|page_pliveset";
        String clickLiveMoreComplete_pagePliveset = "click_live_more_complete|page_pliveset";
        String clickLiveMoreBack_pagePliveset = "click_live_more_back|page_pliveset";
        String clickLiveMoreBackGiveup_pagePliveset = "click_live_more_back_giveup|page_pliveset";
        String clickLiveMoreBackContinue_pagePliveset = "click_live_more_back_continue|page_pliveset";
        String clickLiveTitle_pagePliveset = "click_live_title|page_pliveset";
        String showLiveTitle_pagePliveset = "show_live_title|page_pliveset";
        String clickLiveTitleModify_pagePliveset = "click_live_title_modify|page_pliveset";
        String clickLiveTitleModifySubmit_pagePliveset = "click_live_title_modify_submit|page_pliveset";
        String showLiveTitleModifySucc_pagePliveset = "show_live_title_modify_succ|page_pliveset";
        String showLiveTitleModifyFail_pagePliveset = "show_live_title_modify_fail|page_pliveset";
        String clickLiveTitleClose_pagePliveset = "click_live_title_close|page_pliveset";
        String clickLivePtype_pagePliveset = "click_live_ptype|page_pliveset";
        String clickLivePtypeBeauty_pagePliveset = "click_live_ptype_beauty|page_pliveset";
        String clickLivePtypeCam_pagePliveset = "click_live_ptype_cam|page_pliveset";
        String clickLivePtypeBack_pagePliveset = "click_live_ptype_back|page_pliveset";
        String clickLivePtypeClose_pagePliveset = "click_live_ptype_close|page_pliveset";

        /**
         * page_studio_p tags for close, avatar, sendlist, msg and share. The avatar_avatar and
         * avatar_homepage actions also have page_studio_l tags here.
         */
        String clickPclose_pageStudioP = "click_pclose|page_studio_p";
        String clickPavatar_pageStudioP = "click_pavatar|page_studio_p";
        String showPavatar_pageStudioP = "show_pavatar|page_studio_p";
        String clickPavatarReport_pageStudioP = "click_pavatar_report|page_studio_p";
        String clickAvatarAvatar_pageStudioP = "click_avatar_avatar|page_studio_p";
        String clickAvatarHomepage_pageStudioP = "click_avatar_homepage|page_studio_p";
        String clickAvatarAvatar_pageStudioL = "click_avatar_avatar|page_studio_l";
        String clickAvatarHomepage_pageStudioL = "click_avatar_homepage|page_studio_l";
        String showPavatarReportSucc_pageStudioP = "show_pavatar_report_succ|page_studio_p";
        String showPavatarReportFail_pageStudioP = "show_pavatar_report_fail|page_studio_p";
        String clickPavatarReportClose_pageStudioP = "click_pavatar_report_close|page_studio_p";
        String clickPavatarFollow_pageStudioP = "click_pavatar_follow|page_studio_p";
        String clickPavatarClose_pageStudioP = "click_pavatar_close|page_studio_p";
        String clickPfollow_pageStudioP = "click_pfollow|page_studio_p";
        String clickPmsgnameTopavatar_pageStudioP = "click_pmsgname_topavatar|page_studio_p";
        String clickPsendlist_pageStudioP = "click_psendlist|page_studio_p";
        String showPsendlist_pageStudioP = "show_psendlist|page_studio_p";
        String clickPsendlistWk_pageStudioP = "click_psendlist_wk|page_studio_p";
        String clickPsendlistWkName_pageStudioP = "click_psendlist_wk_name|page_studio_p";
        String clickPsendlistAll_pageStudioP = "click_psendlist_all|page_studio_p";
        String clickPsendlistAllName_pageStudioP = "click_psendlist_all_name|page_studio_p";

        String clickPsendlistClose_pageStudioP = "click_psendlist_close|page_studio_p";

        String clickPmsg_pageStudioP = "click_pmsg|page_studio_p";

        String clickPmsgRadia_pageStudioP = "click_pmsg_radia|page_studio_p";

        String clickPmsgSend_pageStudioP = "click_pmsg_send|page_studio_p";

        String showPmsgSendradiaPay_pageStudioP = "show_pmsg_sendradia_pay|page_studio_p";

        String clickPshare_pageStudioP = "click_pshare|page_studio_p";

        String showPshare_pageStudioP = "show_pshare|page_studio_p";

        String clickPshareTos_pageStudioP = "click_pshare_tos|page_studio_p";

        String showPshareSucc_pageStudioP = "show_pshare_succ|page_studio_p";

        String showPshareFail_pageStudioP = "show_pshare_fail|page_studio_p";

        /**
         * pgift tags with |1 are click, show, send, send_get, sendsucc and sendfail; balance,
         * show_pgift_send_get and send_get_task have no |1.
         */
        String clickPgift_pageStudioP_1 = "click_pgift|page_studio_p|1";

        String showPgift_pageStudioP_1 = "show_pgift|page_studio_p|1";

        String clickPgiftBalance_pageStudioP = "click_pgift_balance|page_studio_p";

        String clickPgiftSend_pageStudioP_1 = "click_pgift_send|page_studio_p|1";

        String showPgiftSendGet_pageStudioP = "show_pgift_send_get|page_studio_p";

        String clickPgiftSendGet_pageStudioP_1 = "click_pgift_send_get|page_studio_p|1";

        String showPgiftSendGetTask_pageStudioP = "show_pgift_send_get_task|page_studio_p";

        String showPgiftSendsucc_pageStudioP_1 = "show_pgift_sendsucc|page_studio_p|1";

        String showPgiftSendfail_pageStudioP_1 = "show_pgift_sendfail|page_studio_p|1";

        /**
         * click_ppraise|page_studio_p|1, spelled with two p's as in ActionCode.
         */
        String clickPppraise_pageStudioP_1 = "click_ppraise|page_studio_p|1";
        String showPend_pageStudioP = "show_pend|page_studio_p";

        String clickPendShareToshar_pageStudioP = "click_pend_share_toshar|page_studio_p";

        String showPendShareSucc_pageStudioP = "show_pend_share_succ|page_studio_p";

        String showPendShareFail_pageStudioP = "show_pend_share_fail|page_studio_p";

        String clickPlmove_pageStudioP = "click_plmove|page_studio_p";

        String showPbizIcon_pageStudioP = "show_pbiz_icon|page_studio_p";

        String initPageStudioP_pageStudioP = "init_page_studio_p|page_studio_p";
        /**
         * The nname tags carry page_my.
         */
        String clickMemNnameNew_pageMy = "click_mem_nname_new|page_my";
        String clickMemNnameGetVoicecode_pageMy = "click_mem_nname_get_voicecode|page_my";
        String clickMemNnameVoicecode_pageMy = "click_mem_nname_voicecode|page_my";
        String clickMemNnameFinish_pageMy = "click_mem_nname_finish|page_my";
        String showMemNnameFinishSucc_pageMy = "show_mem_nname_finish_succ|page_my";
        String showMemNnameFinishFail_pageMy = "show_mem_nname_finish_fail|page_my";
        String clickMemNnamePay_pageMy = "click_mem_nname_pay|page_my";

        String showMemNnamePayRemind_pageMy = "show_mem_nname_pay_remind|page_my";

        String clickMemNnamePayCfm_pageMy = "click_mem_nname_pay_cfm|page_my";

        String clickFywonlineActImage_pageStudioL = "click_fywonline_act_image|page_studio_l";

        /**
         * add_group tags: hanchor with page_studio_l and pavatar with page_studio_p.
         */
        String clickHanchorAddGroup_pageStudioL = "click_hanchor_add_group|page_studio_l";
        String showHanchorAddGroupSucc_pageStudioL = "show_hanchor_add_group_succ|page_studio_l";
        String showHanchorAddGroupFail_pageStudioL = "show_hanchor_add_group_fail|page_studio_l";

        String clickPavatarAddGroup_pageStudioP = "click_pavatar_add_group|page_studio_p";

        String showPavatarAddGroupSucc_pageStudioP = "show_pavatar_add_group_succ|page_studio_p";
        String showPavatarAddGroupFail_pageStudioP = "show_pavatar_add_group_fail|page_studio_p";

        String showStartupFigure_comModule = "show_startup_figure|com_module";

        String clickResultTag_pageSearch = "click_result_tag|page_search";

        /**
         * Mirror tags use page_live_anchor, while the resolution tags just below use
         * page_pliveset.
         */
        String clickLiveLtypeMirror_pageLiveAnchor = "click_live_ltype_mirror|page_live_anchor";
        String clickLivePtypeMirror_pageLiveAnchor = "click_live_ptype_mirror|page_live_anchor";
        String clickLiveLtypeResolution_pagePliveset = "click_live_ltype_resolution|page_pliveset";
        String clickLivePtypeResolution_pagePliveset = "click_live_ptype_resolution|page_pliveset";

        String clickHsharereportChange_pageStudioL = "click_hsharereport_change|page_studio_l";

        String clickFshareChange_pageStudioL = "click_fshare_change|page_studio_l";


        String clickPshareChange_pageStudioP = "click_pshare_change|page_studio_p";

        String clickWatchFootpoint_pageStudioP = "click_watch_footpoint|page_studio_p";

        /**
         * click_class and click_class_tag also have page_video tags further down.
         */
        String clickClass_pageHome = "click_class|page_home";

        String clickClassTag_pageHome = "click_class_tag|page_home";
        String clickClassTagAll_pageHome = "click_class_tag_all|page_home";

        String clickClassHot_pageHome = "click_class_hot|page_home";
        /**
         * These ptype and ltype setup tags carry page_pliveset.
         */
        String clickLivePtypeAddcover_pagePliveset = "click_live_ptype_addcover|page_pliveset";
        String clickLivePtypeCoverstandard_pagePliveset = "click_live_ptype_coverstandard|page_pliveset";
        String clickLivePtypeShare_pagePliveset = "click_live_ptype_share|page_pliveset";

        String clickLivePtypeStart_pagePliveset = "click_live_ptype_start|page_pliveset";

        String clickLivePtypeNewUpload_pagePliveset = "click_live_ptype_new_upload|page_pliveset";

        String clickLivePtypeOldUpload_pagePliveset = "click_live_ptype_old_upload|page_pliveset";

        String clickLivePtypeOldLive_pagePliveset = "click_live_ptype_old_live|page_pliveset";

        String clickLiveLtype_pagePliveset = "click_live_ltype|page_pliveset";

        String clickLiveLtypeBeauty_pagePliveset = "click_live_ltype_beauty|page_pliveset";
        String clickLiveLtypeCam_pagePliveset = "click_live_ltype_cam|page_pliveset";
        String clickLiveLtypeBack_pagePliveset = "click_live_ltype_back|page_pliveset";
        String clickLiveLtypeClose_pagePliveset = "click_live_ltype_close|page_pliveset";
        String clickLiveLtypeTagsel_pagePliveset = "click_live_ltype_tagsel|page_pliveset";
        String clickLiveLtypeStart_pagePliveset = "click_live_ltype_start|page_pliveset";
        String clickLiveLtypeShare_pagePliveset = "click_live_ltype_share|page_pliveset";

        String clickLiveStype_pagePliveset = "click_live_stype|page_pliveset";
        String clickLiveStypeBack_pagePliveset = "click_live_stype_back|page_pliveset";

        String clickMdseBuyTab_pageStudioL = "click_mdse_buy_tab|page_studio_l";

        String showMdseList_pageStudioL = "show_mdse_list|page_studio_l";

        String clickMdseList_pageStudioL = "click_mdse_list|page_studio_l";

        String clickMemNname_pageMy = "click_mem_nname|page_my";

        String initPageHistory_pageHistory = "init_page_history|page_history";

        /**
         * click_open_video_tophone has two tags, one for page_home and one for page_my.
         */
        String clickOpenVideoHome_pageHome = "click_open_video_home|page_home";
        String clickOpenVideoMy_pageMy = "click_open_video_my|page_my";
        String clickOpenVideoTophone_pageHome = "click_open_video_tophone|page_home";
        String clickOpenVideoTophone_pageMy = "click_open_video_tophone|page_my";
        /**
         * The page_vrecord tags; init_page_record|page_vrecord has different stems in its two
         * segments.
         */
        String clickRecordSsel_pageVrecord = "click_record_ssel|page_vrecord";
        String initPageRecord_pageVrecord = "init_page_record|page_vrecord";
        String clickRecordStart_pageVrecord = "click_record_start|page_vrecord";
        String clickRecordClip_pageVrecord = "click_record_clip|page_vrecord";
        String clickRecordEditPublish_pageVrecord = "click_record_edit_publish|page_vrecord";
        String clickRecordEditGiveup_pageVrecord = "click_record_edit_giveup|page_vrecord";

        /**
         * Follow and order tags use page_follow; the anchor inform/relate/hot tags use
         * page_studio_l.
         */
        String clickFollow_pageFollow = "click_follow|page_follow";
        String clickVideot_pageFollow = "click_videot|page_follow";
        String clickOrder_pageFollow = "click_order|page_follow";
        String clickOrderAuthor_pageFollow = "click_order_author|page_follow";
        String clickOrderVideo_pageFollow = "click_order_video|page_follow";
        String clickAnchorInform_pageStudioL = "click_anchor_inform|page_studio_l";
        String clickAnchorRelate_pageStudioL = "click_anchor_relate|page_studio_l";
        String clickAnchorHot_pageStudioL = "click_anchor_hot|page_studio_l";
        /**
         * The page_studio_v tags for init, report, fullscreen, msg_send and the title actions.
         */
        String initPageStudioV_pageStudioV = "init_page_studio_v|page_studio_v";
        String clickVideoReport_pageStudioV = "click_video_report|page_studio_v";
        String clickVideoFullscreen_pageStudioV = "click_video_fullscreen|page_studio_v";
        String clickVideoMsgSend_pageStudioV = "click_video_msg_send|page_studio_v";
        String clickTitleShare_pageStudioV = "click_title_share|page_studio_v";
        String clickTitleShareTos_pageStudioV = "click_title_share_tos|page_studio_v";
        String clickTitleDesc_pageStudioV = "click_title_desc|page_studio_v";
        String clickTitleAuthor_pageStudioV = "click_title_author|page_studio_v";
        String clickTitleOrder_pageStudioV = "click_title_order|page_studio_v";
        String clickWatchFootpointRoom_pageStudioP = "click_watch_footpoint_room|page_studio_p";
        String clickClassHotMore_pageHome = "click_class_hot_more|page_home";
        String clickClassHotRoom_pageHome = "click_class_hot_room|page_home";
        String clickClassPublic_pageHome = "click_class_public|page_home";
        String clickClassPublicMore_pageHome = "click_class_public_more|page_home";
        String clickClassPublicRoom_pageHome = "click_class_public_room|page_home";
        /**
         * These page_video tags reuse actions that also have page_home tags, such as click_class,
         * or are page_video only, such as click_recom_tag_more|page_video.
         */
        String clickClass_pageVideo = "click_class|page_video";
        String clickClassTag_pageVideo = "click_class_tag|page_video";
        String clickRecomTagMore_pageVideo = "click_recom_tag_more|page_video";

        String clickRedenvelop_pageStudioL = "click_redenvelop|page_studio_l";
        String showRedenvelop_pageStudioL = "show_redenvelop|page_studio_l";

        String showPageVideo_pageVideo="show_page_video|page_video";

        String clickNaviVideo_pageVideo = "click_navi_video|page_video";
        String clickRecomSlideVideo_pageVideo = "click_recom_slide_video|page_video";
        String clickRecommendRecomHotVideo_pageVideo = "click_recommend_recom_hot_video|page_video";
        String clickRecomHotChange_pageVideo = "click_recom_hot_change|page_video";
        String clickRecomHotList_pageVideo = "click_recom_hot_list|page_video";
        String clickRecomHotListSwitch_pageVideo = "click_recom_hot_list_switch|page_video";
        String clickRecomTagVideo_pageVideo = "click_recom_tag_video|page_video";
        String clickRecomTagColumn_pageVideo = "click_recom_tag_column|page_video";
        String clickRecomAuthor_pageVideo = "click_recom_author|page_video";
        String clickClassAll_pageVideo = "click_class_all|page_video";
        String clickClassAllVideo_pageVideo = "click_class_all_video|page_video";
        String clickClassTagVideo_pageVideo = "click_class_tag_video|page_video";
        String clickClassSel_pageVideo = "click_class_sel|page_video";
        String clickClassSelAll_pageVideo = "click_class_sel_all|page_video";
        String clickClassSelTag_pageVideo = "click_class_sel_tag|page_video";
        String clickClassSelSelect_pageVideo = "click_class_sel_select|page_video";


        /**
         * click_open and show_open_video each have page_home and page_my tags.
         */
        String clickOpen_pageHome = "click_open|page_home";
        String clickOpen_pageMy = "click_open|page_my";
        String showOpenVideo_pageHome = "show_open_video|page_home";
        String showOpenVideo_pageMy = "show_open_video|page_my";

        String clickVideoFshare_pageStudioV = "click_video_fshare|page_studio_v";
        String clickVideoFshareTos_pageStudioV = "click_video_fshare_tos|page_studio_v";
        String initPageAuthor_pageAuthor = "init_page_author|page_author";
        String clickAuthorOrder_pageAuthor = "click_author_order|page_author";
        String clickAuthorRoom_pageAuthor = "click_author_room|page_author";
        String clickAuthorVideo_pageAuthor = "click_author_video|page_author";



        /**
         * click_video|page_my pairs the general click_video action with page_my.
         */
        String clickVideo_pageMy = "click_video|page_my";

        String clickLiveEndShare_pagePliveset = "click_live_end_share|page_pliveset";

        /**
         * The myvideo tags carry page_my.
         */
        String clickMyvideoApply_pageMy ="click_myvideo_apply|page_my";
        String clickMyvideoSubmit_pageMy ="click_myvideo_submit|page_my";
        String clickMyvideoShare_pageMy ="click_myvideo_share|page_my";
        String clickMyvideoShareTos_pageMy ="click_myvideo_share_tos|page_my";

        String showLiveEndShareSucc_pagePliveset = "show_live_end_share_succ|page_pliveset";
        String showLiveEndShareFail_pagePliveset = "show_live_end_share_fail|page_pliveset";
        String clickLiveEndPback_pagePliveset = "click_live_end_pback|page_pliveset";
        String clickLiveEndUpload_pagePliveset = "click_live_end_upload|page_pliveset";
        String initPageRealverify_pageRealverify = "init_page_realverify|page_realverify";

        /**
         * These result tags use page_search; the close-live tags use page_live_anchor.
         */
        String clickResultClassify_pageSearch="click_result_classify|page_search";
        String clickResultVideo_pageSearch="click_result_video|page_search";
        String clickResultAuthor_pageSearch="click_result_author|page_search";
        String showExcCloseLive_pageLiveAnchor="show_exc_close_live|page_live_anchor";
        String clickCloseLive_pageLiveAnchor="click_close_live|page_live_anchor";
        String clickMsgpushRoomJump_pageLiveAnchor="click_msgpush_room_jump|page_live_anchor";
        String clickLiveYwbox_pageStudioL="click_live_ywbox|page_studio_l";
        String clickTicket_pageStudioL="click_ticket|page_studio_l";
        String clickAnchorRecruit_pageMy="click_anchor_recruit|page_my";
        String clickVideoCollect_pageStudioV="click_video_collect|page_studio_v";
        String clickVideocollect_pageMy="click_videocollect|page_my";
        String clickOrderLogin_pageFollow="click_order_login|page_follow";
        String showLiveDeco_pageStudioL="show_live_deco|page_studio_l";
        String clickPreload_pageStudioP="click_preload|page_studio_p";
        String clickFpause_pageStudioL="click_fpause|page_studio_l";
        String clickGamecGiftbagGet_pageMy="click_gamec_giftbag_get|page_my";
        String clickMsgUsernameSel_pageStudioL="click_msg_username_sel|page_studio_l";
        String clickOutsideNoblebroadcast_pageStudioL="click_outside_noblebroadcast|page_studio_l";
        /**
         * The usercard tags use com_module, unlike the page_studio_l tags around them.
         */
        String showUsercard_comModule="show_usercard|com_module";
        String clickUsercardNoble_comModule="click_usercard_noble|com_module";
        String showRecommendHrecomVideo_pageStudioV = "show_recommend_hrecom_video|page_studio_v";
        String clickRecommendHrecomVideo_pageStudioV = "click_recommend_hrecom_video|page_studio_v";
        String showRecommendRrecomRoom_pageStudioV = "show_recommend_rrecom_room|page_studio_v";
        String clickRecommendRrecomRoom_pageStudioV = "click_recommend_rrecom_room|page_studio_v";
        String showRecommendVrecomVideo_pageStudioL = "show_recommend_vrecom_video|page_studio_l";
        String initPageLiveset_pagePliveset = "init_page_liveset|page_pliveset";

        /**
         * The bag tags carry page_studio_l and |1.
         */
        String clickBag_pageStudioL_1 = "click_bag|page_studio_l|1";
        String clickBagSend_pageStudioL_1 = "click_bag_send|page_studio_l|1";
        String clickRecommendVrecomVideo_pageStudioL = "click_recommend_vrecom_video|page_studio_l";

        String clickAnchorIncome_pageMy = "click_anchor_income|page_my";
        String clickAnchorRank_pageMy = "click_anchor_rank|page_my";
        String clickGameH5game_pageMy = "click_game_h5game|page_my";
        String clickGameH5gameSel_pageMy = "click_game_h5game_sel|page_my";
        String clickFollowMyRoom_pageFollow = "click_follow_my_room|page_follow";
        String clickNaviPrmsg_pageHome = "click_navi_prmsg|page_home";

        String clickHanchorPrmsg_pageStudioL = "click_hanchor_prmsg|page_studio_l";
        String clickPavatarPrmsg_pageStudioP = "click_pavatar_prmsg|page_studio_p";
        String clickUsercardPrmsg_pageStudioL = "click_usercard_prmsg|page_studio_l";
        String clickVideoRoom_pageStudioV = "click_video_room|page_studio_v";
        /**
         * prf_plugflow_report|page_live_anchor, the prf_ action with its page.
         */
        String prfPlugflowReport_pageLiveAnchor = "prf_plugflow_report|page_live_anchor";
        String showAd_pageStudioL = "show_ad|page_studio_l";
        String clickAd_pageStudioL = "click_ad|page_studio_l";
        String startupGetPosition_comModule = "startup_get_position|com_module";
        String clickHanchorRank_pageStudioL = "click_hanchor_rank|page_studio_l";
        String clickRank_pageMy = "click_rank|page_my";
        /**
         * The rank tags carry page_ranklist.
         */
        String clickRankTtype_pageRanklist = "click_rank_ttype|page_ranklist";
        String clickRankCate_pageRanklist = "click_rank_cate|page_ranklist";
        String clickRankUtype_pageRanklist = "click_rank_utype|page_ranklist";
        String clickRankAnchorRoom_pageRanklist = "click_rank_anchor_room|page_ranklist";
        String clickRankAnchorHomepage_pageRanklist = "click_rank_anchor_homepage|page_ranklist";
        String clickRankUser_pageRanklist = "click_rank_user|page_ranklist";
        String clickRankAnchorAllfollow_pageRanklist = "click_rank_anchor_allfollow|page_ranklist";
        String clickRankAnchorFollow_pageRanklist = "click_rank_anchor_follow|page_ranklist";
        String clickRankAnchorFollowCancel_pageRanklist = "click_rank_anchor_follow_cancel|page_ranklist";
        String initPageRanklist_pageRanklist = "init_page_ranklist|page_ranklist";
        String initPageRiselist_pageRiselist = "init_page_riselist|page_riselist";
        String clickRecomRiselistMoreType_pageRiselist = "click_recom_riselist_more_type|page_riselist";
        String clickRecomRiselistMoreVideo_pageRiselist = "click_recom_riselist_more_video|page_riselist";

        /**
         * push_remind tags use com_module.
         */
        String showPushRemind_comModule = "show_push_remind|com_module";
        String clickPushRemind_comModule = "click_push_remind|com_module";
        String clickTagNearbytype_pageLive="click_tag_nearbytype|page_live";
        String clickAnchorliveShare_pageLiveAnchor="click_anchorlive_share|page_live_anchor";
        String clickLiveendFollow_pageStudioL="click_liveend_follow|page_studio_l";
        String clickLiveendStay_pageStudioL="click_liveend_stay|page_studio_l";
        String clickPendFollow_pageStudioP="click_pend_follow|page_studio_p";

        String clickPendAvatar_pageStudioP="click_pend_avatar|page_studio_p";
        String clickPendHomepage_pageStudioP="click_pend_homepage|page_studio_p";
        String clickPendChat_pageStudioP="click_pend_chat|page_studio_p";
        String showRecommendLiveendVideo_pageStudioL = "show_recommend_liveend_video|page_studio_l";
        String clickRecommendLiveendVideo_pageStudioL = "click_recommend_liveend_video|page_studio_l";
        String showRecommendLiveendRoom_pageStudioL = "show_recommend_liveend_room|page_studio_l";
        String clickRecommendLiveendRoom_pageStudioL = "click_recommend_liveend_room|page_studio_l";
        String showRecommendVideoendVideo_pageStudioV = "show_recommend_videoend_video|page_studio_v";
        String clickRecommendVideoendVideo_pageStudioV = "click_recommend_videoend_video|page_studio_v";
        String clickVideoendOrder_pageStudioV="click_videoend_order|page_studio_v";
        String clickVideoendShare_pageStudioV="click_videoend_share|page_studio_v";
        String clickVideoendReplay_pageStudioV="click_videoend_replay|page_studio_v";
        String clickVideoendCollect_pageStudioV="click_videoend_collect|page_studio_v";

        /**
         * The bag send outcome tags carry |1, matching clickBag and clickBagSend.
         */
        String showBagSendSucc_pageStudioL_1 = "show_bag_send_succ|page_studio_l|1";
        String showBagSendFail_pageStudioL_1 = "show_bag_send_fail|page_studio_l|1";

        String clickSettingPlayerFloating_pageMy = "click_setting_player_floating|page_my";
        String clickFloatplayClose_comModule = "click_floatplay_close|com_module";
        String clickInstealthSetting_pageMy = "click_instealth_setting|page_my";
        String clickSettingPlayerBackstage_pageMy = "click_setting_player_backstage|page_my";
        String clickCateTagNearbytype_pageLive="click_cate_tag_nearbytype|page_live";
        String clickCateNearbytype_pageLive="click_cate_nearbytype|page_live";
        /**
         * The recommend_recom_video and recom_video tags use page_video.
         */
        String showRecommendRecomVideo_pageVideo="show_recommend_recom_video|page_video";
        String clickRecommendRecomVideo_pageVideo="click_recommend_recom_video|page_video";
        String clickRecommendRecomVideoMsg_pageVideo="click_recommend_recom_video_msg|page_video";

        String clickRecomVideoShare_pageVideo="click_recom_video_share|page_video";
        String clickRecomVideoFullscreen_pageVideo="click_recom_video_fullscreen|page_video";
        String clickRecomVideoAvatar_pageVideo="click_recom_video_avatar|page_video";
        String clickRecomRiselistVideo_pageVideo="click_recom_riselist_video|page_video";
        String clickRecomRiselistMore_pageVideo="click_recom_riselist_more|page_video";

        String clickRecomSlide_pageVideo="click_recom_slide|page_video";
        /**
         * click_navi_search|page_video; the same action also has click_navi_search|com_module
         * among the last tags.
         */
        String clickNaviSearch_pageVideo="click_navi_search|page_video";
        String showRecommendRecomHotVideo_pageVideo="show_recommend_recom_hot_video|page_video";

        String showMrichRemind_pagePliveset="show_mrich_remind|page_pliveset";

        String clickMrichRemindToset_pagePliveset="click_mrich_remind_toset|page_pliveset";

        String clickMrichRemindKnown_pagePliveset="click_mrich_remind_known|page_pliveset";

        String clickAnchorMrich_pageMy="click_anchor_mrich|page_my";

        String clickLiveEndChsetting_pagePliveset="click_live_end_chsetting|page_pliveset";

        String showMrichAnchorgetRemind_pageStudioL = "show_mrich_anchorget_remind|page_studio_l";

        /**
         * click_navi_discovery|com_module, unlike show_page_discovery|page_discovery just below.
         */
        String clickNaviDiscovery_comModule="click_navi_discovery|com_module";
        String showPageDiscovery_pageDiscovery="show_page_discovery|page_discovery";

        String showRecommendDiscoveryHotvVideo_pageDiscovery = "show_recommend_discovery_hotv_video|page_discovery";
        String clickRecommendDiscoveryHotvVideo_pageDiscovery = "click_recommend_discovery_hotv_video|page_discovery";

        String clickDiscoveryHotvMore_pageDiscovery="click_discovery_hotv_more|page_discovery";

        String clickDiscoveryYubaPost_pageDiscovery="click_discovery_yuba_post|page_discovery";

        String clickDiscoveryYubaMore_pageDiscovery="click_discovery_yuba_more|page_discovery";

        String clickHistoryVideo_pageHistory = "click_history_video|page_history";
        String startupBackDisplay_comModule = "startup_back_display|com_module";
        String clickVideocollectVideo_pageMy = "click_videocollect_video|page_my";
        String clickVideoUploadVideo_pageMy = "click_video_upload_video|page_my";

        String clickSettingSystemAutoupload_pageMy="click_setting_system_autoupload|page_my";
        String clickAnchorLbackset_pageMy="click_anchor_lbackset|page_my";
        /**
         * The register tags use page_home, except click_task_register|page_my.
         */
        String showHomeRegister_pageHome="show_home_register|page_home";

        String clickHomeRegister_pageHome="click_home_register|page_home";
        String clickTaskRegister_pageMy="click_task_register|page_my";
        String clickHomeRegisterClose_pageHome="click_home_register_close|page_home";
        String clickRecomRank_pageHome="click_recom_rank|page_home";
        String clickRecomPrmsg_pageHome="click_recom_prmsg|page_home";
        String clickRecomAct_pageHome="click_recom_act|page_home";
        String clickRecomAlllive_pageHome="click_recom_alllive|page_home";


        String clickHlive_pageStudioL="click_hlive|page_studio_l";

        String clickHliveGuesslRoom_pageStudioL="click_hlive_guessl_room|page_studio_l";

        String clickHanchorTeam_pageStudioL="click_hanchor_team|page_studio_l";

        String clickHchatBannerFollow_pageStudioL="click_hchat_banner_follow|page_studio_l";
        String clickHchatBannerFollowMore_pageStudioL="click_hchat_banner_follow_more|page_studio_l";
        String clickHshare_pageStudioL="click_hshare|page_studio_l";
        String clickHshareToshare_pageStudioL="click_hshare_toshare|page_studio_l";
        String showHshareSucc_pageStudioL="show_hshare_succ|page_studio_l";
        String showHshareFail_pageStudioL="show_hshare_fail|page_studio_l";

        String showLremindFollow_pageStudioL="show_lremind_follow|page_studio_l";
        String clickLremindFollow_pageStudioL="click_lremind_follow|page_studio_l";
        String clickLremindFollowNo_pageStudioL="click_lremind_follow_no|page_studio_l";

        String clickWeeklistIcon_pageStudioP="click_weeklist_icon|page_studio_p";
        String clickWeeklistIconAnchor_pageStudioP="click_weeklist_icon_anchor|page_studio_p";
        String clickWeeklistIconMore_pageStudioP="click_weeklist_icon_more|page_studio_p";

        /**
         * The mynoble tags use page_mynoble.
         */
        String initPageMynoble_pageMynoble="init_page_mynoble|page_mynoble";
        String clickMynobleRenewal_pageMynoble="click_mynoble_renewal|page_mynoble";
        String clickMynobleInstealthSetting_pageMynoble="click_mynoble_instealth_setting|page_mynoble";

        /**
         * click_msg_sysradio has page_studio_p and page_studio_l tags.
         */
        String clickMsgSysradio_pageStudioP="click_msg_sysradio|page_studio_p";

        String clickMsgSysradio_pageStudioL="click_msg_sysradio|page_studio_l";
        String clickMsgSysradioClose_pageStudioL="click_msg_sysradio_close|page_studio_l";

        String showPayTryend_pageStudioL="show_pay_tryend|page_studio_l";
        String showPayroom_pageStudioL="show_payroom|page_studio_l";
        String clickTicketsBuy_pageStudioL="click_tickets_buy|page_studio_l";

        String showTicketsBuyTopaySucc_pageStudioL="show_tickets_buy_topay_succ|page_studio_l";
        String clickTicketsPay_pageStudioL="click_tickets_pay|page_studio_l";
        String clickGiftNobleOpen_pageStudioL="click_gift_noble_open|page_studio_l";
        String clickGiftNobleRenewal_pageStudioL="click_gift_noble_renewal|page_studio_l";


        /**
         * dynoble pay tags use page_dynoble_pay.
         */
        String initPageDynoblePay_pageDynoblePay="init_page_dynoble_pay|page_dynoble_pay";
        String clickDynobleTopay_pageDynoblePay="click_dynoble_topay|page_dynoble_pay";
        String showDynobleTopaySucc_pageDynoblePay="show_dynoble_topay_succ|page_dynoble_pay";
        String showDynobleTopayFail_pageDynoblePay="show_dynoble_topay_fail|page_dynoble_pay";

        String clickMsgHorn_pageStudioL="click_msg_horn|page_studio_l";

        String clickMsgNoble_pageStudioL="click_msg_noble|page_studio_l";
        String clickMsgHornNobleOpen_pageStudioL="click_msg_horn_noble_open|page_studio_l";
        String clickMsgNobleOpen_pageStudioL="click_msg_noble_open|page_studio_l";
        String clickMsgNobleRenewal_pageStudioL="click_msg_noble_renewal|page_studio_l";
        String showAnchorliveMicchatConSucc_pageLiveAnchor="show_anchorlive_micchat_con_succ|page_live_anchor";

        String clickOutsideHorn_pageStudioL="click_outside_horn|page_studio_l";

        String clickPmicchat_pageStudioP="click_pmicchat|page_studio_p";
        String clickPmicchatNobleOpen_pageStudioP="click_pmicchat_noble_open|page_studio_p";


        String showPmicchatApplySucc_pageStudioP="show_pmicchat_apply_succ|page_studio_p";

        String showPmicchatConSucc_pageStudioP="show_pmicchat_con_succ|page_studio_p";

        String clickOpenTrendHome_pageHome="click_open_trend_home|page_home";

        String clickOpenTrendMy_pageMy="click_open_trend_my|page_my";

        String clickMynoble_pageMy="click_mynoble|page_my";

        String clickDynoble_pageMy="click_dynoble|page_my";

        String clickMyaccount_pageMy="click_myaccount|page_my";

        String clickMyaccountPay_pageMy="click_myaccount_pay|page_my";

        String clickMyaccountTask_pageMy="click_myaccount_task|page_my";

        String clickHnoble_pageStudioL="click_hnoble|page_studio_l";

        String clickHnobleNobleOpen_pageStudioL="click_hnoble_noble_open|page_studio_l";

        String clickHnobleNobleRenewal_pageStudioL="click_hnoble_noble_renewal|page_studio_l";


        String clickPnoble_pageStudioP="click_pnoble|page_studio_p";

        String clickPnobleNobleOpen_pageStudioP="click_pnoble_noble_open|page_studio_p";

        String clickPnobleNobleRenewal_pageStudioP="click_pnoble_noble_renewal|page_studio_p";
        String clickAnchorliveNoble_pageLiveAnchor="click_anchorlive_noble|page_live_anchor";


        String clickHsendlistInstealthSetting_pageStudioL="click_hsendlist_instealth_setting|page_studio_l";

        String clickPsendlistInstealthSetting_pageStudioP="click_psendlist_instealth_setting|page_studio_p";

        String showInstealthRemind_pageStudioL="show_instealth_remind|page_studio_l";
        String showRecomSlideRoom_pageHome="show_recom_slide_room|page_home";
        @Deprecated
        String clickRecomMgameRoom_pageHome="click_recom_mgame_room|page_home";
        /**
         * Same as the field above: uses produce a deprecation warning, and the text is unchanged.
         */
        @Deprecated
        String clickRecomMgameMore_pageHome="click_recom_mgame_more|page_home";


        /**
         * The gamec tags use page_mobilegame.
         */
        String clickGamecInstall_pageMobilegame="click_gamec_install|page_mobilegame";
        String showGamecInstallSucc_pageMobilegame="show_gamec_install_succ|page_mobilegame";
        String clickGamecOpen_pageMobilegame="click_gamec_open|page_mobilegame";
        String clickGamecPic_pageMobilegame="click_gamec_pic|page_mobilegame";

        String showGamecTodlSucc_pageMobilegame="show_gamec_todl_succ|page_mobilegame";

        String showGamecTodlFail_pageMobilegame="show_gamec_todl_fail|page_mobilegame";

        String clickGamecH5game_pageMobilegame="click_gamec_h5game|page_mobilegame";
        String clickGamecH5gameOpen_pageMobilegame="click_gamec_h5game_open|page_mobilegame";
        String clickGamecDlmm_pageMobilegame="click_gamec_dlmm|page_mobilegame";
        String showGamecPopup_pageMobilegame="show_gamec_popup|page_mobilegame";
        String clickGamecPopupButton_pageMobilegame="click_gamec_popup_button|page_mobilegame";
        String clickGamecPopupClose_pageMobilegame="click_gamec_popup_close|page_mobilegame";


        String initPageMobilegame_pageMobilegame="init_page_mobilegame|page_mobilegame";
        String showGamecHomeSlide_pageMobilegame="show_gamec_home_slide|page_mobilegame";
        String clickGamecHomeSlide_pageMobilegame="click_gamec_home_slide|page_mobilegame";
        String clickGamecHomeGiftbag_pageMobilegame="click_gamec_home_giftbag|page_mobilegame";

        /**
         * giftbag tags use page_mobilegame_giftbag.
         */
        String initPageMobilegameGiftbag_pageMobilegameGiftbag="init_page_mobilegame_giftbag|page_mobilegame_giftbag";
        String clickGamecGiftbagPic_pageMobilegameGiftbag="click_gamec_giftbag_pic|page_mobilegame_giftbag";
        String clickGamecGiftbagMore_pageMobilegameGiftbag="click_gamec_giftbag_more|page_mobilegame_giftbag";
        String clickGamecGiftbagMoreGet_pageMobilegameGiftbag="click_gamec_giftbag_more_get|page_mobilegame_giftbag";

        String showGamecH5gameSlide_pageMobilegame="show_gamec_h5game_slide|page_mobilegame";
        String clickGamecH5gameSlide_pageMobilegame="click_gamec_h5game_slide|page_mobilegame";
        String clickGamecH5gamePic_pageMobilegame="click_gamec_h5game_pic|page_mobilegame";
        String clickDiscoveryGamecEnter_pageDiscovery="click_discovery_gamec_enter|page_discovery";
        String clickDiscoveryGamecPic_pageDiscovery="click_discovery_gamec_pic|page_discovery";
        String showNaviGamec_comModule="show_navi_gamec|com_module";

        /**
         * startup and endup tags use com_module.
         */
        String startupLoading_comModule="startup_loading|com_module";
        String endupBackHide_comModule="endup_back_hide|com_module";
        String endupQuit_comModule="endup_quit|com_module";

        String clickLiveStypeClarity_pagePliveset="click_live_stype_clarity|page_pliveset";

        String clickLiveStypeSsel_pagePliveset="click_live_stype_ssel|page_pliveset";

        String clickLiveStypeShare_pagePliveset="click_live_stype_share|page_pliveset";

        String clickLiveStypeClose_pagePliveset="click_live_stype_close|page_pliveset";

        /**
         * One action, two pages: show_anchorlive_stype_share_succ|page_pliveset and
         * show_anchorlive_stype_share_succ|page_live_anchor.
         */
        String showAnchorliveStypeShareSucc_pagePliveset="show_anchorlive_stype_share_succ|page_pliveset";
        String showAnchorliveStypeShareSucc_pageLiveAnchor="show_anchorlive_stype_share_succ|page_live_anchor";

        String clickAnchorliveStypeSendlist_pageLiveAnchor="click_anchorlive_stype_sendlist|page_live_anchor";

        String clickAnchorliveStypeNoble_pageLiveAnchor="click_anchorlive_stype_noble|page_live_anchor";

        String clickAnchorliveStypeRemind_pageLiveAnchor="click_anchorlive_stype_remind|page_live_anchor";

        String clickAnchorliveStypeMic_pageLiveAnchor="click_anchorlive_stype_mic|page_live_anchor";
        String clickAnchorliveStypeShare_pageLiveAnchor="click_anchorlive_stype_share|page_live_anchor";
        String clickAnchorliveStypeShareTos_pageLiveAnchor="click_anchorlive_stype_share_tos|page_live_anchor";
        String clickAnchorliveStypePause_pageLiveAnchor="click_anchorlive_stype_pause|page_live_anchor";
        /**
         * The touch tags use page_anlivestype_game, while the stype mic/share/pause tags just
         * above use page_live_anchor.
         */
        String clickAnchorliveStypeTouch_pageAnlivestypeGame="click_anchorlive_stype_touch|page_anlivestype_game";
        String clickAnchorliveStypeTouchDy_pageAnlivestypeGame="click_anchorlive_stype_touch_dy|page_anlivestype_game";
        String clickAnchorliveStypeTouchMsg_pageAnlivestypeGame="click_anchorlive_stype_touch_msg|page_anlivestype_game";
        String clickAnchorliveStypeTouchCamera_pageAnlivestypeGame="click_anchorlive_stype_touch_camera|page_anlivestype_game";
        String clickAnchorliveStypeTouchMic_pageAnlivestypeGame="click_anchorlive_stype_touch_mic|page_anlivestype_game";
        String clickAnchorliveStypeTouchShare_pageAnlivestypeGame="click_anchorlive_stype_touch_share|page_anlivestype_game";
        String clickAnchorliveStypeTouchShareTos_pageAnlivestypeGame="click_anchorlive_stype_touch_share_tos|page_anlivestype_game";
        String showAnchorliveStypeTouchShareSucc_pageAnlivestypeGame="show_anchorlive_stype_touch_share_succ|page_anlivestype_game";
        String clickAnchorliveStypeMsg_pageAnlivestypeGame="click_anchorlive_stype_msg|page_anlivestype_game";
        String showPgiftSendFeffect_pageLiveAnchor="show_pgift_send_feffect|page_live_anchor";
        String clickAnchorliveMoreWheel_pageLiveAnchor="click_anchorlive_more_wheel|page_live_anchor";
        String clickAnchorliveMoreWheelOpen_pageLiveAnchor="click_anchorlive_more_wheel_open|page_live_anchor";
        String clickWheelProgress_pageLiveAnchor="click_wheel_progress|page_live_anchor";

        /**
         * The live_mobilegame, tag_all, yanzhi_more and cate_tag_all tags use page_live.
         */
        String showLiveMobilegameSlide_pageLive="show_live_mobilegame_slide|page_live";
        String clickLiveMobilegameSlide_pageLive="click_live_mobilegame_slide|page_live";
        String clickLiveMobilegameImage_pageLive="click_live_mobilegame_image|page_live";
        String clickLiveMobilegameTodl_pageLive="click_live_mobilegame_todl|page_live";
        String showLiveMobilegameTodlSucc_pageLive="show_live_mobilegame_todl_succ|page_live";
        String showLiveMobilegameTodlFail_pageLive="show_live_mobilegame_todl_fail|page_live";
        String clickLiveMobilegameInstall_pageLive="click_live_mobilegame_install|page_live";
        String showLiveMobilegameInstallSucc_pageLive="show_live_mobilegame_install_succ|page_live";
        String clickLiveMobilegameOpen_pageLive="click_live_mobilegame_open|page_live";
        String showTagAllBanner_pageLive="show_tag_all_banner|page_live";
        String clickTagAllBanner_pageLive="click_tag_all_banner|page_live";
        String showRecommendTagAllRvideo_pageLive="show_recommend_tag_all_rvideo|page_live";
        String clickRecommendTagAllRvideo_pageLive="click_recommend_tag_all_rvideo|page_live";
        String showTagAllRvideoMore_pageLive="show_tag_all_rvideo_more|page_live";
        String clickTagAllRvideoMore_pageLive="click_tag_all_rvideo_more|page_live";
        String showRecomYanzhiMoreBanner_pageLive="show_recom_yanzhi_more_banner|page_live";
        String clickRecomYanzhiMoreBanner_pageLive="click_recom_yanzhi_more_banner|page_live";
        String showRecommendYanzhiMoreRvideo_pageLive="show_recommend_yanzhi_more_rvideo|page_live";
        String clickRecommendYanzhiMoreRvideo_pageLive="click_recommend_yanzhi_more_rvideo|page_live";
        String showRecomYanzhiMoreRvideoMore_pageLive="show_recom_yanzhi_more_rvideo_more|page_live";
        String clickRecomYanzhiMoreRvideoMore_pageLive="click_recom_yanzhi_more_rvideo_more|page_live";
        String showCateTagAllBanner_pageLive="show_cate_tag_all_banner|page_live";
        String clickCateTagAllBanner_pageLive="click_cate_tag_all_banner|page_live";
        String showRecommendCateTagAllRvideo_pageLive="show_recommend_cate_tag_all_rvideo|page_live";
        String clickRecommendCateTagAllRvideo_pageLive="click_recommend_cate_tag_all_rvideo|page_live";
        String showCateTagAllRvideoMore_pageLive="show_cate_tag_all_rvideo_more|page_live";
        String clickCateTagAllRvideoMore_pageLive="click_cate_tag_all_rvideo_more|page_live";

        /**
         * Third-party login, appdown and auth tags use com_module.
         */
        String showThirdAutoLogin_comModule = "show_third_auto_login|com_module";

        String showThirdManualLogin_comModule = "show_third_manual_login|com_module";

        String initPageAppdown_comModule = "init_page_appdown|com_module";

        String showAuthSucc_comModule = "show_auth_succ|com_module";

        String showAuthFail_comModule = "show_auth_fail|com_module";

        String clickMsgPet_pageStudioL = "click_msg_pet|page_studio_l";

        String clickPmsgPet_pageStudioP = "click_pmsg_pet|page_studio_p";

        String clickLoginDyPtype_comModule = "click_login_dy_ptype|com_module";

        String clickLoginDyPtypeLogin_comModule = "click_login_dy_ptype_login|com_module";

        String showLoginDyPtypeLoginSucc_comModule = "show_login_dy_ptype_login_succ|com_module";

        String showLoginDyPtypeLoginFail_comModule = "show_login_dy_ptype_login_fail|com_module";

        String showAnchorliveMicchatConFail_pageLiveAnchor = "show_anchorlive_micchat_con_fail|page_live_anchor";

        String showPmicchatConFail_pageStudioP = "show_pmicchat_con_fail|page_studio_p";

        String clickPmicchatTogglepreview_pageStudioP = "click_pmicchat_togglepreview|page_studio_p";


        /**
         * These live_stype tags use page_pliveset, and click_startup_enter|com_module follows
         * them.
         */
        String clickLiveStypeStart_pagePliveset = "click_live_stype_start|page_pliveset";
        String clickLiveStypeIntroduce_pagePliveset = "click_live_stype_introduce|page_pliveset";
        String clickLiveStypeSetting_pagePliveset = "click_live_stype_setting|page_pliveset";
        String clickLiveStypeModify_pagePliveset = "click_live_stype_modify|page_pliveset";
        String clickLiveStypeTagsel_pagePliveset = "click_live_stype_tagsel|page_pliveset";
        String clickLiveStypeTagselSel_pagePliveset = "click_live_stype_tagsel_sel|page_pliveset";
        String clickLiveStypeLocation_pagePliveset = "click_live_stype_location|page_pliveset";
        String clickStartupEnter_comModule = "click_startup_enter|com_module";

        /**
         * The pbeauty sticker tags use page_live_anchor.
         */
        String clickPbeautyStickerSetting_pageLiveAnchor = "click_pbeauty_sticker_setting|page_live_anchor";
        String clickPbeautyStickerReal_pageLiveAnchor="click_pbeauty_sticker_real|page_live_anchor";
        String clickPbeautyStickerSel_pageLiveAnchor = "click_pbeauty_sticker_sel|page_live_anchor";
        /**
         * The micgroup entry tags use page_home and page_my; init_page_micgroup|page_micgroup
         * starts the page_micgroup run.
         */
        String clickOpenMicgroupHome_pageHome = "click_open_micgroup_home|page_home";
        String clickOpenMicgroupMy_pageMy = "click_open_micgroup_my|page_my";
        String clickMicgroup_pageMy = "click_micgroup|page_my";
        String initPageMicgroup_pageMicgroup = "init_page_micgroup|page_micgroup";
        String clickMgtopClose_pageMicgroup = "click_mgtop_close|page_micgroup";
        String clickMgtopBack_pageMicgroup = "click_mgtop_back|page_micgroup";
        String clickMgcenterShare_pageMicgroup = "click_mgcenter_share|page_micgroup";
        String clickMgshareCopyurl_pageMicgroup = "click_mgshare_copyurl|page_micgroup";
        String clickMgshareToshare_pageMicgroup = "click_mgshare_toshare|page_micgroup";
        String showMgshareSucc_pageMicgroup = "show_mgshare_succ|page_micgroup";
        String showMgshareFail_pageMicgroup = "show_mgshare_fail|page_micgroup";
        String clickMgavatarChat_pageMicgroup = "click_mgavatar_chat|page_micgroup";
        String clickMgavatarBan_pageMicgroup = "click_mgavatar_ban|page_micgroup";
        String clickMgavatarRemove_pageMicgroup = "click_mgavatar_remove|page_micgroup";
        String clickMgavatarRelive_pageMicgroup = "click_mgavatar_relive|page_micgroup";
        String clickMgbottomMute_pageMicgroup = "click_mgbottom_mute|page_micgroup";
        String clickMgbottomSpeaker_pageMicgroup = "click_mgbottom_speaker|page_micgroup";
        String clickMgbottomHandset_pageMicgroup = "click_mgbottom_handset|page_micgroup";
        String clickMgbottomMic_pageMicgroup = "click_mgbottom_mic|page_micgroup";
        /**
         * The voiceset and mgfloat tags use com_module.
         */
        String showMicgroupVoiceset_comModule = "show_micgroup_voiceset|com_module";
        String clickMicgroupVoiceset_comModule = "click_micgroup_voiceset|com_module";
        String clickMicgroupVoicesetOpen_comModule = "click_micgroup_voiceset_open|com_module";
        String clickMicgroupVoicesetMute_comModule = "click_micgroup_voiceset_mute|com_module";
        String clickMicgroupVoicesetMic_comModule = "click_micgroup_voiceset_mic|com_module";
        String clickMicgroupVoicesetClose_comModule = "click_micgroup_voiceset_close|com_module";
        String showMgfloat_comModule = "show_mgfloat|com_module";
        String clickMgfloatDownload_comModule = "click_mgfloat_download|com_module";
        String clickMgfloatClose_comModule = "click_mgfloat_close|com_module";
        /**
         * mgdownload and textlink tags use page_my.
         */
        String showGamecMgdownload_pageMy = "show_gamec_mgdownload|page_my";
        String clickGamecMgdownload_pageMy = "click_gamec_mgdownload|page_my";
        String showTextlink_pageMy = "show_textlink|page_my";
        String clickTextlink_pageMy = "click_textlink|page_my";
        String showNaviGamecShake_comModule = "show_navi_gamec_shake|com_module";
        String clickNaviGamec_comModule = "click_navi_gamec|com_module";
        /**
         * click_wheel_progress also has a page_live_anchor tag; click_top_help goes with
         * page_wheel_setting.
         */
        String clickWheelProgress_pageStudioL = "click_wheel_progress|page_studio_l";
        String clickTopHelp_pageWheelSetting = "click_top_help|page_wheel_setting";
        String clickAnchorlivePrmsg_pageLiveAnchor = "click_anchorlive_prmsg|page_live_anchor";
        String clickPprmsg_pageStudioP = "click_pprmsg|page_studio_p";
        String clickPshareSshots_pageStudioP = "click_pshare_sshots|page_studio_p";
        String clickPshareSshotsTos_pageStudioP = "click_pshare_sshots_tos|page_studio_p";
        String clickPshareSshotsClose_pageStudioP = "click_pshare_sshots_close|page_studio_p";
        String showPshareSshotsSucc_pageStudioP = "show_pshare_sshots_succ|page_studio_p";
        String showPshareSshotsFail_pageStudioP = "show_pshare_sshots_fail|page_studio_p";
        /**
         * show_sign_other_succ|com_module|1, the sign group's |1 form.
         */
        String showSignOtherSucc_comModule_1 = "show_sign_other_succ|com_module|1";



        String clickOperrecomPublicRoom_pageHome="click_operrecom_public_room|page_home";
        String showOperrecomPublicRoom_pageHome="show_operrecom_public_room|page_home";
        String clickOperrecomPublicMore_pageHome="click_operrecom_public_more|page_home";

        /**
         * live_ptype beauty tags use page_pliveset; anchorlive and pbeauty tags use
         * page_live_anchor.
         */
        String clickLivePtypeBeautySkinOnsetting_pagePliveset="click_live_ptype_beauty_skin_onsetting|page_pliveset";

        String clickLivePtypeBeautyFeature_pagePliveset="click_live_ptype_beauty_feature|page_pliveset";
        String clickLivePtypeBeautyFeatureOnsetting_pagePliveset="click_live_ptype_beauty_feature_onsetting|page_pliveset";
        String clickLivePtypeBeautySticker_pagePliveset="click_live_ptype_beauty_sticker|page_pliveset";
        String clickLivePtypeBeautyStickerSetting_pagePliveset="click_live_ptype_beauty_sticker_setting|page_pliveset";
        String clickLivePtypeBeautyStickerReal_pagePliveset="click_live_ptype_beauty_sticker_real|page_pliveset";
        String clickLivePtypeBeautyStickerSel_pagePliveset="click_live_ptype_beauty_sticker_sel|page_pliveset";
        String clickAnchorliveLtypeBeauty_pageLiveAnchor="click_anchorlive_ltype_beauty|page_live_anchor";
        String clickAnchorlivePtypeBeauty_pageLiveAnchor="click_anchorlive_ptype_beauty|page_live_anchor";
        String clickPbeautySkinOnsetting_pageLiveAnchor="click_pbeauty_skin_onsetting|page_live_anchor";
        String clickPbeautyFeature_pageLiveAnchor="click_pbeauty_feature|page_live_anchor";
        String clickPbeautyFeatureOnsetting_pageLiveAnchor="click_pbeauty_feature_onsetting|page_live_anchor";
        String clickPbeautySticker_pageLiveAnchor="click_pbeauty_sticker|page_live_anchor";

        /**
         * The version tags use com_module.
         */
        String showVersion_comModule="show_version|com_module";
        String clickVersionUpdate_comModule="click_version_update|com_module";
        String clickVersionLater_comModule="click_version_later|com_module";
        String showVersionUpdateSucc_comModule="show_version_update_succ|com_module";
        String showVersionUpdateFail_comModule="show_version_update_fail|com_module";

        String clickPsendlistDay_pageStudioP="click_psendlist_day|page_studio_p";
        String clickHsendlistFansMore_pageStudioL="click_hsendlist_fans_more|page_studio_l";
        String clickPsendlistFansMore_pageStudioP="click_psendlist_fans_more|page_studio_p";

        String clickHsendlistFans_pageStudioL="click_hsendlist_fans|page_studio_l";
        String clickPsendlistFans_pageStudioP="click_psendlist_fans|page_studio_p";

        /**
         * The combo gift tags separate P and L by page segment; ActionCode holds a second pair of
         * fields with the same action text.
         */
        String clickComboGiftGetGiftArea_pageStudioP="click_combo_gift_get_gift_area|page_studio_p";
        String clickComboGiftGetGiftArea_pageStudioL="click_combo_gift_get_gift_area|page_studio_l";
        String clickComboGiftGetGiftView_pageStudioP="click_combo_gift_get_gift_view|page_studio_p";
        String clickComboGiftGetGiftView_pageStudioL="click_combo_gift_get_gift_view|page_studio_l";

        /**
         * trend tags use page_follow, and click_myuba|page_my uses page_my.
         */
        String clickTrend_pageFollow="click_trend|page_follow";
        String clickMyuba_pageMy="click_myuba|page_my";
        String clickLiveTrendMore_pageFollow="click_live_trend_more|page_follow";
        String clickLiveTrendPost_pageFollow="click_live_trend_post|page_follow";

        String clickSearchHotpostChange_pageSearch="click_search_hotpost_change|page_search";
        String clickSearchHotpost_pageSearch="click_search_hotpost|page_search";
        String clickResultHotpost_pageSearch="click_result_hotpost|page_search";

        String clickQrcodeloginConfirm_comModule="click_qrcodelogin_confirm|com_module";
        String clickQrcodeloginCancel_comModule="click_qrcodelogin_cancel|com_module";

        String showAdInstallSucc_comModule = "show_ad_install_succ|com_module";

        String showAdDownloadSucc_comModule = "show_ad_download_succ|com_module";

        String showAdDownloadFail_comModule = "show_ad_download_fail|com_module";

        /**
         * The page_mobilegame_detail tag for the todl failure.
         */
        String showGamecMgamedetailTodlFail_pageMobilegameDetail= "show_gamec_mgamedetail_todl_fail|page_mobilegame_detail";

        String showNowliveRoom_pageFollow="show_nowlive_room|page_follow";

        /**
         * tag_all tab tags use page_live; click_class_hot_more_room goes with page_home.
         */
        String clickTagAllVideoTab_pageLive = "click_tag_all_video_tab|page_live";
        String clickTagAllVideo_pageLive = "click_tag_all_video|page_live";
        String clickTagAllRAnchor_pageLive = "click_tag_all_r_anchor|page_live";
        String clickTagAllNewsTab_pageLive = "click_tag_all_news_tab|page_live";
        String clickTagAllIntroduction_pageLive = "click_tag_all_introduction|page_live";
        String clickTagAllSearch_pageLive = "click_tag_all_search|page_live";
        String clickClassHotMoreRoom_pageHome = "click_class_hot_more_room|page_home";

        String clickTagAllH5Tab_pageLive = "click_tag_all_h5_tab|page_live";
        String clickTagAllSvideoTab_pageLive = "click_tag_all_svideo_tab|page_live";

        String clickHsendlistWkAll_pageStudioL = "click_hsendlist_wk_all|page_studio_l";
        String clickPsendlistWkAll_pageStudioP = "click_psendlist_wk_all|page_studio_p";
        /**
         * The anchorlive sendlist tags use page_live_anchor.
         */
        String clickAnchorlivePtypeSendlist_pageLiveAnchor = "click_anchorlive_ptype_sendlist|page_live_anchor";
        String clickAnchorlivePtypeSendlistDay_pageLiveAnchor = "click_anchorlive_ptype_sendlist_day|page_live_anchor";
        String clickAnchorlivePtypeSendlistWk_pageLiveAnchor = "click_anchorlive_ptype_sendlist_wk|page_live_anchor";
        String clickAnchorlivePtypeSendlistWkAll_pageLiveAnchor = "click_anchorlive_ptype_sendlist_wk_all|page_live_anchor";
        String clickAnchorliveLtypeSendlist_pageLiveAnchor = "click_anchorlive_ltype_sendlist|page_live_anchor";
        String clickAnchorliveLtypeSendlistWk_pageLiveAnchor = "click_anchorlive_ltype_sendlist_wk|page_live_anchor";
        String clickAnchorliveLtypeSendlistWkAll_pageLiveAnchor = "click_anchorlive_ltype_sendlist_wk_all|page_live_anchor";
        String clickAnchorliveStypeSendlistWk_pageLiveAnchor = "click_anchorlive_stype_sendlist_wk|page_live_anchor";
        String clickAnchorliveStypeSendlistWkAll_pageLiveAnchor = "click_anchorlive_stype_sendlist_wk_all|page_live_anchor";

        String clickMylevel_pageMy = "click_mylevel|page_my";
        String clickVideoPraise_pageStudioV = "click_video_praise|page_studio_v";
        String clickVideoWeak_pageStudioV = "click_video_weak|page_studio_v";
        String clickAnchorlivePtypeAnlevel_pageLiveAnchor = "click_anchorlive_ptype_anlevel|page_live_anchor";
        String clickAnchorliveLtypeAnlevel_pageLiveAnchor = "click_anchorlive_ltype_anlevel|page_live_anchor";
        String clickAnchorliveStypeAnlevel_pageLiveAnchor = "click_anchorlive_stype_anlevel|page_live_anchor";
        String clickAnchorAnlevel_pageMy = "click_anchor_anlevel|page_my";
        String clickAnchorLeveldetail_pageMy = "click_anchor_leveldetail|page_my";
        String clickAnchorLevelprobar_pageMy = "click_anchor_levelprobar|page_my";

        /**
         * The micgroup failure tags split between page_micgroup and com_module.
         */
        String showMicgroupNetFail_pageMicgroup="show_micgroup_net_fail|page_micgroup";
        String showMicgroupNotactBack_comModule="show_micgroup_notact_back|com_module";
        String showMicgroupVoiceFail_comModule="show_micgroup_voice_fail|com_module";
        String showMicgroupVoicegetFail_pageMicgroup="show_micgroup_voiceget_fail|page_micgroup";
        String showMicgroupMicFail_comModule="show_micgroup_mic_fail|com_module";
        String showMicgroupAutoConnect_comModule="show_micgroup_auto_connect|com_module";
        /**
         * load_page_duration has one tag per page: page_home, page_live, page_follow,
         * page_studio_l and page_studio_p.
         */
        String loadAppDuration_comModule="load_app_duration|com_module";
        String loadPageDuration_pageHome="load_page_duration|page_home";
        String loadPageDuration_pageLive="load_page_duration|page_live";
        String loadPageAllDuration_pageLive="load_page_all_duration|page_live";
        String loadPageSportliveDuration_pageLive="load_page_sportlive_duration|page_live";
        String loadPageDuration_pageFollow="load_page_duration|page_follow";
        String loadPageDuration_pageStudioL="load_page_duration|page_studio_l";
        String loadPageDuration_pageStudioP="load_page_duration|page_studio_p";
        String clickShieldkv_pageLiveAnchor="click_shieldkv|page_live_anchor";
        String clickShieldkvAddkv_pageLiveAnchor="click_shieldkv_addkv|page_live_anchor";
        String clickShieldkvEdit_pageLiveAnchor="click_shieldkv_edit|page_live_anchor";

        /**
         * The yule tags use page_yule_live, spelling chid as in ActionCode.
         */
        String initPageYuleLive_pageYuleLive = "init_page_yule_live|page_yule_live";
        String clickYuleYanzhi_pageYuleLive = "click_yule_yanzhi|page_yule_live";
        String clickYuleNear_pageYuleLive = "click_yule_near|page_yule_live";
        String clickYuleXingxiu_pageYuleLive = "click_yule_xingxiu|page_yule_live";
        String clickYuleTagAll_pageYuleLive = "click_yule_tag_all|page_yule_live";
        String clickYuleTagAllRoom_pageYuleLive = "click_yule_tag_all_room|page_yule_live";
        String clickYuleTagChid_pageYuleLive = "click_yule_tag_chid|page_yule_live";
        String clickYuleTagChidRoom_pageYuleLive = "click_yule_tag_chid_room|page_yule_live";
        String clickYuleNearRoom_pageYuleLive = "click_yule_near_room|page_yule_live";


        String clickHsendlistDay_pageStudioL="click_hsendlist_day|page_studio_l";

        /**
         * Ad tags: search with page_search and all with page_live.
         */
        String showSearchAd_pageSearch = "show_search_ad|page_search";
        String clickSearchAd_pageSearch = "click_search_ad|page_search";
        String showAllAd_pageLive = "show_all_ad|page_live";
        String clickAllAd_pageLive = "click_all_ad|page_live";
        String clickMobilegameleadGamedl_pageStudioL = "click_mobilegamelead_gamedl|page_studio_l";
        String showMobilegameleadGamedlSucc_pageStudioL = "show_mobilegamelead_gamedl_succ|page_studio_l";
        String clickGiftGftl_pageStudioL = "click_gift_gftl|page_studio_l";
        String clickGftl_pageLiveAnchor = "click_gftl|page_live_anchor";
        String clickGftlDetail_pageLiveAnchor = "click_gftl_detail|page_live_anchor";
        String clickFansbadge_pageMy = "click_fansbadge|page_my";
        String clickFansbadgeDelete_pageMy = "click_fansbadge_delete|page_my";
        String clickMsgFansbadge_pageStudioL = "click_msg_fansbadge|page_studio_l";
        String clickMsgFansbadgeMore_pageStudioL = "click_msg_fansbadge_more|page_studio_l";
        String clickMsgFansbadgeSel_pageStudioL = "click_msg_fansbadge_sel|page_studio_l";

        /**
         * The topic tags use page_topic, and show_myvideo_uploadfail is tagged here with
         * page_topic too.
         */
        String clickTopicToshare_pageTopic = "click_topic_toshare|page_topic";
        String showTopicShareSucc_pageTopic = "show_topic_share_succ|page_topic";
        String showTopicShareFail_pageTopic = "show_topic_share_fail|page_topic";
        String clickTopicVideo_pageTopic = "click_topic_video|page_topic";
        String clickTopicTag_pageTopic = "click_topic_tag|page_topic";
        String clickTopicAvatar_pageTopic = "click_topic_avatar|page_topic";
        String clickTopicJoinrecord_pageTopic = "click_topic_joinrecord|page_topic";
        String showMyvideoUploadfail_pageTopic = "show_myvideo_uploadfail|page_topic";
        /**
         * The com_module_video tag.
         */
        String clickUpstatRemind_comModuleVideo = "click_upstat_remind|com_module_video";
        String clickVideoMsg_pageStudioV = "click_video_msg|page_studio_v";
        String clickVideoShare_pageStudioV = "click_video_share|page_studio_v";
        String clickVideoToshare_pageStudioV = "click_video_toshare|page_studio_v";
        String showVideoShareSucc_pageStudioV = "show_video_share_succ|page_studio_v";
        String showVideoShareFail_pageStudioV = "show_video_share_fail|page_studio_v";
        String clickVideoTag_pageStudioV = "click_video_tag|page_studio_v";
        String clickVideoTopic_pageStudioV = "click_video_topic|page_studio_v";
        String clickRecomVideo_pageStudioV = "click_recom_video|page_studio_v";
        String clickVideoLslide_pageStudioV = "click_video_lslide|page_studio_v";
        String clickVideoCommentSend_pageStudioV = "click_video_comment_send|page_studio_v";
        String clickVideoMsgsetting_pageStudioV = "click_video_msgsetting|page_studio_v";
        String clickVideoMsgsettingClose_pageStudioV = "click_video_msgsetting_close|page_studio_v";
        String clickRecordUpload_pageVrecord = "click_record_upload|page_vrecord";
        String clickRecordFilter_pageVrecord = "click_record_filter|page_vrecord";
        String clickRecordSkin_pageVrecord = "click_record_skin|page_vrecord";
        String clickRecordSticker_pageVrecord = "click_record_sticker|page_vrecord";
        String clickRecordBack_pageVrecord = "click_record_back|page_vrecord";
        String clickValentineIcon_pageStudioL = "click_valentine_icon|page_studio_l";
        String showValentineSysradioRoom_pageStudioL = "show_valentine_sysradio_room|page_studio_l";
        String clickValentineSysradioRoom_pageStudioL = "click_valentine_sysradio_room|page_studio_l";
        /**
         * Filter tags: live_ptype with page_pliveset and pbeauty with page_live_anchor.
         */
        String clickLivePtypeBeautyFilter_pagePliveset = "click_live_ptype_beauty_filter|page_pliveset";
        String clickLivePtypeBeautyFilterReal_pagePliveset = "click_live_ptype_beauty_filter_real|page_pliveset";
        String clickLivePtypeBeautyFilterSel_pagePliveset = "click_live_ptype_beauty_filter_sel|page_pliveset";
        String clickPbeautyFilter_pageLiveAnchor = "click_pbeauty_filter|page_live_anchor";
        String clickPbeautyFilterReal_pageLiveAnchor = "click_pbeauty_filter_real|page_live_anchor";
        String clickPbeautyFilterSel_pageLiveAnchor = "click_pbeauty_filter_sel|page_live_anchor";
        String showPmicchatUpgrade_pageStudioP = "show_pmicchat_upgrade|page_studio_p";
        String clickPmicchatUpgradeNow_pageStudioP = "click_pmicchat_upgrade_now|page_studio_p";
        String clickPmicchatUpgradeLater_pageStudioP = "click_pmicchat_upgrade_later|page_studio_p";
        String clickTabStypelive_pageLive = "click_tab_stypelive|page_live";
        /**
         * The init tags for vhome, classify and topic repeat their stems in both segments.
         */
        String initPageVhome_pageVhome = "init_page_vhome|page_vhome";
        String initPageClassify_pageClassify = "init_page_classify|page_classify";
        String initPageTopic_pageTopic = "init_page_topic|page_topic";
        String clickVhomeVideo_pageVhome = "click_vhome_video|page_vhome";
        String clickVhomeTopicRec_pageVhome = "click_vhome_topic_rec|page_vhome";
        String clickVhomeTopicTop_pageVhome = "click_vhome_topic_top|page_vhome";
        String clickVhomeTag_pageVhome = "click_vhome_tag|page_vhome";
        String clickVhomeAvatar_pageVhome = "click_vhome_avatar|page_vhome";
        String clickVhomeRecord_pageVhome = "click_vhome_record|page_vhome";
        String clickClassifyVideo_pageClassify = "click_classify_video|page_classify";
        String clickClassifyAvatar_pageClassify = "click_classify_avatar|page_classify";
        String clickTopicBanner_pageTopic = "click_topic_banner|page_topic";
        String clickTopicShare_pageTopic = "click_topic_share|page_topic";

        /**
         * The chargetask tags use page_live_anchor; the icon and sendgift tags exist for
         * page_studio_l and page_studio_p.
         */
        String clickAnchorliveChargetaskSet_pageLiveAnchor = "click_anchorlive_chargetask_set|page_live_anchor";
        String clickAnchorliveChargetaskReleaseSel_pageLiveAnchor = "click_anchorlive_chargetask_release_sel|page_live_anchor";
        String clickAnchorliveChargetaskRecallConfirm_pageLiveAnchor = "click_anchorlive_chargetask_recall_confirm|page_live_anchor";
        String clickAnchorliveChargetaskFinishConfirm_pageLiveAnchor = "click_anchorlive_chargetask_finish_confirm|page_live_anchor";
        String showAnchorliveChargetaskUnlock_pageLiveAnchor = "show_anchorlive_chargetask_unlock|page_live_anchor";
        String clickLiveChargetaskIcon_pageStudioL = "click_live_chargetask_icon|page_studio_l";
        String clickLiveChargetaskIcon_pageStudioP = "click_live_chargetask_icon|page_studio_p";
        String clickLiveChargetaskSendgift_pageStudioL = "click_live_chargetask_sendgift|page_studio_l";
        String clickLiveChargetaskSendgift_pageStudioP = "click_live_chargetask_sendgift|page_studio_p";
        String clickAthenaMsgpush_comModule = "click_athena_msgpush|com_module";
        String showAthenaMsgpush_comModule = "show_athena_msgpush|com_module";
        /**
         * These pclive msgaide tags use page_my and keep the pclive text of ActionCode.
         */
        String clickPliveMsgaideMsgsettingOnsetting_pageMy = "click_pclive_msgaide_msgsetting_onsetting|page_my";
        String clickPliveMsgaideMsgsettingMsqlevel_pageMy = "click_pclive_msgaide_msgsetting_msqlevel|page_my";
        String clickPliveMsgaideMsgsettingCqlevel_pageMy = "click_pclive_msgaide_msgsetting_cqlevel|page_my";
        String clickPliveMsgaideMsgsettingAdmin_pageMy = "click_pclive_msgaide_msgsetting_admin|page_my";
        String clickPliveMsgaideAutoscroll_pageMy = "click_pclive_msgaide_autoscroll|page_my";
        String clickPliveMsgaideMsgsetting_pageMy = "click_pclive_msgaide_msgsetting|page_my";
        String clickPliveMsgaideGiftsetting_pageMy = "click_pclive_msgaide_giftsetting|page_my";
        String clickPliveMsgaideMsgclose_pageMy = "click_pclive_msgaide_msgclose|page_my";
        String clickPliveMsgaideGiftclose_pageMy = "click_pclive_msgaide_giftclose|page_my";
        String clickLiveEndChangescw_pagePliveset = "click_live_end_changescw|page_pliveset";
        String clickLiveLtypeFlash_pagePliveset = "click_live_ltype_flash|page_pliveset";
        String clickLiveLtypeClear_pagePliveset = "click_live_ltype_clear|page_pliveset";
        String clickLivePtypeFlash_pagePliveset = "click_live_ptype_flash|page_pliveset";
        String clickLivePtypeChat_pagePliveset = "click_live_ptype_chat|page_pliveset";
        String clickDyenter_comModule = "click_dyenter|com_module";
        String clickRecordTopic_pageVrecord = "click_record_topic|page_vrecord";
        String showRecordTopicSucc_pageVrecord = "show_record_topic_succ|page_vrecord";
        String clickRecordEditDesc_pageVrecord = "click_record_edit_desc|page_vrecord";
        String clickRecordEditCover_pageVrecord = "click_record_edit_cover|page_vrecord";
        String clickRecordEditMusic_pageVrecord = "click_record_edit_music|page_vrecord";
        String showRecordEditMusicsucc_pageVrecord = "show_record_edit_musicsucc|page_vrecord";
        String clickRecordEditMusicmate_pageVrecord = "click_record_edit_musicmate|page_vrecord";
        String clickRecordEnd_pageVrecord = "click_record_end|page_vrecord";
        String clickPrecord_pageStudioP = "click_precord|page_studio_p";
        String clickHrecord_pageStudioL = "click_hrecord|page_studio_l";
        String clickFrecord_pageStudioL = "click_frecord|page_studio_l";
        /**
         * The page_vrecord_pre tags for back and end, alongside the page_vrecord ones.
         */
        String clickRecordBack_pageVrecordPre = "click_record_back|page_vrecord_pre";
        String clickRecordEnd_pageVrecordPre = "click_record_end|page_vrecord_pre";
        String initPageVrecordPre_pageVrecordPre = "init_page_vrecord_pre|page_vrecord_pre";
        String showGgadPip_pageStudioL = "show_ggad_pip|page_studio_l";
        String clickGgadPip_pageStudioL = "click_ggad_pip|page_studio_l";
        /**
         * interval_ tags exist for page_studio_l and page_studio_p.
         */
        String intervalDanmuTime_pageStudioL = "interval_danmu_time|page_studio_l";
        String intervalDanmuTime_pageStudioP = "interval_danmu_time|page_studio_p";
        String intervalPlayroomTime_pageStudioL = "interval_playroom_time|page_studio_l";
        String intervalPlayroomTime_pageStudioP = "interval_playroom_time|page_studio_p";
        String clickAnchorliveLottery_pageLiveAnchor = "click_anchorlive_lottery|page_live_anchor";
        String showLotteryReviewFail_pageLiveAnchor = "show_lottery_review_fail|page_live_anchor";
        String showLotteryReviewSucc_pageLiveAnchor = "show_lottery_review_succ|page_live_anchor";
        String clickAnchorliveLotteryStart_pageLiveAnchor = "click_anchorlive_lottery_start|page_live_anchor";
        String clickAnchorliveLotteryEnd_pageLiveAnchor = "click_anchorlive_lottery_end|page_live_anchor";
        String clickAnchorliveChargetask_pageLiveAnchor = "click_anchorlive_chargetask|page_live_anchor";

        String clickAnchorliveMicchatSettingWlist_pageLiveAnchor = "click_anchorlive_micchat_setting_wlist|page_live_anchor";
        String clickAnchorliveMicchatInvitesendCancel_pageLiveAnchor = "click_anchorlive_micchat_invitesend_cancel|page_live_anchor";
        /**
         * The names here spell InvitereceStart and InvitereceCancel, which differ from the
         * ActionCode field names, while the text matches the ActionCode values.
         */
        String clickAnchorliveMicchatInvitereceStart_pageLiveAnchor = "click_anchorlive_micchat_inviterece_start|page_live_anchor";
        String clickAnchorliveMicchatInvitereceCancel_pageLiveAnchor = "click_anchorlive_micchat_inviterece_cancel|page_live_anchor";
        String showAnchorliveMicchatRequest_pageLiveAnchor = "show_anchorlive_micchat_request|page_live_anchor";
        String clickAnchorliveMicchatReceiveCfm_pageLiveAnchor = "click_anchorlive_micchat_receive_cfm|page_live_anchor";
        String clickAnchorliveMicchatReceiveRefuse_pageLiveAnchor = "click_anchorlive_micchat_receive_refuse|page_live_anchor";
        String clickAnchorliveMicchatPk_pageLiveAnchor = "click_anchorlive_micchat_pk|page_live_anchor";
        String clickAnchorliveMicchatPkCaninvite_pageLiveAnchor = "click_anchorlive_micchat_pk_caninvite|page_live_anchor";
        String clickAnchorliveMicchatPkReceive_pageLiveAnchor = "click_anchorlive_micchat_pk_receive|page_live_anchor";
        String clickAnchorliveMicchatPkRefuse_pageLiveAnchor = "click_anchorlive_micchat_pk_refuse|page_live_anchor";
        String clickAnchorliveMicchatPkCancel_pageLiveAnchor = "click_anchorlive_micchat_pk_cancel|page_live_anchor";
        String clickLivePtypeMicpkIntro_pagePliveset = "click_live_ptype_micpk_intro|page_pliveset";
        String showAnchorliveMicchatPkShowend_pageLiveAnchor = "show_anchorlive_micchat_pk_showend|page_live_anchor";
        String clickAnchorliveMicchatPkContinu_pageLiveAnchor = "click_anchorlive_micchat_pk_continu|page_live_anchor";
        String clickAnchorliveMicchatPkRestart_pageLiveAnchor = "click_anchorlive_micchat_pk_restart|page_live_anchor";
        String clickPmicchatReanchorFollow_pageStudioP = "click_pmicchat_reanchor_follow|page_studio_p";
        String clickPmicchatReanchorRoomin_pageStudioP = "click_pmicchat_reanchor_roomin|page_studio_p";
        String clickPmicchatPkRadio_pageStudioP = "click_pmicchat_pk_radio|page_studio_p";
        String clickAnchorMicpk_pageMy = "click_anchor_micpk|page_my";
        String clickGiftGetbadge_pageStudioL = "click_gift_getbadge|page_studio_l";
        String clickMsgFansbadgeGetbadge_pageStudioL = "click_msg_fansbadge_getbadge|page_studio_l";
        String clickFirstpayPay_pageStudioL = "click_firstpay_pay|page_studio_l";
        String clickFirstpaySel_pageStudioL = "click_firstpay_sel|page_studio_l";
        String showMicgroupTime_pageMicgroup = "show_micgroup_time|page_micgroup";
        String showVstreauthFail_pageStudioL = "show_vstreauth_fail|page_studio_l";
        String clickRecomDzh_pageHome = "click_recom_dzh|page_home";
        String showRecommendRecomLiveroom_pageHome = "show_recommend_recom_liveroom|page_home";
        String clickRecommendRecomLiveroom_pageHome = "click_recommend_recom_liveroom|page_home";
        String clickRecommendRecomLiveroomChange_pageHome = "click_recommend_recom_liveroom_change|page_home";
        String clickRecommendRecomLiveroomMore_pageHome = "click_recommend_recom_liveroom_more|page_home";
        String clickRecomDzhRoom_pageHome = "click_recom_dzh_room|page_home";
        String clickRecomDzhRoomChange_pageHome = "click_recom_dzh_room_change|page_home";
        String clickRecomDzhRoomMore_pageHome = "click_recom_dzh_room_more|page_home";
        /**
         * These tags use page_classdzh.
         */
        String clickTagSele_pageClassdzh = "click_tag_sele|page_classdzh";
        String clickTagUnsele_pageClassdzh = "click_tag_unsele|page_classdzh";
        String clickEdit_pageClassdzh = "click_edit|page_classdzh";
        String clickEditDelete_pageClassdzh = "click_edit_delete|page_classdzh";
        String clickEditAdd_pageClassdzh = "click_edit_add|page_classdzh";
        String clickClassMore_pageHome = "click_class_more|page_home";
        String clickClassPublicRoomChange_pageHome = "click_class_public_room_change|page_home";
        String clickClassPublicRoomMore_pageHome = "click_class_public_room_more|page_home";
        String clickTagAllSvideo_pageLive = "click_tag_all_svideo|page_live";
        String clickAnchorliveMicchat_pageLiveAnchor = "click_anchorlive_micchat|page_live_anchor";
        String clickAnchorliveMicchatSearch_pageLiveAnchor = "click_anchorlive_micchat_search|page_live_anchor";
        String clickAnchorliveMicchatSetting_pageLiveAnchor = "click_anchorlive_micchat_setting|page_live_anchor";
        String clickAnchorliveMicchatInvite_pageLiveAnchor = "click_anchorlive_micchat_invite|page_live_anchor";
        String clickAnchorliveMicchatRecord_pageLiveAnchor = "click_anchorlive_micchat_record|page_live_anchor";
        String clickAnchorliveMicchatSettingOnsetting_pageLiveAnchor = "click_anchorlive_micchat_setting_onsetting|page_live_anchor";
        String clickAnchorliveMicchatSettingNolimit_pageLiveAnchor = "click_anchorlive_micchat_setting_nolimit|page_live_anchor";
        String clickAnchorliveMicchatSettingLimitnum_pageLiveAnchor = "click_anchorlive_micchat_setting_limitnum|page_live_anchor";
        String clickAnchorliveMicchatSettingLimitlevel_pageLiveAnchor = "click_anchorlive_micchat_setting_limitlevel|page_live_anchor";
        /**
         * These tags use page_follow_video.
         */
        String clickVideotAuthorlist_pageFollowVideo = "click_videot_authorlist|page_follow_video";
        String clickVideotCollect_pageFollowVideo = "click_videot_collect|page_follow_video";
        String clickVideotMore_pageFollowVideo = "click_videot_more|page_follow_video";
        String clickVideoVideotab_pageFollowVideo = "click_video_videotab|page_follow_video";
        String clickVideoReviewtab_pageFollowVideo = "click_video_reviewtab|page_follow_video";

        String showRecommendRecomHotRoom_pageHome="show_recommend_recom_hot_room|page_home";
        String clickRecommendRecomHotRoom_pageHome="click_recommend_recom_hot_room|page_home";
        /**
         * The navi qrcode, search and history tags use com_module.
         */
        String clickNaviQrcode_comModule = "click_navi_qrcode|com_module";
        String clickNaviSearch_comModule = "click_navi_search|com_module";
        String clickNaviHistory_comModule = "click_navi_history|com_module";

    }
}
