/*
 * A text view that acts as an action button, showing one text, color and size while open and
 * another set while closed. An anonymous ActionButtonHelper makes open, close and toggle depend on
 * which of the two texts are non-null, and applies the matching set in showOpen and showClosed.
 * The interface methods forward to the helper for clicks, visibility, listeners and the action
 * provider. The text, color and size setters only store values; they show on the next open or
 * close.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ActionTextButton extends AppCompatTextView implements IActionTextButton {
    /**
     * ActionButtonHelper reads these by position, so the order must match the helper's: open,
     * provider class, visibility, expanded, area, gravity, layout id.
     */
    private static final int[] styleableIds = new int[]{
            R.styleable.ActionTextButton_open,
            R.styleable.ActionTextButton_actionProviderClass,
            R.styleable.ActionTextButton_buttonVisibility,
            R.styleable.ActionTextButton_expanded,
            R.styleable.ActionTextButton_actionViewArea,
            R.styleable.ActionTextButton_actionViewGravity,
            R.styleable.ActionTextButton_actionLayoutId
    };
    private String closeText;
    private int closeTextColor;
    private float closeTextSize;
    private String openText;
    private int openTextColor;
    private float openTextSize;
    private final ActionButtonHelper buttonHelper;

    public ActionTextButton(Context context) {
        this(context, null);
    }

    public ActionTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The default size is 12 scaled pixels turned into pixels. For example, a scaledDensity of
        // 2.0 gives 24 px, which showOpen and showClosed apply with COMPLEX_UNIT_PX.
        float density = context.getResources().getDisplayMetrics().scaledDensity;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionTextButton);

        // All six values are read before the helper is created, because its constructor already
        // calls the can* and show* methods that read them.
        openText = a.getString(R.styleable.ActionTextButton_openText);
        openTextColor = a.getColor(R.styleable.ActionTextButton_openTextColor, Color.DKGRAY);
        openTextSize = a.getDimension(R.styleable.ActionTextButton_openTextSize, 12 * density);
        closeText = a.getString(R.styleable.ActionTextButton_closeText);
        closeTextColor = a.getColor(R.styleable.ActionTextButton_closeTextColor, Color.DKGRAY);
        closeTextSize = a.getDimension(R.styleable.ActionTextButton_closeTextSize, 12 * density);
        // Opening needs openText, closing needs closeText, and a click toggles only when both are
        // non-null. Color and size never affect these tests.
        buttonHelper = new ActionButtonHelper(this, a, styleableIds) {
            @Override
            protected boolean canClose() {
                return closeText != null;
            }

            @Override
            protected boolean canOpen() {
                return openText != null;
            }

            @Override
            protected boolean canToggle() {
                return openText != null && closeText != null;
            }

            @Override
            protected void showClosed() {
                setText(closeText);
                setTextColor(closeTextColor);
                // Sizes are stored in pixels, so they are applied as COMPLEX_UNIT_PX and not
                // rescaled.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, closeTextSize);
            }

            @Override
            protected void showOpen() {
                setText(openText);
                setTextColor(openTextColor);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, openTextSize);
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
        // Uses the same rule as the helper's canToggle; ActionButtonGroup checks it for children
        // being added.
        return openText != null && closeText != null;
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
    public void setCloseText(@StringRes int closeTextRes) {
        // Only the field changes. Unlike the image button's icon setters, this calls no
        // refreshOpen, so the new text shows on the next showClosed.
        closeText = getResources().getString(closeTextRes);
    }

    @Override
    public void setCloseText(@Nullable String closeText) {
        this.closeText = closeText;
    }

    @Override
    public void setCloseTextColor(@ColorInt int closeTextColor) {
        this.closeTextColor = closeTextColor;
    }

    @Override
    public void setCloseTextColorRes(@ColorRes int closeTextColorRes) {
        // Resources.getColor(int) resolves the color without a theme; like the other setters, this
        // stores the value and does not redraw.
        closeTextColor = getResources().getColor(closeTextColorRes);
    }

    @Override
    public void setCloseTextTextSize(float size) {
        // The size is taken as pixels, because showClosed applies it with COMPLEX_UNIT_PX.
        this.closeTextSize = size;
    }

    @Override
    public void setCloseTextTextSizeRes(@DimenRes int closeTextSizeRes) {
        // getDimension returns pixels, matching the unit used when the size is applied.
        closeTextSize = getResources().getDimension(closeTextSizeRes);
    }

    @Override
    public void setExpanded(boolean expanded, boolean notify) {
        buttonHelper.updateVisibility(this, expanded, notify);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Passes notify false, so a change is not reported as user-driven, the same as
        // ActionImageButton.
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
    public void setOpen(boolean open, boolean notify) {
        buttonHelper.setOpenNotify(this, open, notify);
    }

    @Override
    public void setOpen(boolean open) {
        // Programmatic changes use notify false, which ActionButtonGroup ignores.
        setOpen(open, false);
    }

    @Override
    public void setOpenText(@StringRes int openTextRes) {
        openText = getResources().getString(openTextRes);
    }

    @Override
    public void setOpenText(@Nullable String openText) {
        // Setting null makes canOpen false, so later open requests are ignored and clicks no
        // longer toggle.
        this.openText = openText;
    }

    @Override
    public void setOpenTextColor(@ColorInt int openTextColor) {
        this.openTextColor = openTextColor;
    }

    @Override
    public void setOpenTextColorRes(@ColorRes int openTextColorRes) {
        openTextColor = getResources().getColor(openTextColorRes);
    }

    @Override
    public void setOpenTextTextSize(float size) {
        // The size is taken as pixels and applied the next time the button is drawn open.
        this.openTextSize = size;
    }

    @Override
    public void setOpenTextTextSizeRes(@DimenRes int openTextSizeRes) {
        openTextSize = getResources().getDimension(openTextSizeRes);
    }
}
