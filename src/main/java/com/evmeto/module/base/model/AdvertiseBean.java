package com.evmeto.module.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.module.base.utils.AdMacroRpcConstants;

import java.io.Serializable;

/**
 * One advertisement as the ad server returns it. Fields keep the server's JSON names. ec is a JSON
 * string with extra content (button texts, and for game downloads chid, game_id, apk_package,
 * aname and icon_small, which {@link #parseEcInfo()} copies out). The v_* fields are the banner's
 * size and touch points, filled in by the view for third-party (isthird 6) ads.
 */
public class AdvertiseBean implements Serializable {

    /** Ad positions; each carries the position id sent to the ad server. */
    public enum Position {
        Splash("splash"),
        Splash2("splash2"),
        HOME_ACT("home_act"),
        HOME_FIND("home_find"),
        NEW_HOME_1("new_home_1"),
        NEW_HOME_2("new_home_2"),
        NEW_HOME_3("new_home_3"),
        NEW_HOME_4("new_home_4"),
        NEW_HOME_5("new_home_5"),
        Home_Mobile("home_mobile"),
        Home_Entertainment("home_entertainment"),
        GameCate("game_cate"),
        Live_1("live_1"),
        Live_2("live_2"),
        Live_3("live_3"),
        PlayerRoom("player_room"),
        PLUGINAD_OPEN("pluginad_open"),
        PLUGINAD_OFF("pluginad_off"),
        VIVO_BANNER("vivo_banner"),
        NOBLE_YEAR("noble_year"),
        SHARE_DIALOG_HEADER("share_dialog_header"),
        BIZSUPT_BANNER("bizsupt_banner"),
        POSITION_10("position_10");

        private final String value;

        Position(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Size of the home header ad, in pixels of the design. */
    public static class HomeHeaderAd implements Serializable {
        private int width;
        private int height;
        /** Background colour behind the ad, as "#RRGGBB". */
        private String color;

        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
        public void setColor(String color) { this.color = color; }

        /** The parsed background colour; transparent when it is missing or not a colour. */
        public int getColor(Context context) {
            if (TextUtils.isEmpty(color)) {
                return android.graphics.Color.TRANSPARENT;
            }
            try {
                return android.graphics.Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException e) {
                return android.graphics.Color.TRANSPARENT;
            }
        }
    }

    public String id;
    public String posid;
    public String proid;
    public String url;
    public String link;
    public String linkType;
    public String adtitle;
    public String mkurl;
    public int priority;
    public int isthird;
    public String ec;
    public String ext;
    public String showtime;
    public String offts;
    public String roomType;
    public String isVertical;
    @JSONField(name = "close_time")
    public int adCloseTime;
    @JSONField(name = "bg_ad_cd")
    public int backgroundAdCD = -1;
    @JSONField(name = "click_url")
    public String clickUrl;
    @JSONField(name = "display_url")
    public String displayUrl;
    @JSONField(name = "home_header_ad")
    public HomeHeaderAd homeHeaderAd;
    @JSONField(serialize = false, deserialize = false)
    public boolean fromGameCenter;

    public String chid;
    public String game_id;
    public String apk_package;
    public String aname;
    public String icon_small;

    public int v_width;
    public int v_height;
    public int v_downX;
    public int v_downY;
    public int v_upX;
    public int v_upY;

    public String getId() { return id; }
    public String getUrl() { return url; }
    public String getLink() { return link; }
    public String getShowtime() { return showtime; }
    public String getOffts() { return offts; }
    public String getRoomType() { return roomType; }
    public String getIsVertical() { return isVertical; }
    public int getAdCloseTime() { return adCloseTime; }
    public int getBackgroundAdCD() { return backgroundAdCD; }
    public HomeHeaderAd getHomeHeaderAd() { return homeHeaderAd; }
    public boolean isFromGameCenter() { return fromGameCenter; }
    public void setFromGameCenter(boolean fromGameCenter) { this.fromGameCenter = fromGameCenter; }

    /** The click tracking url with its macros filled in, or null when there is none. */
    public String getClickUrl(Context context) {
        return TextUtils.isEmpty(clickUrl) ? null : AdMacroRpcConstants.replaceMacros(clickUrl, context);
    }

    /** The display tracking url with its macros filled in, or null when there is none. */
    public String getDisplayUrl(Context context) {
        return TextUtils.isEmpty(displayUrl) ? null : AdMacroRpcConstants.replaceMacros(displayUrl, context);
    }

    /**
     * Copies chid, game_id, apk_package, aname and icon_small out of the ec JSON. An empty or
     * broken ec leaves the fields as they were.
     */
    public void parseEcInfo() {
        if (TextUtils.isEmpty(ec)) {
            return;
        }
        try {
            JSONObject obj = JSON.parseObject(ec);
            if (obj == null) {
                return;
            }
            chid = obj.getString("chid");
            game_id = obj.getString("game_id");
            apk_package = obj.getString("apk_package");
            aname = obj.getString("aname");
            icon_small = obj.getString("icon_small");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
