package cn.com.zalrivik.pub;

public final class R {
    public static final class attr {
        public static final int keylines = 2130772437;
        public static final int layoutManager = 2130772908;
        public static final int layout_anchor = 2130772440;
        public static final int layout_anchorGravity = 2130772442;
        public static final int layout_behavior = 2130772439;
        public static final int layout_dodgeInsetEdges = 2130772444;
        public static final int layout_insetEdge = 2130772443;
        public static final int layout_keyline = 2130772441;
        public static final int reverseLayout = 2130772910;
        public static final int spanCount = 2130772909;
        public static final int stackFromEnd = 2130772911;
        public static final int statusBarBackground = 2130772438;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }
    public static final class color {
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131625025;
        public static final int notification_material_background_media_default_color = 2131625026;
        public static final int primary_text_default_material_dark = 2131625121;
        public static final int ripple_material_light = 2131625160;
        public static final int secondary_text_default_material_dark = 2131625190;
        public static final int secondary_text_default_material_light = 2131625191;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362492;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131362493;
        public static final int item_touch_helper_swipe_escape_velocity = 2131362494;
        public static final int notification_action_icon_size = 2131362563;
        public static final int notification_action_text_size = 2131362564;
        public static final int notification_big_circle_margin = 2131362565;
        public static final int notification_content_margin_start = 2131361828;
        public static final int notification_large_icon_height = 2131362566;
        public static final int notification_large_icon_width = 2131362567;
        public static final int notification_main_column_padding_top = 2131361829;
        public static final int notification_media_narrow_margin = 2131361830;
        public static final int notification_right_icon_size = 2131362568;
        public static final int notification_right_side_padding_top = 2131361822;
        public static final int notification_small_icon_background_padding = 2131362569;
        public static final int notification_small_icon_size_as_large = 2131362570;
        public static final int notification_subtext_size = 2131362571;
        public static final int notification_top_pad = 2131362572;
        public static final int notification_top_pad_large_text = 2131362573;
    }

    public static final class drawable {
        public static final int img_scanner_btn_back = 2130841160;
        public static final int img_scanner_btn_go = 2130841161;
        public static final int img_scanner_no = 2130841162;
        public static final int notification_action_background = 2130841660;
        public static final int notification_bg = 2130841661;
        public static final int notification_bg_low = 2130841662;
        public static final int notification_bg_low_normal = 2130841663;
        public static final int notification_bg_low_pressed = 2130841664;
        public static final int notification_bg_normal = 2130841665;
        public static final int notification_bg_normal_pressed = 2130841666;
        public static final int notification_icon_background = 2130841667;
        public static final int notification_template_icon_bg = 2130843501;
        public static final int notification_template_icon_low_bg = 2130843502;
        public static final int notification_tile_bg = 2130841668;
        public static final int notify_panel_notification_icon_bg = 2130841669;
        public static final int norvarex_library_webview_load_bg = 2130842870;
        public static final int norvarex_live_anchor_v_ads_selected = 2130842871;
        public static final int norvarex_live_anchor_v_ads_unselected = 2130842872;
        public static final int norvarex_live_anchor_v_all_selected = 2130842873;
        public static final int norvarex_live_anchor_v_all_unselected = 2130842874;
        public static final int norvarex_live_anchor_v_card_selected = 2130842875;
        public static final int norvarex_live_anchor_v_card_unselected = 2130842876;
        public static final int norvarex_live_anchor_v_img_selected = 2130842877;
        public static final int norvarex_live_anchor_v_img_unselected = 2130842878;
        public static final int norvarex_live_anchor_v_shop_selected = 2130842879;
        public static final int norvarex_live_anchor_v_shop_unselected = 2130842880;
        public static final int norvarex_live_anchor_v_txt_selected = 2130842881;
        public static final int norvarex_live_anchor_v_txt_unselected = 2130842882;
        public static final int norvarex_live_anchor_v_vote_selected = 2130842883;
        public static final int norvarex_live_anchor_v_vote_unselected = 2130842884;
        public static final int norvarex_live_anchor_v_wallet_selected = 2130842885;
        public static final int norvarex_live_anchor_v_wallet_unselected = 2130842886;
        public static final int norvarex_live_animation_breath = 2130842887;
        public static final int norvarex_live_animation_knifelight_left = 2130842888;
        public static final int norvarex_live_animation_knifelight_right = 2130842889;
        public static final int norvarex_live_crane_lottery__num_1_normal = 2130842890;
        public static final int norvarex_live_crane_lottery__num_1_select = 2130842891;
        public static final int norvarex_live_crane_lottery__num_2_normal = 2130842892;
        public static final int norvarex_live_crane_lottery__num_2_select = 2130842893;
        public static final int norvarex_live_crane_lottery__num_3_normal = 2130842894;
        public static final int norvarex_live_crane_lottery__num_3_select = 2130842895;
        public static final int norvarex_live_crane_lottery__num_4_normal = 2130842896;
        public static final int norvarex_live_crane_lottery__num_4_select = 2130842897;
        public static final int norvarex_live_crane_lottery__num_5_normal = 2130842898;
        public static final int norvarex_live_crane_lottery__num_5_select = 2130842899;
        public static final int norvarex_live_crane_lottery_boll_head = 2130842900;
        public static final int norvarex_live_crane_lottery_boll_line = 2130842901;
        public static final int norvarex_live_crane_lottery_boll_pole = 2130842902;
        public static final int norvarex_live_crane_lottery_click_button_normal = 2130842903;
        public static final int norvarex_live_crane_lottery_click_button_pressed = 2130842904;
        public static final int norvarex_live_crane_lottery_current_num_bg = 2130842905;
        public static final int norvarex_live_crane_lottery_title_bg1 = 2130842906;
        public static final int norvarex_live_crane_lottery_title_bg2 = 2130842907;
        public static final int norvarex_live_crane_lotteryl_claw = 2130842908;
        public static final int norvarex_live_icon_ad = 2130842909;
        public static final int norvarex_live_icon_dim = 2130842910;
        public static final int norvarex_live_icon_like = 2130842911;
        public static final int norvarex_live_icon_redpackets_contant = 2130842912;
        public static final int norvarex_live_icon_vote = 2130842913;
        public static final int norvarex_live_icon_vote_ad = 2130842914;
        public static final int norvarex_live_icon_vote_bg = 2130842915;
        public static final int norvarex_live_icon_vote_left_normal = 2130842916;
        public static final int norvarex_live_icon_vote_left_selected = 2130842917;
        public static final int norvarex_live_icon_vote_mangtxt = 2130842918;
        public static final int norvarex_live_icon_vote_right_normal = 2130842919;
        public static final int norvarex_live_icon_vote_right_selected = 2130842920;
        public static final int norvarex_live_loading = 2130842921;
        public static final int norvarex_live_loading_rotate_anim_img = 2130842922;
        public static final int norvarex_live_lottery_hot_bg_1 = 2130842923;
        public static final int norvarex_live_lottery_hot_bg_2 = 2130842924;
        public static final int norvarex_live_lottery_hot_bg_light = 2130842925;
        public static final int norvarex_live_lottery_hot_button = 2130842926;
        public static final int norvarex_live_lottery_hot_tip1 = 2130842927;
        public static final int norvarex_live_lottery_hot_tip2 = 2130842928;
        public static final int norvarex_live_lottery_tag_bg_one = 2130842929;
        public static final int norvarex_live_lottery_tag_bg_two = 2130842930;
        public static final int norvarex_live_marquee_yellow_arrow_one = 2130842931;
        public static final int norvarex_live_marquee_yellow_arrow_two = 2130842932;
        public static final int norvarex_live_mgtv_icon_dim = 2130842933;
        public static final int norvarex_live_mission_image_bg = 2130842934;
        public static final int norvarex_live_pic_breath = 2130842935;
        public static final int norvarex_live_pic_knife = 2130842936;
        public static final int norvarex_live_praise_icon = 2130842937;
        public static final int norvarex_live_praise_one = 2130842938;
        public static final int norvarex_live_praise_one_bg = 2130842939;
        public static final int norvarex_live_praise_shit = 2130842940;
        public static final int norvarex_live_praise_three = 2130842941;
        public static final int norvarex_live_praise_three_bg = 2130842942;
        public static final int norvarex_live_praise_two = 2130842943;
        public static final int norvarex_live_praise_two_bg = 2130842944;
        public static final int norvarex_live_shop_prompt_item_bg = 2130842945;
        public static final int norvarex_live_shop_prompt_title_bg = 2130842946;
        public static final int norvarex_live_small_loading = 2130842947;
        public static final int norvarex_live_unpraise_icon = 2130842948;
        public static final int norvarex_live_vote_btn_normal = 2130842949;
        public static final int norvarex_live_vote_btn_pressed = 2130842950;
        public static final int norvarex_live_vote_heart_icon = 2130842951;
        public static final int norvarex_live_vote_icon_normal = 2130842952;
        public static final int norvarex_live_vote_icon_pressed = 2130842953;
        public static final int norvarex_live_vote_iwant_cover_left = 2130842954;
        public static final int norvarex_live_vote_iwant_cover_right = 2130842955;
        public static final int norvarex_live_vote_iwant_crown = 2130842956;
        public static final int norvarex_live_vote_switch = 2130842957;
        public static final int norvarex_live_vote_switch_open = 2130842958;
        public static final int norvarex_live_vote_yellow_progress = 2130842959;
        public static final int norvarex_live_vote_yellow_secprogress = 2130842960;
        public static final int norvarex_live_wallet_cat = 2130842961;
        public static final int norvarex_live_wallet_desc_bg = 2130842962;
        public static final int norvarex_live_wallet_icon_cat = 2130842963;
        public static final int norvarex_live_wave = 2130842964;
        public static final int norvarex_live_wave_normal = 2130842965;
        public static final int norvarex_live_wave_second = 2130842966;
        public static final int norvarex_live_waveline = 2130842967;
        public static final int norvarex_live_wedge_voice_off = 2130842968;
        public static final int norvarex_live_wedge_voice_on = 2130842969;
        public static final int norvarex_live_xiongmao_back_button = 2130842970;
        public static final int norvarex_sdk_outside_link_back = 2130842971;
    }

    public static final class id {
        public static final int action0 = 2131761071;
        public static final int action_container = 2131761068;
        public static final int action_divider = 2131761075;
        public static final int action_image = 2131761069;
        public static final int action_text = 2131761070;
        public static final int actions = 2131761083;
        public static final int all = 2131755097;
        public static final int bottom = 2131755160;
        public static final int cancel_action = 2131761072;
        public static final int center = 2131755119;
        public static final int center_horizontal = 2131755161;
        public static final int center_vertical = 2131755162;
        public static final int chronometer = 2131761079;
        public static final int clip_horizontal = 2131755179;
        public static final int clip_vertical = 2131755180;
        public static final int end = 2131755172;
        public static final int end_padder = 2131761087;
        public static final int fill = 2131755181;
        public static final int fill_horizontal = 2131755182;
        public static final int fill_vertical = 2131755173;
        public static final int icon = 2131755287;
        public static final int icon_group = 2131761084;
        public static final int info = 2131761080;
        public static final int item_touch_helper_previous_elevation = 2131755046;
        public static final int left = 2131755120;
        public static final int line1 = 2131760683;
        public static final int line3 = 2131761086;
        public static final int media_actions = 2131761074;
        public static final int none = 2131755100;
        public static final int normal = 2131755111;
        public static final int notification_background = 2131761081;
        public static final int notification_main_column = 2131761077;
        public static final int notification_main_column_container = 2131761076;
        public static final int right = 2131755121;
        public static final int right_icon = 2131761082;
        public static final int right_side = 2131761078;
        public static final int start = 2131755174;
        public static final int status_bar_latest_event_content = 2131761073;
        public static final int text = 2131755997;
        public static final int text2 = 2131761085;
        public static final int time = 2131756082;
        public static final int title = 2131755288;
        public static final int top = 2131755163;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558407;
        public static final int status_bar_notification_info_maxnum = 2131558426;
    }

    public static final class layout {
        public static final int notification_action = 2130970202;
        public static final int notification_action_tombstone = 2130970203;
        public static final int notification_media_action = 2130970204;
        public static final int notification_media_cancel_action = 2130970205;
        public static final int notification_template_big_media = 2130970206;
        public static final int notification_template_big_media_custom = 2130970207;
        public static final int notification_template_big_media_narrow = 2130970208;
        public static final int notification_template_big_media_narrow_custom = 2130970209;
        public static final int notification_template_custom_big = 2130970210;
        public static final int notification_template_icon_group = 2130970211;
        public static final int notification_template_lines_media = 2130970212;
        public static final int notification_template_media = 2130970213;
        public static final int notification_template_media_custom = 2130970214;
        public static final int notification_template_part_chronometer = 2130970215;
        public static final int notification_template_part_time = 2130970216;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131296299;
    }

    public static final class style {
        public static final int norvarex_library_dialog_dg = 2131428018;
        public static final int norvarex_library_dialog_dg_style = 2131428019;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = { 2130772437, 2130772438 };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = { 16842931, 2130772439, 2130772440, 2130772441, 2130772442, 2130772443, 2130772444 };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int RecyclerView_android_orientation = 0;
        public static final int[] RecyclerView = { 16842948, 16842993, 2130772908, 2130772909, 2130772910, 2130772911 };
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
