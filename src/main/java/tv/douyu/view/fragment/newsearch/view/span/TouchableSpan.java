/*
 * A ClickableSpan that carries one data object, hands it to its listener on click, and draws
 * itself differently while pressed. LinkTouchMovementMethod calls setPressed on touch down and
 * release, and setPressed redraws the view so updateDrawState can pick the pressed or normal
 * colors.
 */
package tv.douyu.view.fragment.newsearch.view.span;

import air.tv.douyu.comics.R;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmeto.lib.base.DYEnvConfig;

public class TouchableSpan extends ClickableSpan {
    public interface OnClickListener<T> {
        void onSpanClick(T data);
    }

    private OnClickListener listener;
    private boolean pressed;
    private Object data;
    private int normalColor;
    private boolean underline;

    private int pressedTextColor;
    private int pressedBackgroundColor;

    /**
     * These hold color resource ids, not color values; the constructors resolve them through the
     * application's resources.
     */
    public final static int DEFAULT_COLOR = R.color.cmm_text_color_black;
    public final static int HIGHLIGHT_COLOR = R.color.text_color_orange;

    public TouchableSpan() {
        this(null, DYEnvConfig.application.getResources().getColor(DEFAULT_COLOR), null);
    }

    public TouchableSpan(Object data) {
        this(data, DYEnvConfig.application.getResources().getColor(DEFAULT_COLOR), null);
    }

    public TouchableSpan(Object data, OnClickListener listener) {
        this(data, DYEnvConfig.application.getResources().getColor(DEFAULT_COLOR), listener);
    }

    public TouchableSpan(Object data, int color, OnClickListener listener) {
        this.listener = listener;
        this.data = data;
        this.normalColor = color;
        Resources res = DYEnvConfig.application.getResources();
        // The pressed text color equals the normal color, so pressing changes only the background,
        // to text_color_orange.
        pressedTextColor = color;
        pressedBackgroundColor = res.getColor(HIGHLIGHT_COLOR);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setPressed(boolean pressed, View view) {
        this.pressed = pressed;
        view.invalidate();
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // underline defaults to false, so the span is drawn without the underline ClickableSpan
        // normally adds unless setUnderline(true) is called.
        tp.setColor(pressed ? pressedTextColor : normalColor);
        tp.bgColor = pressed ? pressedBackgroundColor : DYEnvConfig.application.getResources().getColor(android.R.color.transparent);
        tp.setUnderlineText(underline);
    }

    @Override
    public void onClick(View widget) {
        // Clears the pressed state of the TextView's parent, so the parent does not stay shown as
        // pressed after the tap.
        View parent = ((View) widget.getParent());
        if (parent != null) {
            parent.setPressed(false);
        }
        if (listener != null) {
            listener.onSpanClick(data);

            // 点击事件发出去后延迟设置没有处理事件
            widget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinkTouchMovementMethod.getInstance().setTouchHandled(false);
                }
            }, 100);
        }
    }

    public void onLongClick(View widget) {
    }

    public Object getData() {
        return data;
    }
}
