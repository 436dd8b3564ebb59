package com.quamedor.easyapp.chatroomlayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Given to buttons and providers by ChatRoomLayout: plain commands go to its ICommandHandler,
 * layout commands to its CommandLayoutActionProvider.
 */
public interface ICommandDispatcher {
    void dispatchCommand(@NonNull String command, @Nullable Object args);

    void dispatchLayoutCommand(@NonNull String command, @Nullable Object args);
}
