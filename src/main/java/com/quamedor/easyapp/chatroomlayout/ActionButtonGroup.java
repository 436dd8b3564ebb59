/*
 * Makes action-button children act as a radio-style group, tracking one toggleable child as the
 * checked one. Children are wired up in the hierarchy-change callbacks as they are added or
 * removed: each gets mutex mode, so a click cannot close it while open, and the group becomes one
 * of its open listeners. Changes a button reports with notify true reach onOpen, which closes the
 * previous checked button, records the new one and reports it with its child index to the optional
 * listener.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ActionButtonGroup extends ActionLinearLayout implements ViewGroup.OnHierarchyChangeListener, OnOpenListener {
    private OnActionButtonCheckListener actionButtonCheckListener = null;
    private IActionButton checkedActionButton = null;

    public ActionButtonGroup(Context context) {
        this(context, null);
    }

    public ActionButtonGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOnHierarchyChangeListener(this);
    }

    public final void checkActionButton(@NonNull IActionButton actionButton) {
        checkActionButton(actionButton, false);
    }

    /**
     * Only direct children are opened. With notify false the group's own onOpen ignores the
     * change, so the previously checked button stays open and getCheckedActionButton is not
     * updated.
     */
    public final void checkActionButton(@NonNull IActionButton actionButton, boolean notify) {
        if (actionButton.getView().getParent() == this) {
            actionButton.setOpen(true, notify);
        }
    }

    public final void checkActionButton(@IdRes int id) {
        checkActionButton(id, false);
    }

    /**
     * findViewById searches the whole subtree, including this view itself, so a nested
     * IActionButton can be opened this way even if the group never registered it.
     */
    public final void checkActionButton(@IdRes int id, boolean notify) {
        View view = findViewById(id);

        if (view != null && view instanceof IActionButton) {
            ((IActionButton) view).setOpen(true, notify);
        }
    }

    public final void checkActionButtonAt(int index) {
        checkActionButtonAt(index, false);
    }

    public final void checkActionButtonAt(int index, boolean notify) {
        // An index equal to getChildCount gets past this check; getChildAt then returns null
        // there, and the null test below skips it.
        if (index >= 0 && index <= getChildCount()) {
            View view = getChildAt(index);

            if (view != null && view instanceof IActionButton) {
                ((IActionButton) view).setOpen(true, notify);
            }
        }
    }

    @Nullable
    public final IActionButton getCheckedActionButton() {
        return checkedActionButton;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (child instanceof IActionButton) {
            IActionButton actionButton = (IActionButton) child;

            // Mutex keeps a click from closing the button, so the only way to close it is to check
            // another one.
            actionButton.setMutex(true);
            actionButton.addOnOpenListener(this);
            if (actionButton.canToggleOpen()) {
                if (actionButton.isOpen()) {
                    // A child added already open replaces the current checked one. The group
                    // unregisters first so that closing the old button does not call back into
                    // onOpen, then registers again.
                    if (checkedActionButton != null) {
                        checkedActionButton.removeOnOpenListener(this);
                        checkedActionButton.setOpen(false);
                        checkedActionButton.addOnOpenListener(this);
                    }
                    checkedActionButton = actionButton;
                }
            }
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        if (child instanceof IActionButton) {
            IActionButton actionButton = (IActionButton) child;

            actionButton.removeOnOpenListener(this);
            actionButton.setMutex(false);
            // Forgetting the removed child keeps getCheckedActionButton from returning a view that
            // is no longer in the group.
            if (checkedActionButton == actionButton) {
                checkedActionButton = null;
            }
        }
    }

    @Override
    public final void onOpen(IActionButton actionButton, boolean open, boolean notify) {
        // Only notified changes count, such as clicks and setOpen(..., true). The open flag is not
        // read, so any notified change makes the sender the checked button.
        if (notify) {
            if (checkedActionButton != null && checkedActionButton != actionButton) {
                checkedActionButton.setOpen(false);
            }
            checkedActionButton = actionButton;

            if (actionButtonCheckListener != null) {
                actionButtonCheckListener.onActionButtonChecked(actionButton, indexOfChild(actionButton.getView()));
            }
        }
    }

    public final void setOnActionButtonCheckListener(OnActionButtonCheckListener actionButtonCheckListener) {
        this.actionButtonCheckListener = actionButtonCheckListener;
    }

    public interface OnActionButtonCheckListener {
        void onActionButtonChecked(IActionButton actionButton, int index);
    }
}
