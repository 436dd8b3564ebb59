package com.evmeto.game.presenter.iview;

import com.evmeto.game.bean.LittleGamePBProto;

public interface MicView {
    /** A player turned their mic on or off. */
    void switchMicMsg(LittleGamePBProto.SwitchMicMsg data);
}
