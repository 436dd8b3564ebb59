/*
 * Covers two parts of UIDanmuBroadcastWidget: the static toDanmukuBean conversions from a box's
 * special danmu, and how addBroadcast hands out rows. The first test checks each field of a
 * converted bean and the ifs flag for several colour and df pairs. The second fills the widget
 * with hidden broadcasts, then counts how many views the rows hold after one visible broadcast is
 * added.
 */
package tv.douyu.view.mediaplay;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import tv.douyu.model.bean.DanmuBroadcastInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoxDanmuBroadcastTest {

    /**
     * Only the colour (dcl) and df vary between cases; the text is fixed, so every converted bean
     * is expected to carry "box text".
     */
    private static GrabBoxBean grab(String dcl, String df) {
        GrabBoxBean b = new GrabBoxBean();
        b.setDcl(dcl);
        b.setDct("box text");
        b.setDf(df);
        return b;
    }

    /**
     * A box's special danmu becomes a broadcast danmu with the box's colour and text, no noble/highlight
     * flags and an empty sender; colour "0" is a plain danmu, another colour with df not "0" a fans one.
     */
    @Test
    public void grabBoxDanmuBecomesBroadcastDanmu() {
        // With colour "3" and df "2", the bean keeps colour "3", gets nc and hl of "0", ifs "1",
        // and a non-null user info.
        DanmukuBean bean = UIDanmuBroadcastWidget.toDanmukuBean(grab("3", "2"));
        assertEquals("3", bean.getCol());
        assertEquals("box text", bean.getContent());
        assertEquals("0", bean.getNc());
        assertEquals("0", bean.getHl());
        assertEquals("1", bean.getIfs());
        assertNotNull(bean.getUserInfo());
        assertEquals("0", UIDanmuBroadcastWidget.toDanmukuBean(grab("0", "2")).getIfs());
        // A df of "0" leaves ifs null even though the colour is not "0"; with colour "0" and df
        // "2", ifs is "0" instead.
        assertNull(UIDanmuBroadcastWidget.toDanmukuBean(grab("3", "0")).getIfs());
        // The cast picks the GrabBoxBean overload, because a bare null would match both overloads;
        // a null box gives a null bean.
        assertNull(UIDanmuBroadcastWidget.toDanmukuBean((GrabBoxBean) null));

        GrabBoxDanmuBean danmu = new GrabBoxDanmuBean();
        danmu.setDcl("5");
        danmu.setDct("thanks");
        danmu.setDf("1");
        DanmukuBean fromDanmu = UIDanmuBroadcastWidget.toDanmukuBean(danmu);
        assertEquals("thanks", fromDanmu.getContent());
        assertEquals("1", fromDanmu.getIfs());
    }

    /** Reversed (hidden) broadcasts give their row back, so a later broadcast still shows after five of them. */
    @Test
    public void hiddenBroadcastsFreeTheirRows() {
        // The widget is built in code with no attribute set, so its rows exist without any layout
        // inflation.
        UIDanmuBroadcastWidget widget = new UIDanmuBroadcastWidget(RuntimeEnvironment.application, null);
        for (int i = 0; i < 5; i++) {
            DanmuBroadcastInfo reversed = new DanmuBroadcastInfo(new SpannableStringBuilder("rev"));
            // Marking a broadcast as not shown is what should hand its row back, so five of them
            // must not fill the rows.
            reversed.setShown(false);
            widget.addBroadcast(reversed);
        }
        SpannableStringBuilder text = new SpannableStringBuilder("hello");
        DanmuBroadcastInfo colourful = new DanmuBroadcastInfo(text);
        colourful.setContent(text);
        colourful.setDanmuColor(Color.RED);
        widget.addBroadcast(colourful);
        int shown = 0;
        // Each direct child is taken to be a row ViewGroup, so summing the children of every row
        // counts the broadcast views on screen.
        for (int i = 0; i < widget.getChildCount(); i++) {
            shown += ((ViewGroup) widget.getChildAt(i)).getChildCount();
        }
        assertEquals(1, shown);
    }
}
