/*
 * Tests RankInfoManager with a two-level table. Lookups by level text must return each level's
 * name, icon and medal. The raw body must be stored in the default shared preferences. Bodies that
 * are not a table must leave both the loaded table and the stored copy unchanged.
 */
package tv.douyu.control.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.preference.PreferenceManager;

import com.evmeto.lib.base.DYEnvConfig;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user level table from getRankInfo: looked up by the level the danmu and lists carry, kept in the
 * preferences, and not replaced by a body that is no table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankInfoManagerTest {

    @Test
    public void levelTableIsLookedUpByLevelAndKeptUntilAGoodBodyReplacesIt() throws Exception {
        // DYEnvConfig.application is set before the singleton is made, so the manager gets this
        // test's application.
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        Field instance = RankInfoManager.class.getDeclaredField("instance"); // made on this test's app
        instance.setAccessible(true);
        instance.set(null, null);
        RankInfoManager manager = RankInfoManager.getInstance();
        // Level 2 has no "rm", so it has no medal URL.
        String table = "{\"1\":{\"name\":\"新手\",\"pic\":\"http://127.0.0.1/l1.png\",\"rm\":\"m1\"},"
                + "\"2\":{\"name\":\"学徒\",\"pic\":\"http://127.0.0.1/l2.png\"}}";
        manager.setRankInfo(table);

        assertEquals(2, manager.getCount());
        assertEquals("学徒", manager.getRankName("2"));
        assertEquals("http://127.0.0.1/l1.png", manager.getLevelIconUrl("1"));
        assertEquals("m1", manager.getMedalUrl("1"));
        assertNull(manager.getMedalUrl("2"));
        // An unknown level and a null level both give null.
        assertNull(manager.getRankName("9"));
        assertNull(manager.getRankName(null));
        assertEquals(table, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("rank_info_data", null));

        // "not json" and the empty body both fail, so level 1 and the stored string stay as they
        // were.
        manager.setRankInfo("not json");
        manager.setRankInfo("");
        assertEquals("新手", manager.getRankName("1"));
        assertEquals(table, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("rank_info_data", null));
    }
}
