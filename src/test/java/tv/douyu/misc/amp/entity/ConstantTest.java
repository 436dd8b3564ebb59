/*
 * Checks how a Constant splits a pipe-separated tag into action, prf and a numeric param, and that
 * an Action built from it matches only when its tag is valid and both action and uid agree.
 */
package tv.douyu.misc.amp.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @Test
    public void onlyTagsWithAParamOpenAndCloseAnAction() {
        Constant close = new Constant("rml_fs_c|prf_pl_co|1");
        assertTrue(close.isValid());
        assertEquals("rml_fs_c", close.getAction());
        assertEquals("prf_pl_co", close.getPrf());
        assertEquals(1, close.getParam());

        // With no third part the tag is not valid, though prf is still read from the second part.
        Constant step = new Constant("rml_fs_c|prf_pl_ui");
        assertFalse(step.isValid());
        assertEquals("prf_pl_ui", step.getPrf());
        // A param that is not a number also makes the tag invalid, and an empty string yields no
        // action.
        assertFalse(new Constant("a|b|x").isValid());
        assertNull(new Constant("").getAction());

        Action action = new Action(close, "uid1");
        assertTrue(action.matches("rml_fs_c", "uid1"));
        assertFalse(action.matches("rml_fs_c", "uid2"));
        assertFalse(new Action(step, "uid1").matches("rml_fs_c", "uid1"));
    }
}
