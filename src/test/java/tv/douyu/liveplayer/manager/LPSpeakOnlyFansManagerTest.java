package tv.douyu.liveplayer.manager;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LPSpeakOnlyFansManagerTest {

    /** With "only fans may speak" on, a user speaks only with the badge or an exempt identity. */
    @Test
    public void onlyFansRule() {
        LPSpeakOnlyFansManager manager = new LPSpeakOnlyFansManager();
        assertTrue(manager.canSpeak());
        manager.setForbiddenEnable(true);
        assertFalse(manager.canSpeak());
        manager.setHasBadge(true);
        assertTrue(manager.canSpeak());
        manager.setHasBadge(false);
        manager.setImmuneByIdentity(true);
        assertTrue(manager.canSpeak());
        manager.setImmuneByIdentity(false);
        assertFalse(manager.canSpeak());
        // A new room starts without the restriction.
        manager.refresh();
        assertTrue(manager.canSpeak());
    }
}
