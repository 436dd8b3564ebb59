/*
 * Gives the host's orientation info, including whether both directions are supported. It also
 * gives the window, push, vertical, landscape shown, landscape hidden and root layouts.
 */
package cn.com.norvarex.common.interf;

import android.view.ViewGroup;

public interface IVideoOslistener {

    boolean isBothDirection();

    int getDirection();

    ViewGroup getWindowLayout();

    ViewGroup getPushLayout();

    ViewGroup getVerticalLayout();

    ViewGroup getLandscapeShowLayout();

    ViewGroup getLandscapeHideLayout();

    ViewGroup getRootLayout();
}
