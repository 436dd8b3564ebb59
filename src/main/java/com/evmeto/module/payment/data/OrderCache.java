package com.evmeto.module.payment.data;

import com.evmeto.module.payment.mvp.model.OrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The last order of each payment channel, kept in memory until its payment result arrives.
 */
public enum OrderCache {
    INSTANCE;

    private final Map<String, OrderInfo> orders = new HashMap<>();

    /** Replaces the channel's cached order; a null channel or order is ignored. */
    public synchronized void save(String paymentChannel, OrderInfo order) {
        if (paymentChannel != null && order != null) {
            orders.put(paymentChannel, order);
        }
    }

    /** The channel's last order, or null. */
    public synchronized OrderInfo get(String paymentChannel) {
        return orders.get(paymentChannel);
    }

    public synchronized void clear() {
        orders.clear();
    }
}
