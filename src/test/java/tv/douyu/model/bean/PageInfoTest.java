package tv.douyu.model.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page a web page asks to open (gotoPage): the id picks the page and the "extra" text holds its
 * parameters; a request that is no JSON, or has no extra, gives a page whose parameters are all null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageInfoTest {

    @Test
    public void pageRequestIsParsedIntoThePageAndItsParameters() {
        PageInfo room = PageInfo.parseJson("{\"id\":\"103\",\"extra\":\"{\\\"roomId\\\":\\\"77\\\",\\\"isVertical\\\":\\\"1\\\","
                + "\\\"params\\\":{\\\"tab\\\":2}}\"}");
        assertEquals(PageInfo.PLAYER_PAGE, room.id);
        assertEquals("77", room.getRoomId());
        assertTrue(room.isVideoVertical());
        assertEquals("0", room.getRoomType());
        assertEquals(2, room.getParams().getIntValue("tab"));

        PageInfo audio = PageInfo.parseJson("{\"id\":\"103\",\"extra\":\"{\\\"isVertical\\\":\\\"true\\\",\\\"isAudioRoom\\\":\\\"\\\"}\"}");
        assertFalse(audio.isVideoVertical());
        assertEquals("", audio.getRoomType());

        PageInfo broken = PageInfo.parseJson("gotoPage(103)");
        assertNull(broken.id);
        assertNull(broken.getRoomId());
        PageInfo bare = PageInfo.parseJson("{\"id\":\"130\"}");
        assertEquals(PageInfo.JUMP_TO_SCANNER, bare.id);
        assertNull(bare.getParams());
    }
}
