package com.evmeto.module.lottery.interfaces;

/**
 * What the user does in the lottery start dialog: join, read the rules, follow the anchor.
 */
public interface UserStartLotI {
    void onJoin();

    void onRuleClick();

    void onFollowClick();
}
