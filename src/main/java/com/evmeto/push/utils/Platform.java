package com.evmeto.push.utils;

/**
 * The push channel a token or registration came from.
 */
public enum Platform {
    UMENG,
    XIAOMI,
    HUAWEI,
    MEIZU,
    OPPO,
    VIVO
}
