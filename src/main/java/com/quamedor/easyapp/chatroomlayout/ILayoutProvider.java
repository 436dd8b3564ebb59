/*
 * Maps a layer number to a ViewGroup; ChatRoomLayout returns null for unknown levels.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.view.ViewGroup;

interface ILayoutProvider {
    ViewGroup provideLayout(int layerLevel);
}
