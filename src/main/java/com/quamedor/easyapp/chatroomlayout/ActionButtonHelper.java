/*
 * Holds the open/closed and expanded state behind the action buttons. Each button subclasses it
 * anonymously to supply the canOpen, canClose and canToggle tests and the showOpen and showClosed
 * drawing. The constructor reads seven attributes by position, may create an ActionProvider from a
 * class name, becomes the view's click listener and applies the first visibility and open state.
 * Clicks and setOpenNotify change the state and pass it to every open listener. provideLayout
 * stores the layout provider that the provider paths of onClick and handleCommand read, so it has
 * to run before them.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

abstract class ActionButtonHelper implements View.OnClickListener {
    private final ActionProvider actionProvider;
    private boolean expanded;
    private OnExpandListener expandListener;
    /**
     * Values 0 to 3, read in updateVisibility: 0 is shown in both states, 1 only when expanded, 2
     * only when collapsed, 3 never.
     */
    private int buttonVisibility;
    private boolean open;
    private final LinkedList<OnOpenListener> openListeners = new LinkedList<>();

    private final int layoutArea;
    private final int viewGravity;
    private final int layoutId;
    private ILayoutProvider layoutProvider;
    private View providedView;
    /**
     * Set by a button group; when true, a click cannot close an open button.
     */
    private boolean mutex = false;

    /**
     * styleableIds must hold, in order: open, provider class, button visibility, expanded, view
     * area, view gravity, layout id. Because the constructor calls the subclass's can* and show*
     * methods, the fields those read must already be set.
     */
    ActionButtonHelper(View actionView, TypedArray a, int[] styleableIds) {
        expandListener = null;
        boolean open = a.getBoolean(styleableIds[0], false);
        String className = a.getString(styleableIds[1]);
        buttonVisibility = a.getInt(styleableIds[2], 0);
        boolean expanded = a.getBoolean(styleableIds[3], false);
        layoutArea = a.getInt(styleableIds[4], 0);
        // The default of 32 has high nibble 2 and low nibble 0, so computeGravity yields
        // Gravity.BOTTOM with no horizontal part.
        viewGravity = a.getInt(styleableIds[5], 32);
        layoutId = a.getResourceId(styleableIds[6], 0);

        if (className != null) {
            ActionProvider provider = null;
            try {
                // The class needs an accessible no-argument constructor. Any of the caught
                // failures leaves the provider null, and the button then works without one.
                provider = (ActionProvider) Class.forName(className).newInstance();
            }
            catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignore) {
            }
            this.actionProvider = provider;
        }
        else {
            this.actionProvider = null;
        }

        actionView.setOnClickListener(this);
        // The expand listener is still null here, so setting the starting expanded state fires no
        // callback.
        updateVisibility(actionView, expanded, false);
        initOpenState(open);
    }

    void addOnOpenListener(OnOpenListener openListener) {
        openListeners.add(openListener);
    }

    public final int getButtonVisibility() {
        return buttonVisibility;
    }

    boolean handleCommand(IActionButton actionButton, @NonNull String action, @Nullable Object data) {
        if (actionProvider != null) {
            // The provider always receives the layout for area 1 here, which requires an earlier
            // provideLayout call.
            return actionProvider.handleCommand(layoutProvider.provideLayout(1),
                                                providedView,
                                                actionButton,
                                                action,
                                                data);
        }
        else {
            return false;
        }
    }

    private void initOpenState(boolean open) {
        // A requested state it cannot show falls back to the other one. For example, open=false
        // with no close icon gives canClose false, so the button starts open and showOpen is
        // drawn.
        if (open) {
            open = canOpen();
        }
        else {
            open = !canClose();
        }

        if (open) {
            showOpen();
        }
        else {
            showClosed();
        }
        this.open = open;
    }

    boolean isExpanded() {
        return expanded;
    }

    boolean isOpen() {
        return open;
    }

    /**
     * notify is passed through unchanged; onClick sends true and setOpen sends false, and
     * listeners such as ActionButtonGroup decide what to do with it.
     */
    private void notifyClosed(IActionButton actionButton, boolean notify) {
        synchronized (openListeners) {
            for (OnOpenListener openListener : openListeners) {
                openListener.onOpen(actionButton, false, notify);
            }
        }
    }

    private void notifyOpened(IActionButton actionButton, boolean notify) {
        synchronized (openListeners) {
            for (OnOpenListener openListener : openListeners) {
                openListener.onOpen(actionButton, true, notify);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (canToggle()) {
            boolean open = this.open;

            if (open) {
                // In a group, clicking the checked button does nothing, so one button stays open.
                if (mutex) {
                    return;
                }
                if (canClose()) {
                    open = false;
                }
            }
            else if (canOpen()) {
                open = true;
            }

            if (open != this.open) {
                ActionProvider provider = this.actionProvider;

                // A provider that returns true takes over the change: the state, the drawing and
                // the listeners are all left untouched.
                if (provider != null && provider.onOpenChanged(layoutProvider.provideLayout(1),
                                                               providedView,
                                                               (IActionButton) view,
                                                               open)) {

                }
                else {
                    this.open = open;
                    if (open) {
                        showOpen();
                        notifyOpened((IActionButton) view, true);
                    }
                    else {
                        showClosed();
                        notifyClosed((IActionButton) view, true);
                    }
                }
            }
        }
        else {
            // A button that cannot toggle never changes state. The provider gets the current flag
            // and the layout for layoutArea.
            ActionProvider provider = this.actionProvider;

            if (provider != null) {
                provider.onOpenChanged(layoutProvider.provideLayout(layoutArea), providedView, (IActionButton) view, open);
            }
        }
    }

    void provideCommandDispatcher(ICommandDispatcher dispatcher) {
        if (actionProvider != null) {
            actionProvider.setCommandDispatcher(dispatcher);
        }
    }

    void provideLayout(ILayoutProvider layoutProvider) {
        ActionProvider provider = this.actionProvider;

        if (provider != null) {
            View view;

            // The layout provider is kept only when an ActionProvider exists; without one, every
            // path that reads it returns before using it.
            this.layoutProvider = layoutProvider;

            ViewGroup viewGroup = layoutProvider.provideLayout(layoutArea);
            Context context = viewGroup.getContext();

            // A view from createView wins. Failing that, layoutId is inflated with attachToRoot
            // false, so it can be added once below.
            view = provider.createView(context);
            if (view != null) {

            }
            else if (layoutId > 0) {
                view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
            }
            if (view != null) {
                // The parent's layout params must be FrameLayout.LayoutParams, or the cast below
                // throws.
                viewGroup.addView(view);

                ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = computeGravity();
            }
            providedView = view;

            // bindView runs even when neither createView nor the layout id produced a view, in
            // which case it gets null.
            provider.bindView(layoutProvider.provideLayout(1), view);
        }
    }

    private void applyState(View actionView) {
        updateVisibility(actionView, expanded, true);
    }

    protected abstract boolean canClose();

    protected abstract boolean canOpen();

    protected abstract boolean canToggle();

    /**
     * Re-applies the current state after an icon or text changes. The listeners are told with
     * notify false, and nothing is redrawn when the matching can* test now fails.
     */
    void refreshOpen(IActionButton actionButton) {
        setOpen(actionButton, open);
    }

    void removeAllOnOpenListeners() {
        synchronized (openListeners) {
            openListeners.clear();
        }
    }

    void removeOnOpenListener(OnOpenListener openListener) {
        openListeners.remove(openListener);
    }

    void setButtonVisibility(View actionView, int buttonVisibility) {
        // Values outside 0 to 3, or equal to the current one, are ignored, and visibility is not
        // reapplied.
        if (buttonVisibility >= 0 && buttonVisibility <= 3 && this.buttonVisibility != buttonVisibility) {
            this.buttonVisibility = buttonVisibility;
            applyState(actionView);
        }
    }

    void updateVisibility(View actionView, boolean expanded, boolean notify) {
        int buttonVisibility = this.buttonVisibility;

        // Expanded shows visibility values 0 and 1, collapsed shows 0 and 2. For example, 1 while
        // collapsed sets GONE.
        if (expanded) {
            if (buttonVisibility == 0 || buttonVisibility == 1) {
                actionView.setVisibility(View.VISIBLE);
            }
            else {
                actionView.setVisibility(View.GONE);
            }
        }
        else if (buttonVisibility == 0 || buttonVisibility == 2) {
            actionView.setVisibility(View.VISIBLE);
        }
        else {
            actionView.setVisibility(View.GONE);
        }
        // The expand listener fires only on a real change, so repeated calls with the same flag
        // stay silent.
        if (this.expanded != expanded) {
            this.expanded = expanded;
            if (expandListener != null) {
                expandListener.onExpandChanged((IActionButton) actionView, this.expanded, notify);
            }
        }
    }

    void setMutex(boolean mutex) {
        this.mutex = mutex;
    }

    void setOnExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    void setOpen(IActionButton actionButton, boolean open) {
        setOpenNotify(actionButton, open, false);
    }

    void setOpenNotify(IActionButton actionButton, boolean open, boolean notify) {
        // When the matching can* test fails, this does nothing. When it passes, listeners are told
        // even if the state did not change.
        if (open) {
            if (canOpen()) {
                this.open = true;
                showOpen();
                notifyOpened(actionButton, notify);
            }
        }
        else {
            if (canClose()) {
                this.open = false;
                showClosed();
                notifyClosed(actionButton, notify);
            }
        }
    }

    protected abstract void showClosed();

    protected abstract void showOpen();

    /**
     * Maps the attribute gravity to a layout gravity: the low nibble holds the horizontal part
     * (1 left, 2 right, 3 center), the high nibble the vertical part (1 top, 2 bottom, 3 center),
     * 255 means centered and 0 means no gravity.
     */
    @SuppressLint("RtlHardcoded")
    private int computeGravity() {
        int gravity = 0;

        if (viewGravity != 0) {
            if (viewGravity == 255) {
                gravity = Gravity.CENTER;
            }
            else {
                int horizontalGravity = viewGravity & 0xF;
                // For example, 0x21 gives horizontal 1 and vertical 2, so LEFT | BOTTOM; a nibble
                // of 0 adds nothing on that axis.
                int verticalGravity = viewGravity >> 4;

                if (horizontalGravity == 1) {
                    gravity = Gravity.LEFT;
                }
                else if (horizontalGravity == 2) {
                    gravity = Gravity.RIGHT;
                }
                else if (horizontalGravity == 3) {
                    gravity = Gravity.CENTER_HORIZONTAL;
                }

                if (verticalGravity == 1) {
                    gravity |= Gravity.TOP;
                }
                else if (verticalGravity == 2) {
                    gravity |= Gravity.BOTTOM;
                }
                else if (verticalGravity == 3) {
                    gravity |= Gravity.CENTER_VERTICAL;
                }
            }
        }

        return gravity;
    }
}
