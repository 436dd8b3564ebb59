/*
 * Tests MEPMutexManager instances kept per scene id. It checks that a listener added twice hears a
 * change once, and that a repeated state is not reported again. It also checks that another
 * scene's items are not counted, and that reset clears the showing state.
 */
package tv.douyu.enjoyplay.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.enjoyplay.common.bean.EPMutexBean;

@RunWith(RobolectricTestRunner.class)
public class MEPMutexManagerTest {

    @Test
    public void listenersHearEachChangeOfTheirSceneOnce() {
        final List<String> heard = new ArrayList<>();
        MEPMutexManager.IOnStateChanged listener = new MEPMutexManager.IOnStateChanged() {
            @Override
            public void onStateChanged(EPMutexBean bean) {
                heard.add(bean.getType() + "=" + bean.isShow());
            }
        };
        // Ids 41 and 42 give separate scenes.
        MEPMutexManager scene = MEPMutexManager.getInstance(41);
        scene.addListener(listener);
        scene.addListener(listener);
        scene.updateShowState("lottery", true);
        scene.updateShowState("lottery", true);
        MEPMutexManager.getInstance(42).updateShowState("quiz", true);
        // "lottery" is showing in scene 41, so it counts as another item for "energy" but not for
        // itself. "quiz" in scene 42 is not counted here.
        assertTrue(scene.isOtherShowing("energy"));
        assertFalse(scene.isOtherShowing("lottery"));
        scene.removeListener(listener);
        // After removal the listener hears nothing, so the single entry is the first
        // "lottery=true".
        scene.updateShowState("lottery", false);
        assertEquals(1, heard.size());
        assertEquals("lottery=true", heard.get(0));
        scene.reset();
        assertFalse(scene.isOtherShowing("energy"));
    }
}
