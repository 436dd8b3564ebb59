/*
 * Checks three pieces of payment logic with plain JUnit: splitting an Alipay result string into
 * status, memo and result; turning recharge goods into selectable tiers with an optional custom
 * tier; and the per-channel order cache. Each test builds its own inputs directly. The cache test
 * clears the shared singleton first so orders saved elsewhere cannot leak in.
 */
package com.evmeto.module.payment;

import com.evmeto.module.base.model.PayResult;
import com.evmeto.module.base.model.RechargeGoodsInfo;
import com.evmeto.module.payment.bean.RechargeInfoBean;
import com.evmeto.module.payment.data.OrderCache;
import com.evmeto.module.payment.mvp.data.FinGoodUtils;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.mvp.model.OrderInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PaymentRulesTest {

    @Test
    public void alipayResultStringIsSplitIntoItsParts() {
        // Each part is read from the text between the braces after its key, so the status here is
        // 9000 and the result keeps its inner ampersands and equals signs untouched.
        PayResult paid = new PayResult("resultStatus={9000};memo={ok};result={partner=1&sign=x}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("ok", paid.getMemo());
        assertEquals("partner=1&sign=x", paid.getResult());

        // Empty braces give an empty string rather than null, so a cancelled payment still carries
        // its status of 6001.
        PayResult cancelled = new PayResult("resultStatus={6001};memo={};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("", cancelled.getResult());

        // No answer from Alipay at all: nothing counts as paid.
        assertNull(new PayResult(null).getResultStatus());
        // An empty string is treated like null: the status comes back null, not as an empty
        // string.
        assertNull(new PayResult("").getResultStatus());
    }

    @Test
    public void rechargeInfoBecomesTiersWithTheCustomTierLastAndTheDefaultFound() {
        RechargeGoodsInfo six = goods("6", "0");
        RechargeGoodsInfo thirty = goods("30", "1");
        RechargeInfoBean info = new RechargeInfoBean();
        info.setRechargeGoodsInfos(Arrays.asList(six, thirty));

        // With two goods and the custom flag true, the list holds the two goods in their given
        // order, then a custom tier appended at index 2 with quantity 0.
        List<FinGood> tiers = FinGoodUtils.getFinGoods(info, 1, true);
        assertEquals(3, tiers.size());
        assertEquals("6", tiers.get(0).getQuantity());
        assertFalse(tiers.get(0).isCustomQuantity());
        assertTrue(tiers.get(2).isCustomQuantity());
        assertEquals("0", tiers.get(2).getQuantity());
        // The default position is the index of the goods whose defaultSelect is 1, here the thirty
        // tier at index 1.
        assertEquals(1, FinGoodUtils.getDefaultPosition(tiers));

        // Without the custom flag only the two goods remain, a null bean gives an empty list, and
        // a list with no default-marked goods falls back to position 0.
        assertEquals(2, FinGoodUtils.getFinGoods(info, 1, false).size());
        assertTrue(FinGoodUtils.getFinGoods(null, 1, true).isEmpty());
        assertEquals(0, FinGoodUtils.getDefaultPosition(FinGoodUtils.getFinGoods(info, 1, false).subList(0, 1)));
    }

    @Test
    public void orderCacheKeepsTheLastOrderOfEachChannel() {
        OrderInfo wx = new OrderInfo();
        OrderInfo wx2 = new OrderInfo();
        // OrderCache is a shared singleton, so it is cleared before saving to keep orders from
        // other tests out.
        OrderCache.INSTANCE.clear();
        OrderCache.INSTANCE.save("8", wx);
        // A second save under the same channel key replaces the first, and saving null leaves the
        // key reading as null, like a key never saved.
        OrderCache.INSTANCE.save("8", wx2);
        OrderCache.INSTANCE.save("9", null);
        assertSame(wx2, OrderCache.INSTANCE.get("8"));
        assertNull(OrderCache.INSTANCE.get("9"));
        assertNull(OrderCache.INSTANCE.get("10"));
    }

    private static RechargeGoodsInfo goods(String quantity, String defaultSelect) {
        RechargeGoodsInfo info = new RechargeGoodsInfo();
        info.setQuantity(quantity);
        info.setDefaultSelect(defaultSelect);
        return info;
    }
}
