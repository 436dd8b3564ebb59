package com.evmeto.game.presenter.iview;

/**
 * Posted on the game's RxBusUtil when the user has logged in to the host app.
 */
public class DyLoginBean {
}
