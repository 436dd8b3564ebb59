/*
 * Callbacks SocketPresenter calls for a failed connect or a lost connection.
 */
package com.evmeto.game.presenter.iview;

public interface SocketView {
    void connectTimeOut();

    void disconnect();
}
