/*
 * Turns the right compound drawable found at construction into a clear button that follows the
 * text. Each constructor calls init after super, which saves that drawable once. updateClearIcon
 * then adds or removes it on every text change and keeps the other three drawables in place.
 * onTouchEvent takes an up inside the icon's strip and empties the text; the watcher fires again
 * and hides the icon.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A SoftInputEditText whose right compound drawable (if any) is a clear button: it shows while
 * there is text and a tap on it clears the text.
 */
public class CleanEditText extends SoftInputEditText {
    /**
     * The right drawable set from XML or style at construction. When it is null, updateClearIcon
     * and onTouchEvent both skip their work, so the view acts as a plain SoftInputEditText.
     */
    private Drawable clearDrawable;

    public CleanEditText(Context context) {
        super(context);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable (left, top, right, bottom). It
        // must be read before updateClearIcon, which may set that slot to null.
        clearDrawable = getCompoundDrawables()[2];
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] ds = getCompoundDrawables();
        // ds[0], ds[1] and ds[3] are passed back so only the right slot changes. With text "ab"
        // the length is 2 and the icon shows; after clearing the length is 0 and the slot is null.
        setCompoundDrawables(ds[0], ds[1], length() > 0 ? clearDrawable : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test is horizontal only. With width 500, right padding 20 and a 40-wide icon, an
        // up at x ≥ 440 clears. Requiring length > 0 sends a tap on the hidden icon's area to the
        // normal editor.
        if (clearDrawable != null && length() > 0 && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
