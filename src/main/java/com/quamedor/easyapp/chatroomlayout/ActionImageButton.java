/*
 * An image view that acts as an action button, drawing openIcon while open and closeIcon while
 * closed. An anonymous ActionButtonHelper ties its open, close and toggle tests to which icons are
 * set. Nearly every interface method forwards to that helper, which handles clicks, visibility,
 * listeners and the optional action provider. Changing an icon redraws the current state through
 * refreshOpen.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class ActionImageButton extends AppCompatImageView implements IActionImageButton {
    /**
     * ActionButtonHelper reads these by position, so the order must stay: open, provider class,
     * visibility, expanded, area, gravity, layout id.
     */
    private static final int[] styleableIds = {
            R.styleable.ActionImageButton_open,
            R.styleable.ActionImageButton_actionProviderClass,
            R.styleable.ActionImageButton_buttonVisibility,
            R.styleable.ActionImageButton_expanded,
            R.styleable.ActionImageButton_actionViewArea,
            R.styleable.ActionImageButton_actionViewGravity,
            R.styleable.ActionImageButton_actionLayoutId
    };
    private Drawable closeIcon;
    private Drawable openIcon;
    private final ActionButtonHelper buttonHelper;

    public ActionImageButton(Context context) {
        this(context, null);
    }

    public ActionImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionImageButton);

        // Both icons are read before the helper is created, because its constructor already calls
        // canOpen, canClose and the show methods.
        openIcon = a.getDrawable(R.styleable.ActionImageButton_openIcon);
        closeIcon = a.getDrawable(R.styleable.ActionImageButton_closeIcon);
        // Opening needs an open icon, closing needs a close icon, and a click toggles only when
        // both are set. For example, with only openIcon the button starts and stays open.
        buttonHelper = new ActionButtonHelper(this, a, styleableIds) {
            @Override
            protected boolean canClose() {
                return closeIcon != null;
            }

            @Override
            protected boolean canOpen() {
                return openIcon != null;
            }

            @Override
            protected boolean canToggle() {
                return openIcon != null && closeIcon != null;
            }

            @Override
            protected void showClosed() {
                setImageDrawable(closeIcon);
            }

            @Override
            protected void showOpen() {
                setImageDrawable(openIcon);
            }
        };

        a.recycle();
    }

    @Override
    public void addOnOpenListener(@NonNull OnOpenListener openListener) {
        buttonHelper.addOnOpenListener(openListener);
    }

    @Override
    public boolean canToggleOpen() {
        // Uses the same rule as the helper's canToggle; ActionButtonGroup checks it to decide
        // whether an added child can be the checked one.
        return openIcon != null && closeIcon != null;
    }

    @Override
    public int getButtonVisibility() {
        return buttonHelper.getButtonVisibility();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean handleCommand(@NonNull String action, @Nullable Object data) {
        return buttonHelper.handleCommand(this, action, data);
    }

    @Override
    public boolean isExpanded() {
        return buttonHelper.isExpanded();
    }

    @Override
    public boolean isOpen() {
        return buttonHelper.isOpen();
    }

    @Override
    public void provideCommandDispatcher(ICommandDispatcher commandDispatcher) {
        buttonHelper.provideCommandDispatcher(commandDispatcher);
    }

    @Override
    public void provideLayout(ILayoutProvider layoutProvider) {
        buttonHelper.provideLayout(layoutProvider);
    }

    @Override
    public void removeAllOnOpenListeners() {
        buttonHelper.removeAllOnOpenListeners();
    }

    @Override
    public void removeOnOpenListener(@NonNull OnOpenListener openListener) {
        buttonHelper.removeOnOpenListener(openListener);
    }

    @Override
    public void setButtonVisibility(int visibility) {
        buttonHelper.setButtonVisibility(this, visibility);
    }

    @Override
    public final void setCloseIcon(@DrawableRes int drawableRes) {
        // Resources.getDrawable(int) loads the drawable without a theme, then the Drawable
        // overload stores it and redraws.
        setCloseIcon(getResources().getDrawable(drawableRes));
    }

    @Override
    public final void setCloseIcon(@Nullable Drawable closeIcon) {
        this.closeIcon = closeIcon;
        // The current state is redrawn with notify false, so a group ignores the change; setting
        // the icon for the current state to null does not redraw.
        buttonHelper.refreshOpen(this);
    }

    @Override
    public void setExpanded(boolean expanded, boolean notify) {
        buttonHelper.updateVisibility(this, expanded, notify);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Passes notify false, the same as ActionTextButton.
        setExpanded(expanded, false);
    }

    @Override
    public void setMutex(boolean mutex) {
        buttonHelper.setMutex(mutex);
    }

    @Override
    public void setOnExpandListener(OnExpandListener onExpandListener) {
        buttonHelper.setOnExpandListener(onExpandListener);
    }

    @Override
    public void setOpen(boolean open) {
        // Programmatic changes use notify false, which ActionButtonGroup ignores.
        setOpen(open, false);
    }

    @Override
    public void setOpen(boolean open, boolean notify) {
        buttonHelper.setOpenNotify(this, open, notify);
    }

    @Override
    public final void setOpenIcon(@Nullable Drawable openIcon) {
        this.openIcon = openIcon;
        buttonHelper.refreshOpen(this);
    }

    @Override
    public final void setOpenIcon(@DrawableRes int drawableRes) {
        setOpenIcon(getResources().getDrawable(drawableRes));
    }
}
