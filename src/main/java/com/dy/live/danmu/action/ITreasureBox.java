package com.dy.live.danmu.action;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import java.util.ArrayList;

/** The treasure boxes dropped in the room: the current list, a new box's radio, and resets. */
public interface ITreasureBox {
    void updateBoxList(ArrayList<GiftBroadcastBean> list);

    void addBoxRadio(GiftBroadcastBean bean);

    void onDanmuDisconnect();

    void destroy();
}
