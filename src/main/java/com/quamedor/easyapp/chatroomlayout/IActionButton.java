/*
 * Contract for a view that ChatRoomLayout collects as an action button. It receives the layout
 * provider and the dispatcher, follows the shared expanded state, handles broadcast commands, and
 * can be opened or closed with listeners notified.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public interface IActionButton {
    void addOnOpenListener(@NonNull OnOpenListener listener);

    boolean canToggleOpen();

    int getButtonVisibility();

    View getView();

    //处理广播的命令,返回true表示已处理
    boolean handleCommand(@NonNull String command, @Nullable Object args);

    boolean isExpanded();

    boolean isOpen();

    void provideCommandDispatcher(ICommandDispatcher commandDispatcher);

    void provideLayout(ILayoutProvider layoutProvider);

    void removeAllOnOpenListeners();

    void removeOnOpenListener(@NonNull OnOpenListener listener);

    void setButtonVisibility(int visibility);
    void setExpanded(boolean expanded);

    /**
     * ChatRoomLayout passes fromUser as false when it broadcasts expansion.
     */
    void setExpanded(boolean expanded, boolean fromUser);

    //互斥处理
    void setMutex(boolean mutex);

    void setOnExpandListener(OnExpandListener listener);

    void setOpen(boolean open);

    void setOpen(boolean open, boolean fromUser);
}
