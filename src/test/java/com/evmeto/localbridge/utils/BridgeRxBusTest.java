package com.evmeto.localbridge.utils;

import com.evmeto.localbridge.bean.Bridge;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;

public class BridgeRxBusTest {
    @Test
    public void postedBridgesReachSubscribersOfTheirClass() {
        final List<Integer> types = new ArrayList<>();
        Subscription s = BridgeRxBus.getInstance().toObservable(Bridge.class).subscribe(new Action1<Bridge>() {
            @Override
            public void call(Bridge bridge) {
                types.add(bridge.type);
            }
        });
        Bridge b = new Bridge();
        b.type = 2001;
        BridgeRxBus.getInstance().post(b);
        BridgeRxBus.getInstance().post("not a bridge");
        s.unsubscribe();
        BridgeRxBus.getInstance().post(b);
        assertEquals(1, types.size());
        assertEquals(2001, (int) types.get(0));
    }
}
