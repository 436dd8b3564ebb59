package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import tv.douyu.lib.ui.DYSwitchButton;

import static org.junit.Assert.assertTrue;

/**
 * The live reminders from the settings: the followed anchors with their switches; the main switch turned
 * off and on again reaches the push side (the push SDK's remind tags go and come back with the followed rooms).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindJobTest {

    /** The push SDK stand-in's tags (its "dy_push_sdk" preferences). */
    private static String pushTags() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dy_push_sdk", Context.MODE_PRIVATE).getString("tags", "{}");
    }

    private static String remindTags() {
        return JSON.parseObject(pushTags()).getString("remind_tags");
    }

    @Test
    public void remindSwitchReachesThePushSide() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "13800000001", "anna-pass-1");
        // Anna follows two more anchors (followed before, on any device)
        List<String> follows = LocalServer.get().store.followsOf(LocalServer.get().store.users.getJSONObject(0));
        follows.add("1001");
        follows.add("1004");
        String tags = "remind_" + String.join(",remind_", follows);

        HomeScreens.tap(main, "设置");
        Activity setup = AppStart.next(main);
        HomeScreens.tap(setup, "开播提醒");
        Activity remind = AppStart.next(setup);
        PullToRefreshListView list = (PullToRefreshListView) remind.findViewById(R.id.follow_lsit);
        assertTrue(AppStart.until(() -> list.getRefreshableView().getAdapter().getCount() >= 2, 10));
        DYSwitchButton mainSwitch = (DYSwitchButton) remind.findViewById(R.id.remind_tbtn);
        assertTrue(mainSwitch.isChecked());
        assertTrue("no remind tags on the push side: " + pushTags(), AppStart.until(() -> tags.equals(remindTags()), 10));

        // the off goes on to the push side: the app asks the server for the switch again and, with its answer, for the
        // tags; the user turns it on again once that answer has come (the tags are asked for), or the late answer
        // (off) would cross the on and turn the push side's switch off again
        int[] tagRequests = {0};
        LocalServer.Handler tagsRoute = ReflectionHelpers.<Map<String, LocalServer.Handler>>getField(LocalServer.get(), "routes").get("/api/v1/push_tags");
        LocalServer.get().route("/api/v1/push_tags", request -> {
            Object answer = tagsRoute.handle(request);
            synchronized (tagRequests) {
                tagRequests[0]++;
            }
            return answer;
        });
        mainSwitch.performClick();
        assertTrue("remind tags stay after the switch went off: " + pushTags(), AppStart.until(() -> remindTags() == null, 10));
        assertTrue("the switch's off did not reach the push side", AppStart.until(() -> {
            synchronized (tagRequests) {
                return tagRequests[0] > 0;
            }
        }, 10));
        AppStart.settle(1000); // and the app has its answer
        mainSwitch.performClick();
        assertTrue("remind tags do not come back: " + pushTags(), AppStart.until(() -> tags.equals(remindTags()), 10));
        AppStart.picture(remind, "remind");
    }
}
