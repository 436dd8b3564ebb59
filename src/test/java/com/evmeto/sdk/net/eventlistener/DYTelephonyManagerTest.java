/*
 * Checks under Robolectric that the telephony helpers still give answers when the shadowed
 * TelephonyManager denies the read-phone-state permission.
 */
package com.evmeto.sdk.net.eventlistener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DYTelephonyManagerTest {

    /** Without the phone-state permission a finished call is still labelled, as on mobile data. */
    @Test
    public void labelsCallWithoutPhoneStatePermission() {
        Context c = RuntimeEnvironment.getApplication();
        // The permission is switched off on the shadow of the system service, so the calls below
        // run without it.
        shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // The network type read without permission is described as NETWORK_OTHER rather than
        // failing.
        assertEquals("NETWORK_OTHER", DYTelephonyManager.describeNetworkType(DYTelephonyManager.getNetworkType(c)));
        // The carrier name falls back to the helper's fixed text for missing SIM information.
        assertEquals("没有获取到sim卡信息", DYTelephonyManager.getCarrierName(c));
    }
}
