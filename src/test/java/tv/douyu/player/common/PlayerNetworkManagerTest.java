/*
 * Runs PlayerNetworkManager under Robolectric with a shadowed ConnectivityManager: it fakes
 * connectivity broadcasts and checks each network type the listener hears until stop. A second
 * test checks the text of the free-flow toast.
 */
package tv.douyu.player.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evmeto.lib.base.DYEnvConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.comics.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerNetworkManagerTest {

    /**
     * Each test sets this static application, so it is cleared to keep later tests from seeing it.
     */
    @After
    public void clearContext() {
        DYEnvConfig.application = null;
    }

    @Test
    public void playerHearsWhichNetworkItIsOnUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        final List<Integer> types = new ArrayList<>();
        PlayerNetworkManager manager = new PlayerNetworkManager(app);
        // Only network types are recorded; the other callbacks do nothing here.
        manager.setNetworkListener(new PlayerNetworkManager.OnPlayerNetworkListener() {
            public void onNetworkExceeded() {
            }

            public void onNetworkChanged(int type) {
                types.add(type);
            }

            public void onFreeFlowStatusChanged2(boolean isUsefull) {
            }
        });
        // If a second start registered the receiver again, each change would be heard twice and
        // the expected list would not match.
        manager.start();
        manager.start(); // a second start registers nothing twice

        change(app, ConnectivityManager.TYPE_WIFI, true);
        change(app, ConnectivityManager.TYPE_MOBILE, true);
        // A present but unavailable network is reported as NETWORK_NONE, the same as no network at
        // all.
        change(app, ConnectivityManager.TYPE_WIFI, false); // there but not available
        change(app, -1, false); // no network at all
        manager.stop();
        // This change comes after stop and is not reported, so the list ends with the two NONE
        // entries.
        change(app, ConnectivityManager.TYPE_WIFI, true);

        List<Integer> expected = new ArrayList<>();
        expected.add(PlayerNetworkManager.NETWORK_WIFI);
        expected.add(PlayerNetworkManager.NETWORK_MOBILE);
        expected.add(PlayerNetworkManager.NETWORK_NONE);
        expected.add(PlayerNetworkManager.NETWORK_NONE);
        assertEquals(expected, types);
    }

    @Test
    public void freeFlowToastShowsTheRemainingMegabytes() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        // 1572864 bytes is 1.5 × 1048576, shown as "1.5M" after the resource's prefix text.
        new PlayerNetworkManager(app).onFreeFlowEnough(1572864L);
        // Draining the main looper runs any posted work before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.proxy_remain_flows) + "1.5M", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fakes a connectivity change: a negative type sets no active network, otherwise a network of
     * that type, connected or disconnected as available says; the broadcast is sent and the looper
     * drained so the receiver runs before the next step.
     */
    private static void change(Application app, int type, boolean available) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(
                available ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, available, available ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
