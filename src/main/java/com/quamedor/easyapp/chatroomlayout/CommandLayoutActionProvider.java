package com.quamedor.easyapp.chatroomlayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

/**
 * Named by class in ChatRoomLayout's commandActionProviderClass attribute. It sees the command
 * layer once it is inflated and then every layout command.
 */
public abstract class CommandLayoutActionProvider {
    private ICommandDispatcher commandDispatcher;

    final void setCommandDispatcher(ICommandDispatcher commandDispatcher) {
        this.commandDispatcher = commandDispatcher;
    }

    protected final void dispatchCommand(@NonNull String command, @Nullable Object args) {
        if (commandDispatcher != null) {
            commandDispatcher.dispatchCommand(command, args);
        }
    }

    public void onCommandLayoutCreated(@NonNull ChatRoomLayout parent, @NonNull ViewGroup commandLayout) {
    }

    public abstract void onCommand(@NonNull ChatRoomLayout parent, @NonNull String command, @Nullable Object args);
}
