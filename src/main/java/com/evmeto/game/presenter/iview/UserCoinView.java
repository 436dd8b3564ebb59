package com.evmeto.game.presenter.iview;

public interface UserCoinView {
    /** The user's coins changed; read them from GameDataManager's GameCoinPropBean. */
    void ModifyUserCoinMsg();
}
