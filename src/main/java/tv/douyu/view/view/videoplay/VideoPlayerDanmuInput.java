package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The danmu input of the video player. The keyboard's send action hands the text to the
 * listener; focus and the back key tell it when the keyboard opens and closes. While the user is
 * muted the input is disabled and shows the mute tip and its end time instead of the hint.
 */
public class VideoPlayerDanmuInput extends EditText implements TextView.OnEditorActionListener {
    /** The longest danmu a user may type. */
    public static final int MAX_LENGTH = 63;

    private VideoDanmuInputListener listener;
    private CharSequence normalHint;
    private boolean muted;

    public VideoPlayerDanmuInput(Context context) {
        super(context);
        init();
    }

    public VideoPlayerDanmuInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayerDanmuInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImeOptions(EditorInfo.IME_ACTION_SEND);
        setSingleLine(true);
        setOnEditorActionListener(this);
        normalHint = getHint();
        setMaxLength(MAX_LENGTH);
    }

    public void setListener(VideoDanmuInputListener listener) {
        this.listener = listener;
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** Disables the input and shows why (tip) and until when (time). */
    public void showMute(String tip, String time) {
        if (!muted) {
            normalHint = getHint();
        }
        muted = true;
        setText("");
        setEnabled(false);
        setHint(TextUtils.isEmpty(time) ? tip : tip + " " + time);
    }

    public void cancelMute() {
        if (muted) {
            setHint(normalHint);
        }
        muted = false;
        setEnabled(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (listener != null && !TextUtils.isEmpty(getText().toString().trim())) {
                listener.sendDanmu(getText().toString());
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (listener == null) {
            return;
        }
        if (focused) {
            listener.onInputShown();
            listener.onKeyboardOpened();
        } else {
            listener.onInputHidden();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onKeyboardClosed();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface VideoDanmuInputListener {
        void sendDanmu(String text);

        void onInputShown();

        void onInputHidden();

        void onKeyboardOpened();

        void onKeyboardClosed();
    }
}
