/*
 * An edit text that registers itself as its own text watcher and touch listener in every
 * constructor. It forwards each finished edit and each touch-down to one optional
 * AutoCompleteEditTextListener; with no listener set, editing and touching still work as usual.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.lib.utils.DYKeyboardUtils;

public class AutoCompleteEditText extends android.support.v7.widget.AppCompatEditText implements TextWatcher,View.OnTouchListener{
    private AutoCompleteEditTextListener listener;

    public AutoCompleteEditText(Context context) {
        super(context);
        this.addTextChangedListener(this);
        this.setOnTouchListener(this);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(this);
        this.setOnTouchListener(this);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addTextChangedListener(this);
        this.setOnTouchListener(this);
    }
    public void setListener(AutoCompleteEditTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is passed on, not just the changed range.
        String str = s.toString();
        if (listener!=null){
            listener.onTextChanged(str);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press opens the keyboard and notifies; move and release events are ignored.
        if (event.getAction()== MotionEvent.ACTION_DOWN){
            DYKeyboardUtils.showKeyboard(getContext(),this);
            if (listener!=null){
                listener.onEditTextClcik();
            }
        }
        // Returning false lets the touch reach the normal edit-text handling, so focus and cursor
        // placement still happen.
        return false;
    }

    public interface AutoCompleteEditTextListener{
        void onTextChanged(String searchText);

        void onEditTextClcik();
    }
}
