package com.evmeto.module.payment.mvp.data;

import com.evmeto.module.base.model.RechargeGoodsInfo;
import com.evmeto.module.payment.bean.RechargeInfoBean;
import com.evmeto.module.payment.mvp.model.FinGood;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the recharge info's goods into the tiers the page shows.
 */
public class FinGoodUtils {

    private FinGoodUtils() {
    }

    /**
     * One FinGood per goods entry, in order; with withCustom, a custom-quantity tier (quantity
     * "0") is added at the end. A null info gives an empty list.
     */
    public static List<FinGood> getFinGoods(RechargeInfoBean rechargeInfo, int pageType, boolean withCustom) {
        List<FinGood> goods = new ArrayList<>();
        if (rechargeInfo == null) {
            return goods;
        }
        List<RechargeGoodsInfo> infos = rechargeInfo.getRechargeGoodsInfos();
        if (infos != null) {
            for (RechargeGoodsInfo info : infos) {
                if (info != null) {
                    goods.add(new FinGood(info));
                }
            }
        }
        if (withCustom) {
            FinGood custom = new FinGood();
            custom.setQuantity("0");
            custom.setCustomQuantity(true);
            goods.add(custom);
        }
        return goods;
    }

    /** Index of the first tier marked default_select "1"; 0 when none is marked or the list is empty. */
    public static int getDefaultPosition(List<FinGood> goods) {
        if (goods != null) {
            for (int i = 0; i < goods.size(); i++) {
                FinGood good = goods.get(i);
                if (good != null && "1".equals(good.getDefaultSelect())) {
                    return i;
                }
            }
        }
        return 0;
    }
}
