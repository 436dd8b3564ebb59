/*
 * Declares what a chat-message area must support: adding ordinary, own and operator messages,
 * showing, hiding and reporting its visibility, and displaying a RoomSuperMessageBean.
 */
package com.dy.live.danmu.action;

import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;

import tv.douyu.model.bean.DyChatBuilder;

/**
 * Class Description: 普通弹幕区域显示接口类
 */
public interface IDanmuChatArea {
    /**
     * 添加普通弹幕聊天内容
     */
    void addMessage(DyChatBuilder chatBuilder);

    /**
     * 添加自己发出的普通弹幕
     */
    void addSelfMessage(DyChatBuilder dyChatBuilder);

    /**
     * 添加运营发出的普通弹幕
     */
    void addSystemMessage(DyChatBuilder dyChatBuilder);

    /**
     * 展示弹幕页面
     */
    void show();

    /**
     * 隐藏弹幕页面
     */
    void hide();

    /**
     * 是否展示页面
     */
    boolean isShowing();

    /**
     * 设置弹幕页面的显隐状态
     */
    void setVisible(boolean visible);


    /**
     * The only method here that takes a RoomSuperMessageBean rather than a DyChatBuilder.
     */
    void showSuperMessage(final RoomSuperMessageBean allRoomSuperMsg);
}
