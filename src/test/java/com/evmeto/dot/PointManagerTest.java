/*
 * Checks the analytics point manager. dot records a point into a pending list from a tag of the
 * form action|page, plus an optional room id and extra JSON. flush, or a batch reaching
 * BATCH_SIZE, sends the pending points through a DotInterface. The fake interface stores each
 * encoded batch under a key taken from its first action and counts down a latch, so the test can
 * wait for the background send.
 */
package com.evmeto.dot;

import com.evmeto.dot.player.PlayerDot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PointManagerTest {

    @Test
    public void dotRecordsTheTaggedPoint() {
        PointManager pm = new PointManager();
        // The tag is split at | into action and page code, and the extra params are kept as a JSON
        // string.
        pm.dot("click_video_msg|page_studio_v", DYDotUtils.buildParams("s_type", "2"));
        // An empty tag adds no point, as the count of three below shows.
        pm.dot("");
        pm.setRoomId("10");
        // The explicit room id 99 overrides the manager's room id 10 for this point only.
        pm.dot("show_live_room|page_live", "99", null);
        // A page start adds a point whose action is init_ followed by the page name, carrying the
        // current room id.
        pm.onPageStart("page_search");
        List<Dot> dots = pm.getPendingDots();
        assertEquals(3, dots.size());
        assertEquals("click_video_msg", dots.get(0).getAc());
        assertEquals("page_studio_v", dots.get(0).getPc());
        // Before setRoomId, the room id defaults to 0.
        assertEquals("0", dots.get(0).getRid());
        assertEquals("{\"s_type\":\"2\"}", dots.get(0).getE());
        assertEquals("99", dots.get(1).getRid());
        assertEquals("init_page_search", dots.get(2).getAc());
        assertEquals("10", dots.get(2).getRid());
        // Each point is stamped with a positive time when it is recorded.
        assertTrue(dots.get(0).getT() > 0);
    }

    @Test
    public void flushSendsOnlyWhenStartedWithAnInterface() throws Exception {
        PointManager pm = new PointManager();
        FakeDotInterface di = new FakeDotInterface(Collections.singletonList("click_h1"));
        pm.dot("click_a|page_x");
        pm.flush();
        // Without an interface, a flush keeps the point pending.
        assertEquals(1, pm.pendingCount());
        pm.setDotInterface(di);
        pm.flush();
        // An interface alone is not enough: nothing is sent until start.
        assertEquals(1, pm.pendingCount());

        pm.start();
        pm.dot("click_h1|page_x");
        // Tops the pending list up to BATCH_SIZE, which triggers a send without an explicit flush.
        for (int i = pm.pendingCount(); i < PointManager.BATCH_SIZE; i++) {
            pm.dot("click_b|page_x");
        }
        // Sending happens on another thread, so the test waits up to five seconds for both
        // batches.
        assertTrue(di.sent.await(5, TimeUnit.SECONDS));
        assertEquals(0, pm.pendingCount());
        assertEquals("1", pm.getUp());
        assertEquals(1, di.batches.get("h1").size());
        // The point whose action is in the interface's h1 key list goes out as its own batch. The
        // remaining BATCH_SIZE - 1 points, including the earlier click_a, go in the report batch.
        assertEquals(PointManager.BATCH_SIZE - 1, di.batches.get("report").size());
    }

    static class FakeDotInterface implements DotInterface {
        final List<String> h1Keys;
        final HashMap<String, List<Dot>> batches = new HashMap<>();
        /**
         * Two sends are expected: one h1 batch and one report batch.
         */
        final CountDownLatch sent = new CountDownLatch(2);

        FakeDotInterface(List<String> h1Keys) {
            this.h1Keys = h1Keys;
        }

        @Override public String getAppVersion() { return "v1"; }
        @Override public String getUuid() { return "u"; }
        @Override public String getUserId() { return "0"; }
        @Override public String getNetworkType() { return "wifi"; }

        @Override
        public String encodeDotList(List<Dot> dots) {
            // Keys the batch by its first point's action, so the h1 batch and the report batch are
            // stored apart. A later batch with the same key would replace the earlier one.
            String key = dots.get(0).getAc().equals("click_h1") ? "h1" : "report";
            // Copied, so the test reads the points as they were at encoding time.
            batches.put(key, new ArrayList<>(dots));
            sent.countDown();
            return "x";
        }

        @Override public String encodeDotJson(String json) { return json; }
        @Override public String getEncryptionParam() { return ""; }
        /**
         * Loopback addresses, so no request leaves the machine.
         */
        @Override public String getReportUrl() { return "http://127.0.0.1:9/report"; }
        @Override public boolean isInPlayerPage() { return false; }
        @Override public void saveExitDot(HashMap<Integer, Object> map) { }
        @Override public HashMap<Integer, Object> loadExitDot() { return null; }
        @Override public String getDotServerUrl() { return ""; }
        @Override public String encodePlayerDots(List<PlayerDot> playerDots) { return ""; }
        @Override public void logMessage(String tag, String msg) { }
        @Override public String getLogUrl() { return ""; }
        @Override public long getServerTime() { return 0; }
        @Override public String getConfigUrl() { return ""; }
        @Override public void setH1Keys(List<String> keys) { }
        @Override public List<String> getH1Keys() { return h1Keys; }
        @Override public String getH1Url() { return "http://127.0.0.1:9/h1"; }
        @Override public void setH1Host(String host) { }
        @Override public void loadH1Config(String config) { }
    }

    @Test
    public void dotUtilsBuildTheExtJson() {
        // buildParams takes key/value pairs and turns values into strings. It writes null as an
        // empty string and drops a trailing key that has no value.
        assertEquals("{\"pos\":\"1\",\"rid\":\"\"}", DYDotUtils.buildParams("pos", 1, "rid", null, "odd"));
        // A null map gives an empty JSON object.
        assertEquals("{}", DYDotUtils.fromMap(null));
        HashMap<String, Object> m = new HashMap<>();
        m.put("level", 3);
        // Map values are written as strings too: the number 3 becomes "3".
        assertEquals("{\"level\":\"3\"}", DYDotUtils.fromMap(m));
        // A null tag gives a point with a null action, and a tag without | is all action.
        assertNull(Dot.fromTag(null).getAc());
        assertEquals("ac", Dot.fromTag("ac").getAc());
    }
}
