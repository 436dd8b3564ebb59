package com.quamedor.easyapp.chatroomlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Named by class in a button's actionProviderClass attribute and made with its no-arg
 * constructor. It may place a view into a layer of the ChatRoomLayout, take over the button's
 * open changes and handle broadcast commands.
 */
public abstract class ActionProvider {
    private ICommandDispatcher commandDispatcher;

    final void setCommandDispatcher(ICommandDispatcher commandDispatcher) {
        this.commandDispatcher = commandDispatcher;
    }

    protected final void dispatchCommand(@NonNull String command, @Nullable Object args) {
        if (commandDispatcher != null) {
            commandDispatcher.dispatchCommand(command, args);
        }
    }

    protected final void dispatchLayoutCommand(@NonNull String command, @Nullable Object args) {
        if (commandDispatcher != null) {
            commandDispatcher.dispatchLayoutCommand(command, args);
        }
    }

    /** Returns the view to place, or null to inflate the button's actionLayoutId. */
    @Nullable
    public View createView(Context context) {
        return null;
    }

    public void bindView(ViewGroup commandLayout, @Nullable View view) {
    }

    /** Returns true when the provider has taken over the change. */
    public boolean onOpenChanged(ViewGroup layout, @Nullable View view, IActionButton actionButton, boolean open) {
        return false;
    }

    /** Returns true when the command was handled. */
    public boolean handleCommand(ViewGroup commandLayout, @Nullable View view, IActionButton actionButton,
                                 @NonNull String command, @Nullable Object args) {
        return false;
    }
}
