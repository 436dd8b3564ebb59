/*
 * Checks ChatBuilder, which lays drawable elements out in rows no wider than the maximum width and
 * stacks the rows with line spacing. It then maps a touch point back to the clickable element
 * under it, and clicking that element calls its listener with it.
 */
package com.quamedor.easyapp.chatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import com.quamedor.easyapp.chatview.element.ChatElement;
import com.quamedor.easyapp.chatview.element.DrawableElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatBuilderTest {

    @Test
    public void elementsWrapIntoRowsAndClicksFindTheirElement() {
        List<ChatElement> clicked = new ArrayList<>();
        OnClickListener listener = clicked::add;
        ChatBuilder builder = new ChatBuilder();
        // The first element is 30 wide plus 10 spacing, taking x 0 to 40; the second, 40 wide,
        // takes 40 to 80 on row 1.
        DrawableElement first = new DrawableElement().setDrawable(new ColorDrawable()).setDrawableSize(30, 10).setSpacing(10);
        DrawableElement second = new DrawableElement().setDrawable(new ColorDrawable()).setDrawableSize(40, 20).setOnClickListener(listener);
        // 40 + 40 + 40 > 100: the third one opens the second row
        DrawableElement third = new DrawableElement().setDrawable(new ColorDrawable()).setDrawableSize(40, 30).setOnClickListener(listener);
        builder.addElement(first);
        builder.addElement(second);
        builder.addElement(third);
        builder.setLineSpacing(4);
        builder.setMaxWidth(100);

        // Layout runs once every element, the line spacing and the width are set, and the row and
        // hit checks below read its result.
        builder.layout(new Paint());

        assertEquals(2, builder.getRowCount());
        // The height is the tallest element of each row plus the spacing between rows: 20 for row
        // 1, 4, then 30 for row 2, 54 in all.
        assertEquals(20 + 4 + 30, builder.getHeight());
        // x 50 on row 1 falls inside the second element's span of 40 to 80.
        assertSame(second, builder.findElement(50, 5, 100));
        // y 25 is past row 1's height of 20 and the spacing of 4, so it lands on row 2, whose only
        // element is the third.
        assertSame(third, builder.findElement(10, 25, 100));
        assertNull(builder.findElement(10, 5, 100));   // first is not clickable
        assertNull(builder.findElement(90, 5, 100));   // past the end of row 1
        assertNull(builder.findElement(10, 60, 100));  // below the last row

        // Clicking the found element hands that same element to the listener.
        builder.findElement(10, 25, 100).performClick();
        assertEquals(1, clicked.size());
        assertSame(third, clicked.get(0));
    }
}
