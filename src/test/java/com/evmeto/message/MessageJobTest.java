package com.evmeto.message;

import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.message.views.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O2: the logged-in user's message centre lists the IM service's conversations; the IM stand-in has none (shared/jobs.md). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobTest {

    @Test
    public void messageCentreShowsTheImAnswer() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the login steps started is done with
        }
        // the home bar's private-message entry (HomeActionBarView, on no tab of MainActivity today) does this for a user
        DYSDKBridgeUtil.openMessageCenter(main);
        MessageActivity messages = (MessageActivity) AppStart.next(main);
        AppStart.settle(300);
        ListView list = (ListView) messages.findViewById(android.R.id.list);
        assertEquals(0, list.getCount());
        TextView empty = (TextView) messages.findViewById(android.R.id.empty);
        assertTrue(empty.isShown());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_message), empty.getText().toString());
        AppStart.picture(messages, "O2-messages");
    }
}
