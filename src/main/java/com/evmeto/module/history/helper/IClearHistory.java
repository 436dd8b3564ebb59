package com.evmeto.module.history.helper;

/**
 * A history page whose whole list can be cleared from the activity's clear button.
 */
public interface IClearHistory {
    void clearHistory();
}
