package com.evmeto.yuba;

/**
 * A further React Native page, opened while MainActivity is already open.
 */
public class SecondaryActivity extends BaseReactActivity {
}
