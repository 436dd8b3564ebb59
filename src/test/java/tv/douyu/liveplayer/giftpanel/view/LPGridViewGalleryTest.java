/*
 * Tests that LPGridViewGallery splits ten gifts into pages. It checks that picking a gift reports
 * its payload array and marks it checked, that picking it again unchecks it, and that resetting
 * the page clears the selection.
 */
package tv.douyu.liveplayer.giftpanel.view;

import android.widget.ImageView;

import com.evmeto.live.common.beans.GiftBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LPGridViewGalleryTest {

    /**
     * Picking a gift selects it and hands its payload (id at 9, name at 3, price at 5) to the
     * panel; picking it again, or resetting the panel, clears the selection.
     */
    @Test
    public void selectsAndClearsGift() {
        LPGridViewGallery gallery = new LPGridViewGallery(RuntimeEnvironment.getApplication());
        List<GiftBean> gifts = new ArrayList<>();
        // Every gift has price "100", so the price slot of the payload can be checked against a
        // known value.
        for (int i = 0; i < 10; i++) {
            GiftBean gift = new GiftBean();
            gift.setId("g" + i);
            gift.setName("gift" + i);
            gift.setPc("100");
            gifts.add(gift);
        }
        final Object[][] reported = new Object[1][];
        gallery.setOnGiftImageClickListener(new LPGridViewGallery.onGiftImageClickListener() {
            @Override
            public void onGiftImageClick(int position, Object[] giftInfo) {
                reported[0] = giftInfo;
            }
        });
        gallery.initData(RuntimeEnvironment.getApplication(), gifts, 1);
        // Ten gifts make two pages with two on the second, so the first page holds eight (8 + 2 =
        // 10).
        assertEquals(2, gallery.getPageAdapters().size());
        assertEquals(2, gallery.getPageAdapters().get(1).getItemCount());

        GiftBean picked = gifts.get(9);
        // buildGiftInfo makes the payload array that the click passes on to the listener.
        gallery.onItemClick(9, gallery.buildGiftInfo(picked, new ImageView(RuntimeEnvironment.getApplication())));
        assertTrue(gallery.isChecked());
        // The id is at index 9, the name at 3 and the price at 5, as the listener receives them.
        assertEquals("g9", reported[0][9]);
        assertEquals("gift9", reported[0][3]);
        assertEquals("100", reported[0][5]);

        // A second click at the same position with the same payload clears the selection.
        gallery.onItemClick(9, reported[0]);
        assertFalse(gallery.isChecked());
        // A pick at position 3 comes before the reset, so the reset is tested after a pick.
        gallery.onItemClick(3, reported[0]);
        gallery.setCurrentPage();
        assertFalse(gallery.isChecked());
    }
}
