package com.evmeto.sdk.push;

/**
 * Aapt-generated class that provides access to resources in the library.
 *
 * DO NOT MODIFY.
 */
public final class R
{
  public static final class drawable
  {
    public static final int push = 2130841829;
    public static final int push_small = 2130841830;
  }

  public static final class id
  {
    public static final int getui_big_bigtext_defaultView = 2131758334;
    public static final int getui_big_bigview_defaultView = 2131758333;
    public static final int getui_big_defaultView = 2131758325;
    public static final int getui_big_default_Content = 2131758324;
    public static final int getui_big_imageView_headsup = 2131758322;
    public static final int getui_big_imageView_headsup2 = 2131758317;
    public static final int getui_big_notification = 2131758329;
    public static final int getui_big_notification_content = 2131758332;
    public static final int getui_big_notification_date = 2131758327;
    public static final int getui_big_notification_icon = 2131758326;
    public static final int getui_big_notification_icon2 = 2131758328;
    public static final int getui_big_notification_title = 2131758330;
    public static final int getui_big_notification_title_center = 2131758331;
    public static final int getui_big_text_headsup = 2131758323;
    public static final int getui_bigview_banner = 2131758314;
    public static final int getui_bigview_expanded = 2131758313;
    public static final int getui_headsup_banner = 2131758316;
    public static final int getui_icon_headsup = 2131758318;
    public static final int getui_message_headsup = 2131758321;
    public static final int getui_notification_L = 2131758343;
    public static final int getui_notification_L_context = 2131758348;
    public static final int getui_notification_L_icon = 2131758336;
    public static final int getui_notification_L_line1 = 2131758340;
    public static final int getui_notification_L_line2 = 2131758344;
    public static final int getui_notification_L_line3 = 2131758347;
    public static final int getui_notification_L_right_icon = 2131758349;
    public static final int getui_notification_L_time = 2131758346;
    public static final int getui_notification__style2_title = 2131758307;
    public static final int getui_notification_bg = 2131758299;
    public static final int getui_notification_date = 2131758301;
    public static final int getui_notification_download_L = 2131758337;
    public static final int getui_notification_download_content = 2131758311;
    public static final int getui_notification_download_content_L = 2131758341;
    public static final int getui_notification_download_info_L = 2131758342;
    public static final int getui_notification_download_progressBar_L = 2131758339;
    public static final int getui_notification_download_progressbar = 2131758312;
    public static final int getui_notification_download_title_L = 2131758338;
    public static final int getui_notification_headsup = 2131758315;
    public static final int getui_notification_icon = 2131758300;
    public static final int getui_notification_icon2 = 2131758302;
    public static final int getui_notification_l_layout = 2131758335;
    public static final int getui_notification_style1 = 2131758303;
    public static final int getui_notification_style1_content = 2131758305;
    public static final int getui_notification_style1_title = 2131758304;
    public static final int getui_notification_style2 = 2131758306;
    public static final int getui_notification_style3 = 2131758308;
    public static final int getui_notification_style3_content = 2131758309;
    public static final int getui_notification_style4 = 2131758310;
    public static final int getui_notification_title_L = 2131758345;
    public static final int getui_root_view = 2131758298;
    public static final int getui_time_headsup = 2131758320;
    public static final int getui_title_headsup = 2131758319;
    public static final int push_big_bigtext_defaultView = 2131761292;
    public static final int push_big_bigview_defaultView = 2131761293;
    public static final int push_big_defaultView = 2131761284;
    public static final int push_big_notification = 2131761287;
    public static final int push_big_notification_content = 2131761290;
    public static final int push_big_notification_date = 2131761288;
    public static final int push_big_notification_icon = 2131761285;
    public static final int push_big_notification_icon2 = 2131761286;
    public static final int push_big_notification_title = 2131761289;
    public static final int push_big_pic_default_Content = 2131761283;
    public static final int push_big_text_notification_area = 2131761291;
    public static final int push_pure_bigview_banner = 2131761295;
    public static final int push_pure_bigview_expanded = 2131761294;
  }

  public static final class layout
  {
    public static final int getui_notification = 2130969293;
    public static final int push_expandable_big_image_notification = 2130970299;
    public static final int push_expandable_big_text_notification = 2130970300;
    public static final int push_pure_pic_notification = 2130970301;
  }

  public static final class raw
  {
    public static final int keep = 2131230732;
  }
}
