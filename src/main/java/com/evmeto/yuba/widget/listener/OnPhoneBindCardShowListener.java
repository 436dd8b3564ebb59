package com.evmeto.yuba.widget.listener;

/**
 * Asks the host screen to show the phone-binding card.
 */
public interface OnPhoneBindCardShowListener {
    void showCard();
}
