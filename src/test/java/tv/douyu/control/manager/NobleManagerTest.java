package tv.douyu.control.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.evmeto.module.base.model.NobleSymbolBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The noble config and symbols loaded at start, looked up by the level the danmu messages carry.
 */
@RunWith(RobolectricTestRunner.class)
public class NobleManagerTest {

    @Test
    public void configsAndSymbolsAreFoundByLevel() {
        NobleManager manager = new NobleManager();
        manager.setConfig("{\"renewal_tip_days\":7,\"weak_tip_days\":3,\"list\":["
                + "{\"level\":1,\"noble_name\":\"骑士\",\"noble_barrage\":\"0\"},"
                + "{\"level\":6,\"noble_name\":\"帝王\",\"noble_barrage\":\"1\",\"first_open_price\":\"1000\"}]}");
        manager.setSymbols("{\"6\":{\"symbol_name\":\"帝王\",\"symbol_pic1\":\"p1\"}}");

        assertEquals(7, manager.getRenewalTipDays());
        assertEquals(3, manager.getWeakTipDays());
        assertEquals("帝王", manager.getNobleConfig(6).getNobleName());
        assertTrue(manager.getNobleConfig(6).hasNobleBarrage());
        assertFalse(manager.getNobleConfig(1).hasNobleBarrage());
        assertNull(manager.getNobleConfig(0));

        // the level comes as text from the danmu messages, sometimes padded
        NobleSymbolBean symbol = manager.getNobleSymbol(" 6");
        assertEquals("p1", symbol.getSymbolPic1());
        assertNull(manager.getNobleSymbol("1"));
        assertNull(manager.getNobleSymbol(""));
        assertNull(manager.getNobleSymbol("abc"));

        // a config response without a list keeps the configs loaded before
        manager.setConfig("{\"renewal_tip_days\":5}");
        assertEquals(5, manager.getRenewalTipDays());
        assertEquals("骑士", manager.getNobleConfig(1).getNobleName());
    }
}
