/*
 * Keeps its own softInputShowing flag rather than asking the system. showSoftInput and
 * hideSoftInput ask the InputMethodManager and then set the flag, and onKeyPreIme clears it when
 * the back key is released while it is set. Every change goes through setSoftInputShowing, which
 * calls the listener only when the value actually changes.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * An EditText that keeps track of whether its soft keyboard is showing, shows and hides it, and
 * tells an OnToggleListener when it opens or closes (the back key closes it).
 */
public class SoftInputEditText extends EditText {
    /** The hint to put back after a temporary one. */
    public String origonHint;
    private boolean softInputShowing;
    private OnToggleListener onToggleListener;

    public SoftInputEditText(Context context) {
        super(context);
    }

    public SoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }

    public boolean isSoftInputShowing() {
        return softInputShowing;
    }

    public void setSoftInputShowing(boolean showing) {
        // A repeated call with the same value is ignored, so the listener hears each open and each
        // close once.
        if (softInputShowing == showing) {
            return;
        }
        softInputShowing = showing;
        if (onToggleListener != null) {
            if (showing) {
                onToggleListener.onShowSoftInput(this);
            } else {
                onToggleListener.onHideSoftInput(this);
            }
        }
    }

    public void showSoftInput() {
        // The input method shows for the focused view, so focus is requested first.
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        // The flag is set whatever the input method did with the request.
        setSoftInputShowing(true);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        setSoftInputShowing(false);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release counts, so one press is not reported twice; the event is not
        // consumed here and still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && softInputShowing) {
            setSoftInputShowing(false);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnToggleListener {
        void onHideSoftInput(EditText view);

        void onShowSoftInput(EditText view);
    }
}
