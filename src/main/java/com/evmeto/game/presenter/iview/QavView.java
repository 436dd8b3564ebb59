/*
 * Callbacks carrying a QavBean when entering or switching a room.
 */
package com.evmeto.game.presenter.iview;

import com.evmeto.game.bean.QavBean;

public interface QavView {
    void enterRoom(QavBean data);

    void switchRoom(QavBean data);
}
