package com.quamedor.easyapp.chatroomlayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Receives the commands that the buttons of a ChatRoomLayout dispatch.
 */
public interface ICommandHandler {
    void onCommand(@NonNull ChatRoomLayout parent, @NonNull String command, @Nullable Object args);
}
