/*
 * Checks that GiftBoxComparator puts gift boxes in display order: it builds four boxes, sorts them
 * and compares the resulting order of their sid values against one expected string.
 */
package tv.douyu.view.helper;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class GiftBoxComparatorTest {

    /**
     * Builds a box from its sid and its slt and elt values; the values are given as strings, just
     * as the bean stores them.
     */
    private static GiftBroadcastBean box(String sid, String slt, String elt) {
        GiftBroadcastBean bean = new GiftBroadcastBean();
        bean.setSid(sid);
        bean.setSlt(slt);
        bean.setElt(elt);
        return bean;
    }

    /** The box shown first is the one that opens soonest; on a tie the one that expires first. */
    @Test
    public void sortsByOpenCountdownThenExpiry() {
        List<GiftBroadcastBean> boxes = new ArrayList<>();
        // "30" sorts before "5" as text but must come last here, so the expected order shows that
        // slt is compared as a number.
        boxes.add(box("late", "30", "100"));
        boxes.add(box("tieLongLife", "5", "90"));
        // Ties with tieLongLife on slt 5, and the smaller elt (20 against 90) has to put it first.
        boxes.add(box("tieShortLife", "5", "20"));
        boxes.add(box("now", "0", "60"));
        Collections.sort(boxes, new GiftBoxComparator());
        StringBuilder order = new StringBuilder();
        for (GiftBroadcastBean b : boxes) {
            order.append(b.getSid()).append(' ');
        }
        assertEquals("now tieShortLife tieLongLife late ", order.toString());
    }
}
