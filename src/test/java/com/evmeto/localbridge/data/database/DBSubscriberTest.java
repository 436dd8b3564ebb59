package com.evmeto.localbridge.data.database;

import org.junit.Test;

import rx.Observable;

import static org.junit.Assert.assertEquals;

public class DBSubscriberTest {

    @Test
    public void failedTaskEndsInOnFailAndSuccessInOnSuccess() {
        final StringBuilder calls = new StringBuilder();
        DBSubscriber<String> subscriber = new DBSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                calls.append("ok:").append(s).append(';');
            }

            @Override
            public void onFail() {
                calls.append("fail;");
            }
        };
        Observable.just("row").subscribe(subscriber);
        Observable.<String>error(new RuntimeException("db closed")).subscribe(new DBSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                calls.append("unexpected;");
            }

            @Override
            public void onFail() {
                super.onFail();
                calls.append("fail;");
            }
        });
        assertEquals("ok:row;fail;", calls.toString());
    }
}
