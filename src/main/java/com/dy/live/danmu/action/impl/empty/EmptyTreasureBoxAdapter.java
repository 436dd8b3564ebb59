/*
 * Implements ITreasureBox with empty methods, so box lists, single boxes, disconnects and destroy
 * calls return at once and nothing is kept or drawn.
 */
package com.dy.live.danmu.action.impl.empty;

import com.dy.live.danmu.action.ITreasureBox;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import java.util.ArrayList;

/** For pages without treasure boxes: ignores every box. */
public class EmptyTreasureBoxAdapter implements ITreasureBox {
    @Override
    public void updateBoxList(ArrayList<GiftBroadcastBean> list) {
    }

    @Override
    public void addBoxRadio(GiftBroadcastBean bean) {
    }

    @Override
    public void onDanmuDisconnect() {
    }

    @Override
    public void destroy() {
    }
}
