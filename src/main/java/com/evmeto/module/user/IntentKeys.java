package com.evmeto.module.user;

/**
 * Intent extra keys shared by the login and register pages.
 */
public interface IntentKeys {
    /** int: which login flow started the page. */
    String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";
    /** boolean: the phone number is a foreign one. */
    String KEY_IS_FOREIGNTEL = "KEY_IS_FOREIGNTEL";
}
