/*
 * Tracks a press on a TouchableSpan inside a TextView, so the span shows a pressed look while held
 * and fires its click only when the finger lifts on that same span. Between events it keeps
 * pressedSpan and touchHandled; TouchableSpan resets touchHandled 100 ms after a click, and other
 * code can read it through isTouchHandled. findTouchedSpan maps each event to the span under the
 * finger.
 */
package tv.douyu.view.fragment.newsearch.view.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    private TouchableSpan pressedSpan;
    private boolean touchHandled;
    /**
     * Lazily created shared instance; pressedSpan and touchHandled live on it, so every TextView
     * that uses getInstance shares them.
     */
    private static LinkTouchMovementMethod instance;

    public boolean isTouchHandled() {
        return touchHandled;
    }

    public void setTouchHandled(boolean touchHandled) {
        this.touchHandled = touchHandled;
    }

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 手指抬起时触发了up事件，记录被点击的span并处理点击事件
            TouchableSpan touchedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(false, widget);
                // A release outside the pressed span, or on a different span, only clears the
                // pressed look and does not click.
                if (touchedSpan == pressedSpan) {
                    pressedSpan.onClick(widget);
                    touchHandled = true; // 表示点击事件已处理
                }
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 手指按下时记录被点中的span，并把被选中span显示为按下状态，同时显示选中效果
            pressedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true, widget);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                touchHandled = true; // 按下事件已处理
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE){
            // 手指移动中如果和上一次按下时的是不同的span，那么应该清除掉上一次按下时的状态和选中效果
            TouchableSpan touchedSpan = findTouchedSpan(widget, buffer, event);
            // Sliding off the pressed span cancels the press, so a later lift does not click.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false, widget);
                pressedSpan = null;
                Selection.removeSelection(buffer);
                touchHandled = false; // 手指滑动事件未处理
            }
        } else {
            // cancel等其他事件
            if (pressedSpan != null) {
                pressedSpan.setPressed(false, widget);
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
            touchHandled = false;
        }
        // Returning true for every action tells the TextView that all touches were handled here,
        // including those over plain text.
        return true;
    }

    /**
     * 根据touch事件位置查找被点中的span
     */
    private TouchableSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // 首先根据touch的坐标查找到对应的文字的offset
        int x = (int)event.getX();
        int y = (int)event.getY();
        // Converts view coordinates into layout coordinates: padding is removed and the scroll
        // offset added, so scrolled text still maps to the right character.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        // 获取对应的layout
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal returns the character offset nearest x on that line, so a touch
        // past the end of a line maps to its last position.
        int offset = layout.getOffsetForHorizontal(line, x);

        // 根据offset查找被点击的span
        TouchableSpan[] span = buffer.getSpans(offset, offset, TouchableSpan.class);
        // An empty range at offset returns the spans that cover it; when TouchableSpans overlap,
        // only the first one returned is used.
        return span.length > 0 ? span[0] : null;
    }
}
