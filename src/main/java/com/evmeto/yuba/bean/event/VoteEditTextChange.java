package com.evmeto.yuba.bean.event;

/**
 * Posted when a vote option's text changes, so the editor re-checks its buttons.
 */
public class VoteEditTextChange {
}
