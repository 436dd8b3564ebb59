package com.evmeto.module.payment.widget;

import com.evmeto.module.payment.mvp.model.FinGood;

/**
 * A grid cell that shows one recharge tier.
 */
public interface FinGoodWidget {
    void setData(FinGood finGood);
}
