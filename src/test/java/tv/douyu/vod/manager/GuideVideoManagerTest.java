/*
 * Checks the guide video's award record. The record is a JSON array of day strings kept under one
 * key in the default shared preferences. The test writes past days straight into that key, then
 * checks that at most one award is recorded per day and at most seven days in all.
 */
package tv.douyu.vod.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.evmeto.lib.base.DYEnvConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideVideoManagerTest {

    private static final String KEY = "guide_video_award_data";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before each test so code that reads DYEnvConfig.application gets this application;
        // cleared after so it does not carry over into other tests.
        DYEnvConfig.application = app;
    }

    @After
    public void clearContext() {
        DYEnvConfig.application = null;
    }

    @Test
    public void awardIsGivenOnceADayForAtMostSevenDays() {
        GuideVideoManager manager = new GuideVideoManager(null, "page");
        assertTrue(manager.recordTodayAward());
        assertFalse(manager.recordTodayAward()); // already given today
        // One day stored means no comma in the array, so split gives 1.
        assertEquals(1, stored().split(",").length);

        // Six earlier days are stored, so today is the seventh: it is accepted and the count
        // becomes 7.
        store("[\"2001-01-01\",\"2001-01-02\",\"2001-01-03\",\"2001-01-04\",\"2001-01-05\",\"2001-01-06\"]");
        assertTrue(manager.recordTodayAward()); // the seventh day
        assertEquals(7, stored().split(",").length);

        // Seven days are stored, none of them today, and the award is still refused.
        store("[\"2001-01-01\",\"2001-01-02\",\"2001-01-03\",\"2001-01-04\",\"2001-01-05\",\"2001-01-06\",\"2001-01-07\"]");
        assertFalse(manager.recordTodayAward()); // seven days given: no more
    }

    private String stored() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString(KEY, "");
    }

    private void store(String json) {
        // commit writes at once, so the manager's next read sees this list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(KEY, json).commit();
    }
}
