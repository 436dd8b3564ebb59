package tv.douyu.misc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpHelperTest {

    @Test
    public void valuesAreKeptPerFileAndReadBackWithDefaults() {
        SpHelper a = new SpHelper(RuntimeEnvironment.application, "file_a");
        SpHelper b = new SpHelper(RuntimeEnvironment.application, "file_b");
        a.putString("k", "v");
        a.putBoolean("flag", true);
        a.putLong("t", 5L);
        assertEquals("v", a.getString("k"));
        assertTrue(a.getFlag("flag"));
        assertEquals(5L, a.getLong("t"));
        assertEquals("", b.getString("k"));
        assertEquals(3, b.getInt("n", 3));
        a.remove("k");
        assertFalse(a.contains("k"));
        a.clear();
        assertFalse(a.getBoolean("flag"));
    }
}
