/*
 * Checks the network monitor, which listens for connectivity broadcasts and reports connects and
 * disconnects to its holder; the holder also supplies the application the monitor registers with.
 * Registering and unregistering are each repeated here to show that a second call has no extra
 * effect. Only wifi or mobile networks count as connected.
 */
package com.dy.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusMonitorTest {

    /**
     * Robolectric's application, used for the monitor, the connectivity service and the
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the holder's callbacks in order: + for a connect and - for a disconnect.
     */
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void liveToolIsToldWhenTheNetworkComesAndGoes() {
        NetworkStatusMonitor monitor = new NetworkStatusMonitor(new NetworkStatusMonitor.Holder() {
            public Application bindApplication() {
                return app;
            }

            public void onNetworkConnect() {
                calls.append('+');
            }

            public void onNetworkDisconnect() {
                calls.append('-');
            }
        });
        monitor.register();
        monitor.register(); // registers once

        change(ConnectivityManager.TYPE_ETHERNET, true); // neither wifi nor mobile: still no network
        assertFalse(monitor.isConnected());
        change(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(monitor.isConnected());
        // Wifi counts as connected but not as mobile.
        assertFalse(monitor.isMobileConnected());
        change(ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(monitor.isMobileConnected());
        change(ConnectivityManager.TYPE_MOBILE, false);
        assertFalse(monitor.isConnected());
        change(-1, false);
        // Five changes give four calls. The ethernet change gives none, wifi and mobile give a
        // connect each, and the mobile loss and the missing network give a disconnect each.
        assertEquals("++--", calls.toString());

        monitor.unregister();
        monitor.unregister(); // a second unregister does nothing
        // After unregistering, the broadcast no longer reaches the monitor, so no call is added.
        change(ConnectivityManager.TYPE_WIFI, true);
        assertEquals("++--", calls.toString());
    }

    /**
     * Fakes a connectivity change. It sets the active network info, sends the system connectivity
     * broadcast and drains the main looper, so the monitor's receiver has run before the test
     * reads its state. A negative type means no active network at all.
     */
    private void change(int type, boolean connected) {
        NetworkInfo info = null;
        if (type >= 0) { // as the system makes it: with its type name ("WIFI", "MOBILE", "ETHERNET")
            String name = type == ConnectivityManager.TYPE_WIFI ? "WIFI"
                    : type == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "ETHERNET";
            info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // Sets the type name by reflection, since newInstance takes no name argument.
            ReflectionHelpers.setField(info, "mTypeName", name);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
