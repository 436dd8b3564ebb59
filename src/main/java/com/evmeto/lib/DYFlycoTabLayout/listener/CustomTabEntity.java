package com.evmeto.lib.DYFlycoTabLayout.listener;

/** One tab of a CommonTabLayout: its title and its icons (drawable ids) when selected and not. */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
