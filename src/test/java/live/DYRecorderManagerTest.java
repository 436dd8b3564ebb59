/*
 * Checks that DYRecorderManager stores its list of recorded segment paths where a new instance
 * built on the same Context can read them back, and that deleteLast and clearAll change that
 * stored list. One instance writes and fresh instances only read, so each reload shows what the
 * writer has stored so far.
 */
package live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import live.bean.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DYRecorderManagerTest {

    @Test
    public void segmentListIsKeptAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        DYRecorderManager manager = new DYRecorderManager(context);
        String first = manager.addNewPath();
        String second = manager.addNewPath();
        // Paths are named by a zero-based index: the first segment ends in 0_video.mp4 and the
        // second in 1_video.mp4.
        assertTrue(first.endsWith("/0_video.mp4"));
        assertTrue(second.endsWith("/1_video.mp4"));

        // A second instance that has made no calls of its own must see both entries, and entry 1
        // carries id 1, the same as its index.
        List<MediaInfo> reloaded = new DYRecorderManager(context).getMediaList();
        assertEquals(2, reloaded.size());
        assertEquals(second, reloaded.get(1).path);
        assertEquals(1, reloaded.get(1).id);

        // The freed index is reused after deleteLast.
        assertEquals(second, manager.deleteLast());
        // deleteLast returns the path it removed, so the same string comes back from both calls.
        assertEquals(second, manager.addNewPath());

        manager.clearAll();
        assertTrue(new DYRecorderManager(context).getMediaList().isEmpty());
        // After clearAll the list is empty both for a fresh instance and for this one, so
        // deleteLast has nothing to remove and returns null.
        assertNull(manager.deleteLast());
    }
}
