package com.evmeto.sdk.share;

public final class R {

    public static final class anim {
        public static final int full_dialog_enter = 2131034232;
        public static final int full_dialog_exit = 2131034233;
    }

    public static final class attr {
        public static final int layoutManager = 2130772908;
        public static final int reverseLayout = 2130772910;
        public static final int spanCount = 2130772909;
        public static final int stackFromEnd = 2130772911;
    }

    public static final class color {
        public static final int black = 2131623999;
        public static final int fc_02 = 2131624250;
        public static final int fc_05 = 2131624254;
        public static final int transparent = 2131625250;
        public static final int umeng_socialize_color_group = 2131625263;
        public static final int umeng_socialize_comments_bg = 2131625264;
        public static final int umeng_socialize_divider = 2131625265;
        public static final int umeng_socialize_edit_bg = 2131625266;
        public static final int umeng_socialize_grid_divider_line = 2131625267;
        public static final int umeng_socialize_list_item_bgcolor = 2131625268;
        public static final int umeng_socialize_list_item_textcolor = 2131625269;
        public static final int umeng_socialize_shareactivity = 2131625270;
        public static final int umeng_socialize_shareactivitydefault = 2131625271;
        public static final int umeng_socialize_text_friends_list = 2131625272;
        public static final int umeng_socialize_text_share_content = 2131625273;
        public static final int umeng_socialize_text_time = 2131625274;
        public static final int umeng_socialize_text_title = 2131625275;
        public static final int umeng_socialize_text_ucenter = 2131625276;
        public static final int umeng_socialize_ucenter_bg = 2131625277;
        public static final int umeng_socialize_web_bg = 2131625278;
        public static final int white = 2131625299;
    }

    public static final class dimen {
        public static final int alphabet_size = 2131361915;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362492;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131362493;
        public static final int item_touch_helper_swipe_escape_velocity = 2131362494;
        public static final int umeng_socialize_pad_window_height = 2131362636;
        public static final int umeng_socialize_pad_window_width = 2131362637;
    }

    public static final class drawable {
        public static final int ic_copy_normal = 2130839206;
        public static final int ic_copy_pressed = 2130839207;
        public static final int ic_screen_shot_normal = 2130839382;
        public static final int ic_screen_shot_pressed = 2130839383;
        public static final int ic_share_friend_normal = 2130839388;
        public static final int ic_share_friend_pressed = 2130839389;
        public static final int ic_share_publish_video_normal = 2130839390;
        public static final int ic_share_publish_video_pressed = 2130839391;
        public static final int ic_share_qq_normal = 2130839392;
        public static final int ic_share_qq_pressed = 2130839393;
        public static final int ic_share_qzone_normal = 2130839394;
        public static final int ic_share_qzone_pressed = 2130839395;
        public static final int ic_share_sina_normal = 2130839396;
        public static final int ic_share_sina_pressed = 2130839397;
        public static final int ic_share_wechat_normal = 2130839398;
        public static final int ic_share_wechat_pressed = 2130839399;
        public static final int ic_share_wxcircle_normal = 2130839400;
        public static final int ic_share_wxcircle_pressed = 2130839401;
        public static final int ic_share_yuba_normal = 2130839402;
        public static final int ic_share_yuba_pressed = 2130839403;
        public static final int icon_share_douyu = 2130840302;
        public static final int retry_btn_default = 2130842128;
        public static final int retry_btn_press = 2130842129;
        public static final int retry_btn_selector = 2130842130;
        public static final int selector_share_copy = 2130842437;
        public static final int selector_share_friend = 2130842438;
        public static final int selector_share_publish_video = 2130842440;
        public static final int selector_share_qq = 2130842441;
        public static final int selector_share_qq_zone = 2130842442;
        public static final int selector_share_screent_shot = 2130842443;
        public static final int selector_share_weibo = 2130842444;
        public static final int selector_share_weixin = 2130842445;
        public static final int selector_share_weixin_circle = 2130842446;
        public static final int selector_share_yuba = 2130842447;
        public static final int share_white_radius8_bg = 2130842700;
        public static final int umeng_socialize_back_icon = 2130842802;
        public static final int umeng_socialize_btn_bg = 2130842803;
        public static final int umeng_socialize_copy = 2130842804;
        public static final int umeng_socialize_copyurl = 2130842805;
        public static final int umeng_socialize_delete = 2130842806;
        public static final int umeng_socialize_edit_bg = 2130842807;
        public static final int umeng_socialize_fav = 2130842808;
        public static final int umeng_socialize_menu_default = 2130842809;
        public static final int umeng_socialize_more = 2130842810;
        public static final int umeng_socialize_qq = 2130842811;
        public static final int umeng_socialize_qzone = 2130842812;
        public static final int umeng_socialize_share_music = 2130842813;
        public static final int umeng_socialize_share_video = 2130842814;
        public static final int umeng_socialize_share_web = 2130842815;
        public static final int umeng_socialize_sina = 2130842816;
        public static final int umeng_socialize_wechat = 2130842817;
        public static final int umeng_socialize_wxcircle = 2130842818;
        public static final int weibosdk_common_shadow_top = 2130843091;
        public static final int weibosdk_empty_failed = 2130843092;
    }

    public static final class id {
        public static final int btn1 = 2131756344;
        public static final int btn2 = 2131756345;
        public static final int btn3 = 2131756346;
        public static final int btn4 = 2131756347;
        public static final int btn5 = 2131756348;
        public static final int btn6 = 2131756349;
        public static final int btn7 = 2131756350;
        public static final int btn8 = 2131756351;
        public static final int btn_cancel = 2131756459;
        public static final int iv_icon = 2131758086;
        public static final int item_touch_helper_previous_elevation = 2131755046;
        public static final int ll_header = 2131756753;
        public static final int progress_bar_parent = 2131761819;
        public static final int rv = 2131755351;
        public static final int tv_name = 2131755410;
        public static final int umeng_back = 2131761815;
        public static final int umeng_share_btn = 2131761816;
        public static final int umeng_socialize_follow = 2131761817;
        public static final int umeng_socialize_follow_check = 2131761818;
        public static final int umeng_socialize_titlebar = 2131761813;
        public static final int umeng_title = 2131761814;
        public static final int webView = 2131756173;
    }

    public static final class layout {
        public static final int demo_share_activity = 2130968806;
        public static final int dialog_share = 2130968912;
        public static final int item_share_landscape = 2130969650;
        public static final int item_share_portrait = 2130969651;
        public static final int umeng_socialize_oauth_dialog = 2130970471;
    }

    public static final class string {
        public static final int app_name = 2131296435;
        public static final int cancel = 2131296596;
        public static final int screen_shot = 2131299555;
        public static final int share_copy_url = 2131299650;
        public static final int share_douyu_tv = 2131299651;
        public static final int share_publish_video = 2131299657;
        public static final int share_to = 2131299659;
        public static final int share_to_friend = 2131299660;
        public static final int share_to_qq = 2131299662;
        public static final int share_to_qq_zone = 2131299663;
        public static final int share_to_weibo = 2131299664;
        public static final int share_to_wx = 2131299665;
        public static final int share_to_wx_circle = 2131299666;
        public static final int share_to_yuba = 2131299667;
        public static final int sharesdk_no_qq = 2131299678;
        public static final int sharesdk_no_sina = 2131299679;
        public static final int sharesdk_no_wx = 2131299680;
        public static final int sharesdk_share_cancel = 2131299681;
        public static final int sharesdk_share_failed = 2131299682;
        public static final int sharesdk_share_failed2 = 2131299683;
        public static final int sharesdk_share_success = 2131299684;
        public static final int umeng_example_home_btn_plus = 2131299961;
        public static final int umeng_socialize_cancel_btn_str = 2131299962;
        public static final int umeng_socialize_content_hint = 2131299963;
        public static final int umeng_socialize_female = 2131299964;
        public static final int umeng_socialize_mail = 2131299965;
        public static final int umeng_socialize_male = 2131299966;
        public static final int umeng_socialize_send_btn_str = 2131299967;
        public static final int umeng_socialize_share = 2131299968;
        public static final int umeng_socialize_sina = 2131299969;
        public static final int umeng_socialize_sms = 2131299970;
        public static final int umeng_socialize_text_add_custom_platform = 2131299971;
        public static final int umeng_socialize_text_alipay_key = 2131299972;
        public static final int umeng_socialize_text_dingding_key = 2131299973;
        public static final int umeng_socialize_text_douban_key = 2131299974;
        public static final int umeng_socialize_text_dropbox_key = 2131299975;
        public static final int umeng_socialize_text_evernote_key = 2131299976;
        public static final int umeng_socialize_text_facebook_key = 2131299977;
        public static final int umeng_socialize_text_facebookmessager_key = 2131299978;
        public static final int umeng_socialize_text_flickr_key = 2131299979;
        public static final int umeng_socialize_text_foursquare_key = 2131299980;
        public static final int umeng_socialize_text_googleplus_key = 2131299981;
        public static final int umeng_socialize_text_instagram_key = 2131299982;
        public static final int umeng_socialize_text_kakao_key = 2131299983;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131299984;
        public static final int umeng_socialize_text_line_key = 2131299985;
        public static final int umeng_socialize_text_linkedin_key = 2131299986;
        public static final int umeng_socialize_text_more_key = 2131299987;
        public static final int umeng_socialize_text_pinterest_key = 2131299988;
        public static final int umeng_socialize_text_pocket_key = 2131299989;
        public static final int umeng_socialize_text_qq_key = 2131299990;
        public static final int umeng_socialize_text_qq_zone_key = 2131299991;
        public static final int umeng_socialize_text_renren_key = 2131299992;
        public static final int umeng_socialize_text_sina_key = 2131299993;
        public static final int umeng_socialize_text_tencent_key = 2131299994;
        public static final int umeng_socialize_text_tumblr_key = 2131299995;
        public static final int umeng_socialize_text_twitter_key = 2131299996;
        public static final int umeng_socialize_text_vkontakte_key = 2131299997;
        public static final int umeng_socialize_text_waitting_share = 2131299998;
        public static final int umeng_socialize_text_weixin_circle_key = 2131299999;
        public static final int umeng_socialize_text_weixin_fav_key = 2131300000;
        public static final int umeng_socialize_text_weixin_key = 2131300001;
        public static final int umeng_socialize_text_wenxin_fav = 2131300002;
        public static final int umeng_socialize_text_whatsapp_key = 2131300003;
        public static final int umeng_socialize_text_ydnote_key = 2131300004;
        public static final int umeng_socialize_text_yixin_key = 2131300005;
        public static final int umeng_socialize_text_yixincircle_key = 2131300006;
    }

    public static final class style {
        public static final int ACPLDialog = 2131427495;
        public static final int FullDialogAnim = 2131427592;
        public static final int ShareDialog = 2131427658;
        public static final int Theme_UMDefault = 2131427756;
        public static final int Theme_UMDialog = 2131427757;
        public static final int umeng_socialize_action_bar_item_im = 2131428008;
        public static final int umeng_socialize_action_bar_item_tv = 2131428009;
        public static final int umeng_socialize_action_bar_itemlayout = 2131428010;
        public static final int umeng_socialize_divider = 2131428011;
        public static final int umeng_socialize_edit_padding = 2131428012;
        public static final int umeng_socialize_list_item = 2131428013;
        public static final int umeng_socialize_popup_dialog = 2131428014;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {16842948, 16842993, attr.layoutManager, attr.spanCount, attr.reverseLayout, attr.stackFromEnd};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
