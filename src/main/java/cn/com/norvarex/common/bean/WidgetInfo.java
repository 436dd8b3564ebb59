/*
 * Holds a read-only description of a widget: its id, name, enabled flag, content text and an
 * optional kind from WidgetType. Instances come only from the nested Builder. Its setters chain,
 * and build copies the builder's current values into a new object. The builder can be reused, and
 * later setter calls don't change objects already built.
 */
package cn.com.norvarex.common.bean;

import android.support.annotation.Nullable;

public class WidgetInfo {

    private String widgetId;
    private String widgetName;
    private boolean enabled;
    private String content;
    /**
     * This is null when the builder's type was never set or was set to null, so callers of getType
     * must handle null.
     */
    @Nullable
    private WidgetType type;


    private WidgetInfo(Builder builder) {
        widgetId = builder.widgetId;
        widgetName = builder.widgetName;
        type = builder.type;
        content = builder.content;
        enabled = builder.enabled;

    }

    public String getWidgetId() {
        return widgetId;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getContent() {
        return content;
    }

    public WidgetType getType() {
        return type;
    }

    public enum WidgetType {
        TAG,//标签
        CLOUND,//订阅
        INFO,//组件信息
        VIDEOCLIP,//精彩视频
        NEWS,//快讯
        LOTTERY,//抽奖
        BUBBLE,//冒泡组件
        EASYSHOP,//简易橱窗
        BASICWIKI,//基础百科
        BASICMIX,//基础复合
        ADINFO,//广告组件
        VOTE,//投票组件
        COUPONGIFT,//有券礼物
        CODEGIFT,//有码礼物
        ADGIFT,//广告礼物
        CARDGAME,//配卡游戏
        GIFT,//送礼道具
        TEXT,//文本
        GOODS,//商品
        PRAISE, //点赞
        PIC,//图片
        MAILL,//积分商城
    }


    public final static class Builder {

        private String widgetId;
        private String widgetName;
        private String content;
        /**
         * This defaults to false, so a widget is disabled unless setEnabled(true) is called before
         * build.
         */
        private boolean enabled;
        private WidgetType type;

        public Builder() {

        }

        public Builder setWidgetId(String widgetId) {
            this.widgetId = widgetId;
            return this;
        }

        public Builder setWidgetName(String widgetName) {
            this.widgetName = widgetName;
            return this;
        }

        public Builder setType(@Nullable WidgetType type) {
            this.type = type;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call returns a new instance with the values set so far, and strings that were never
         * set stay null.
         */
        public WidgetInfo build() {
            return new WidgetInfo(this);
        }
    }


}
