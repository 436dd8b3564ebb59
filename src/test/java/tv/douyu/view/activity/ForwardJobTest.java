package tv.douyu.view.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import air.tv.douyu.comics.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forwarding: an anchor's 转发 of Anna's post in the community feed opens the forward page (its bar on
 * top, the post below, the fans push switch with its word); 发布 keeps the forward: after a refresh it heads the feed
 * holding Anna's post, her post counts it, and it is in the anchor's 动态 in his space.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForwardJobTest {

    @Test
    public void aForwardIsKeptAndShows() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "anchor_ben", "ben-pass-2");
        View feed = HomeScreens.community(main);
        assertTrue("Anna's post is not in the feed", AppStart.until(() -> HomeScreens.text(feed, "Who else stayed up for the finale?") != null, 15));
        HomeScreens.press(HomeScreens.text(HomeScreens.row(HomeScreens.text(feed, "Who else stayed up for the finale?")), "分享 0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310)); // a single tap waits out the double-tap time
        HomeScreens.press(ShadowDialog.getLatestDialog().findViewById(R.id.iv_find_share));
        Activity forward = AppStart.next(main);
        View back = forward.findViewById(R.id.tv_left);
        View post = HomeScreens.text(forward, "Who else stayed up for the finale?");
        CheckBox push = forward.findViewById(R.id.yb_cb_fans_push_switch);
        assertNotNull("the forwarded post is not shown", post);
        assertTrue("the bar is not above the forwarded post", HomeScreens.whole(back) && top(back) + back.getHeight() <= top(post));
        assertTrue("the fans push switch is not shown whole with its word", HomeScreens.whole(push) && push.length() > 0 && push.isChecked());
        SimpleDraweeView cover = forward.findViewById(R.id.iv_forward_cover);
        assertTrue("the forwarded post's picture is not shown", AppStart.until(() -> ReflectionHelpers.getField(cover.getController(), "mFetchedImage") != null, 15) && HomeScreens.whole(cover));
        HomeScreens.frame(forward);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // it fades in from its first frame
        ((EditText) forward.findViewById(R.id.et_forward_content)).setText("Same here");
        AppStart.picture(forward, "forward");
        CommunityJobTest.publish(main, forward);

        RecyclerView list = HomeScreens.find(feed, RecyclerView.class);
        View pull = HomeScreens.find(feed, PullToRefreshLayout.class);
        HomeScreens.drag(pull, pull.getWidth() / 2f, pull.getHeight() * 0.05f, pull.getHeight() * 0.95f); // pulled down: the feed reloads
        assertTrue("the forward does not head the feed", AppStart.until(() -> HomeScreens.text(list.getChildAt(0), "@viewer_anna：Who else stayed up") != null, 15));
        assertNotNull("the forward's text is not shown", HomeScreens.text(list.getChildAt(0), "Same here"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the refresh header closes
        feed.setBackgroundColor(android.graphics.Color.WHITE); // drawn over the tab below it
        AppStart.picture(main, "forward-feed");
        HomeScreens.text(list.getChildAt(0), "Ben").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310)); // a single tap waits out the double-tap time
        Activity space = AppStart.next(main);
        HomeScreens.tap(space, "动态");
        assertTrue("the forward is not in his 动态", AppStart.until(() -> HomeScreens.text(space, "@viewer_anna：Who else stayed up") != null, 15));
        AppStart.picture(space, "forward-space");
        space.finish();
        assertTrue("Anna's post does not count the forward", AppStart.until(() -> {
            list.scrollBy(0, list.getHeight() / 3);
            for (int i = 0; i < list.getChildCount(); i++) { // her post's row, not the forward's
                View row = list.getChildAt(i);
                if (HomeScreens.text(row, "Who else stayed up") != null && HomeScreens.text(row, "@viewer_anna") == null) {
                    return HomeScreens.whole(HomeScreens.text(row, "分享 1"));
                }
            }
            return false;
        }, 15));
        AppStart.picture(main, "forward-count");
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }
}
