package com.evmeto.lib.xdanmuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DanmuDecodeTest {

    /** A keeplive packet decodes into its bean, the fields filled from the protocol keys. */
    @Test
    public void decodesKeepLiveIntoBean() throws Exception {
        Object o = MessageDecode.decodeString("type@=keeplive/tick@=123/hot@=9/");
        assertTrue(o instanceof KeepLiveBean);
        KeepLiveBean bean = (KeepLiveBean) o;
        assertEquals(Response.Type.KEEPLIVE, bean.mType);
        assertEquals("123", bean.getTick());
        // an unknown type falls back to a plain Response keeping the data
        Object other = MessageDecode.decodeString("type@=nosuchtype/a@=1/");
        assertEquals(Response.class, other.getClass());
    }

    /** Counts are shortened to 万/亿; bad text parses to the default. */
    @Test
    public void numberRules() {
        assertEquals("9999", DYNumberUtils.formatNumber(9999L));
        assertEquals("1.2万", DYNumberUtils.formatNumber(12345L));
        assertEquals("2万", DYNumberUtils.formatNumber(20000L));
        assertEquals("1.5亿", DYNumberUtils.formatNumber(150000000L));
        assertEquals(0, DYNumberUtils.parseInt("abc"));
        assertEquals(7, DYNumberUtils.parseInt("", 7));
        assertEquals(12, DYNumberUtils.parseInt("12.0"));
    }
}
