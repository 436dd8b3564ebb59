/*
 * Parses grab results with fastjson and checks that transform turns type 0 into a box result and
 * type 1 into a gift result, that other or missing types are not valid, and how ComboGiftBean
 * matches categories.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import tv.douyu.view.eventbus.BoxResultsEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The grab result of a treasure box, parsed as the api callback does, becomes the box layers' event. */
public class GetRedPacketBeanTest {

    @Test
    public void grabResultBecomesBoxEvent() {
        // Type 0 copies rpid and sl into the box results bean; with gt of 3, isKnock3 holds.
        GetRedPacketBean box = JSON.parseObject("{\"type\":\"0\",\"rpid\":\"12\",\"sl\":\"100\",\"gt\":\"3\"}", GetRedPacketBean.class);
        assertTrue(box.isValidType());
        BoxResultsEvent event = box.transform();
        assertEquals(0, event.getType());
        assertEquals("12", event.getBoxResultsBean().getRpid());
        assertEquals("100", event.getBoxResultsBean().getSl());
        assertTrue(event.getBoxResultsBean().isKnock3());

        GetRedPacketBean gift = JSON.parseObject("{\"type\":\"1\",\"rpid\":\"7\",\"pnm\":\"rocket\",\"cnt\":\"2\"}", GetRedPacketBean.class);
        BoxResultsEvent giftEvent = gift.transform();
        assertEquals(1, giftEvent.getType());
        assertEquals("rocket", giftEvent.getBoxGiftResultsBean().getPnm());
        assertEquals("2", giftEvent.getBoxGiftResultsBean().getCnt());

        // Type 5, and a body with no type, are both rejected by isValidType.
        assertFalse(JSON.parseObject("{\"type\":\"5\"}", GetRedPacketBean.class).isValidType());
        assertFalse(JSON.parseObject("{}", GetRedPacketBean.class).isValidType());
    }

    @Test
    public void comboCoversOnlyListedCategories() {
        // cid1 is a comma list with spaces, so "1, 3" holds 3 but not 2; an empty cid2 restricts
        // nothing, and a bean with no lists accepts category 2 with a null second id.
        ComboGiftBean combo = JSON.parseObject("{\"cid1\":\"1, 3\",\"cid2\":\"\"}", ComboGiftBean.class);
        assertTrue(combo.isInRange("3", "99"));
        assertFalse(combo.isInRange("2", "99"));
        assertTrue(new ComboGiftBean().isInRange("2", null));
    }
}
