package tv.douyu.nf.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.nf.core.WrapperModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DataConvertTest {

    private static List<WrapperModel> list(int... types) {
        List<WrapperModel> l = new ArrayList<>();
        for (int t : types) l.add(new WrapperModel(t, null));
        return l;
    }

    /**
     * The all-live list: an ad for slot n goes after the n-th room (-1 past the last room, the
     * end for the "or end" form), the paging offset counts rooms only, and a clicked room's slot
     * counts the rooms and ads (1, 5, 12, 13) before it.
     */
    @Test
    public void roomListSlots() {
        List<WrapperModel> data = list(2, 1, 1, 3);
        assertEquals(3, DataConvert.indexOfNthOfType(data, 2, 1));
        assertEquals(0, DataConvert.indexOfNthOfType(data, 0, 1));
        assertEquals(-1, DataConvert.indexOfNthOfType(data, 3, 1));
        assertEquals(-1, DataConvert.indexOfNthOfType(list(2, 1), 1, 1));
        assertEquals(2, DataConvert.indexOfNthOfTypeOrEnd(list(2, 1), 1, 1));
        assertEquals(-1, DataConvert.indexOfNthOfTypeOrEnd(new ArrayList<WrapperModel>(), 0, 1));
        assertEquals(2, DataConvert.countByType(data, 1));
        assertEquals(0, DataConvert.countByType(null, 1));

        List<WrapperModel> feed = list(1, 5, 2, 1, 13, 1);
        assertEquals(3, DataConvert.countSlotsBefore(feed.get(4), feed));
        assertEquals(4, DataConvert.countSlotsBefore(feed.get(5), feed));
        assertEquals(0, DataConvert.countSlotsBefore(new WrapperModel(1, null), feed));
        assertEquals(3, DataConvert.filterByType(feed, 1).size());
        assertNull(DataConvert.filterByType(null, 1));
    }
}
