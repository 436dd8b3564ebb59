/*
 * Checks how GlobalVaries looks up a welcome effect by noble level, how the mobile-network
 * reminder drives the flow-switch and tip flags, and a tip flag that is reported once.
 */
package tv.douyu.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evmeto.module.base.model.WelcomeEffectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GlobalVariesTest {

    @Test
    public void welcomeEffectIsChosenByNobleLevelAndMobileRemindGatesPlaying() {
        GlobalVaries vars = new GlobalVaries(RuntimeEnvironment.application);
        WelcomeEffectBean one = new WelcomeEffectBean();
        one.setLevel("1");
        WelcomeEffectBean five = new WelcomeEffectBean();
        five.setLevel("5");
        vars.setWelcomeEffects(Arrays.asList(one, five));
        // The lookup matches the level string exactly: "5" finds its bean, while "3", which has no
        // bean, and a null level both give null.
        assertSame(five, vars.getWelcomeEffect("5"));
        assertNull(vars.getWelcomeEffect("3"));
        assertNull(vars.getWelcomeEffect(null));

        // By default the reminder is on, so the flow switch reads off. Turning the reminder off
        // turns the switch on and the tip off.
        assertTrue(vars.shouldRemindMobileNetwork());
        assertFalse(vars.isFlowSwitchOn());
        vars.setMobileNetworkRemind(false);
        assertTrue(vars.isFlowSwitchOn());
        assertFalse(vars.isMobileNetworkTipOn());

        // isMetalTipShown also marks the tip as shown, so it returns false on the first call and
        // true on every call after that.
        assertFalse(vars.isMetalTipShown());
        assertTrue(vars.isMetalTipShown());
    }
}
