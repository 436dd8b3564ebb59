/*
 * Checks StringConverterFactory.unwrap, which strips the error/data envelope or throws
 * ApiException, and ResponseConverterFactory.parse, which reads an enveloped room list into
 * LiveRoomsBean and its Room items.
 */
package tv.douyu.nf.core.service.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import douyu.domain.ApiException;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.Room;

public class ConverterFactoryTest {

    /** The API envelope: error 0 hands on "data", other codes fail, other bodies pass whole. */
    @Test
    public void stringBodiesAreUnwrapped() {
        assertEquals("{\"list\":[]}", StringConverterFactory.unwrap("{\"error\":0,\"data\":{\"list\":[]}}"));
        // Bodies without the envelope, an array or a plain object, come back unchanged.
        assertEquals("[1,2]", StringConverterFactory.unwrap("[1,2]"));
        assertEquals("{\"a\":1}", StringConverterFactory.unwrap("{\"a\":1}"));
        try {
            // Code 101 becomes the exception's code, and the data string becomes its message.
            StringConverterFactory.unwrap("{\"error\":101,\"data\":\"bad token\"}");
            fail();
        } catch (ApiException e) {
            assertEquals(101, e.getCode());
            assertEquals("bad token", e.getMessage());
        }
    }

    /** A room list answer reads into rooms by the API's field names, with the corner flags. */
    @Test
    public void roomListParsesIntoBeans() {
        String body = "{\"error\":0,\"data\":{\"list\":[{\"room_id\":\"7\",\"nickname\":\"n\",\"online\":1200,"
                + "\"isVertical\":1,\"chanid\":\"0\",\"rmf2\":\"1\",\"rmf7\":\"3\",\"rmf8\":\"0\"}],\"ct\":{\"open_weight\":true}}}";
        // parse's result needs a cast; the fields are read from under data, so the envelope is
        // removed before binding.
        LiveRoomsBean bean = (LiveRoomsBean) ResponseConverterFactory.parse(body, LiveRoomsBean.class);
        Room room = bean.getList().get(0);
        assertEquals("7", room.getRoom_id());
        assertEquals(1200, room.getOnline());
        assertEquals(1, room.getIsVertical());
        assertTrue(bean.getCt().isOpenWeight());
        // With rmf2 1, rmf7 3 and rmf8 0, link PK and gather star hold and new star does not.
        assertTrue(room.isLinkPkIng());
        assertTrue(room.isGatherStar());
        assertFalse(room.isNewStar());
        assertFalse(room.isOffcialRoom());
        // chanid 0 is not an official room; setting it to 12 makes the room official.
        room.setChanid("12");
        assertTrue(room.isOffcialRoom());
    }
}
