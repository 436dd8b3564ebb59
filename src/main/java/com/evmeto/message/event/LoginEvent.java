package com.evmeto.message.event;

/**
 * IM login and connection states carried in RxBus.loginState / connectState.
 */
public class LoginEvent {
    public enum LoginState {
    }

    public enum ConnectState {
    }
}
