/*
 * Recognises system accounts by their id prefix. A null id never counts as a system account.
 */
package com.evmeto.message.factory;

import com.evmeto.message.constant.Const;

/**
 * 系统会话（点播消息、抽奖消息等）
 */
public class SystemCellFactory {

    /**
     * 系统账号的id都以{@link Const#IM_SYSTEM_START}开头
     */
    public static boolean isSystemAccount(String uid) {
        return uid != null && uid.startsWith(Const.IM_SYSTEM_START);
    }
}
