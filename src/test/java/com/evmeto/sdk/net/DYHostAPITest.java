package com.evmeto.sdk.net;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DYHostAPITest {
    @Test
    public void localHostSettingPointsEveryHostAtThisMachine() {
        DYHostAPI.applyLocalHost("http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080", DYHostAPI.apiHost);
        assertEquals("http://127.0.0.1:8080/api/v1", DYHostAPI.apiBaseUrl);
        assertEquals("http://127.0.0.1:8080/deliver/", DYHostAPI.dotCounterUrl);
        assertEquals("http://127.0.0.1:8080/", DYHostAPI.msgHost);
        DYHostAPI.applyLocalHost(null);
        assertEquals("http://127.0.0.1:8080", DYHostAPI.apiHost);
    }
}
