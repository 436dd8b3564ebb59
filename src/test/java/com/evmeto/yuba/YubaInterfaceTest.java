package com.evmeto.yuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YubaInterfaceTest {

    /**
     * The community process asks the main process for the user and sends it statistics: calls
     * made through the proxy arrive at the stub with their arguments, and answers come back.
     */
    @Test
    public void callsCrossTheBinder() throws RemoteException {
        final Map<String, Object[]> calls = new HashMap<>();
        final YubaInterface.Stub stub = stub(calls);
        // A binder without a local interface makes asInterface wrap it in the proxy.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        YubaInterface proxy = YubaInterface.Stub.asInterface(remote);
        assertTrue(proxy != stub);
        assertEquals("token-1", proxy.getToken());
        assertEquals(2, proxy.getSex());
        assertTrue(proxy.isLogin());

        DotEvent event = new DotEvent();
        event.event = "click_post|page_discovery";
        event.params = new HashMap<>();
        event.params.put("pos", "3");
        proxy.dotFuncEvent(event);
        DotEvent got = (DotEvent) calls.get("dotFuncEvent")[0];
        assertEquals("click_post|page_discovery", got.event);
        assertEquals("3", got.params.get("pos"));

        proxy.requestLiveRoomAudio("room", 1, "pid", 2);
        assertEquals(2, calls.get("requestLiveRoomAudio")[3]);
        proxy.requestVideoRecord(99L);
        assertEquals(99L, calls.get("requestVideoRecord")[0]);
        proxy.showFloatingBall(false);
        assertEquals(false, calls.get("showFloatingBall")[0]);
        proxy.dotFuncEvent(null);
        assertNull(calls.get("dotFuncEvent")[0]);
        assertNull(YubaInterface.Stub.asInterface(null));
        assertTrue(YubaInterface.Stub.asInterface(stub) == stub);
    }

    /** A stub whose methods record their arguments and answer fixed values. */
    private static YubaInterface.Stub stub(final Map<String, Object[]> calls) {
        final YubaInterface recorder = (YubaInterface) Proxy.newProxyInstance(YubaInterface.class.getClassLoader(),
                new Class<?>[]{YubaInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.put(method.getName(), args == null ? new Object[0] : args);
                        switch (method.getName()) {
                            case "getToken":
                                return "token-1";
                            case "getSex":
                                return 2;
                            case "isLogin":
                                return true;
                            default:
                                return null;
                        }
                    }
                });
        return new ForwardingStub(recorder);
    }
}
