package com.evmeto.message.module;

/**
 * Kinds of user-info updates carried in RxBus.uType1.
 */
public class UserInfoModule {
    public enum Type {
    }
}
