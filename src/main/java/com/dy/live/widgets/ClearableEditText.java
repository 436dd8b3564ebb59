/*
 * EditText that shows a clear icon at its right end while it has focus and non-empty text, and
 * empties the field when that icon is tapped. The view installs itself as its own focus, touch and
 * text listener. setOnFocusChangeListener and setOnTouchListener are overridden to store outside
 * listeners, which the internal handlers then call. Callers learn about a clear through
 * setOnTxtCleanListener.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除功能的edittext
 */
public class ClearableEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Uses the right compound drawable from the layout if one was set, else R.drawable.clean; its
     * bounds are fixed to its intrinsic size so setCompoundDrawables can draw it.
     */
    private Drawable clearIcon;
    private OnFocusChangeListener externalFocusListener;
    private OnTouchListener externalTouchListener;
    private onTxtCleanListener cleanListener;

    public ClearableEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon(){
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null){
            clearIcon = getResources().getDrawable(R.drawable.clean);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setCompoundDrawablePadding(6);

        // Calling super registers this object with the framework, and the overridden setters below
        // never replace it.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        externalFocusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        externalTouchListener = l;
    }

    /**
     * Keeps the left, top and bottom drawables and only swaps the right one.
     */
    private void setClearIconVisible(boolean visible){
        Drawable right = visible ? clearIcon : null;
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The outside focus listener runs after the icon update.
        setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));
        if (externalFocusListener != null){
            externalFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The hit zone is the icon's width measured in from the right padding; e.g. width 500,
        // right padding 20 and icon width 40 give x > 440. Every event in that zone is consumed
        // while the icon shows, and only ACTION_UP clears, so a press there is never passed on.
        if (getCompoundDrawables()[2] != null
                && (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()))){
            boolean tap = event.getAction() == MotionEvent.ACTION_UP;
            if (tap){
                setText("");
                // Clearing hides only the icon, the field stays usable.
                setClearIconVisible(false);
                if (cleanListener != null) {
                    cleanListener.onTextCleared();
                }
            }
            return true;
        }
        // Returning false when there is no outside listener lets EditText's normal touch handling
        // run.
        return externalTouchListener != null && externalTouchListener.onTouch(v, event);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This TextWatcher method has the same signature as TextView's onTextChanged, so calling
        // super keeps TextView's own handling.
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Same rule as on focus change: the icon shows only while the field is focused and not
        // empty.
        setClearIconVisible(isFocused() && !TextUtils.isEmpty(s));
    }

    public void setOnTxtCleanListener(onTxtCleanListener listener){
        cleanListener = listener;
    }

    public interface onTxtCleanListener{
        void onTextCleared();
    }
}
