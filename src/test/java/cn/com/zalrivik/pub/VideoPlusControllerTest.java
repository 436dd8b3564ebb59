/*
 * Checks that a live view bound to an adapter gives its controller the adapter's provider. Each
 * notifyDataSetChanged passes a new provider to the controller until the controller unregisters. A
 * second test checks that the HuYu view reports itself as the root layout while getRootView still
 * returns the real top of the view hierarchy.
 */
package cn.com.zalrivik.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import cn.com.zalrivik.pub.huyu.VideoHuYuView;
import cn.com.zalrivik.pub.live.VideoLiveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlusControllerTest {

    @Test
    public void dataSetChangeReachesBoundControllerUntilUnregistered() {
        final Provider first = new Provider.Builder().setUserId("u1").setName("room").setStartTime(5).build();
        VideoLiveView view = new VideoLiveView(RuntimeEnvironment.getApplication());
        VideoPlusAdapter adapter = new VideoPlusAdapter() {
            @Override
            public Provider getProvider() {
                return first;
            }
        };
        // Binding the adapter is what gives the view's controller its provider; the controller is
        // read only after this call.
        view.setVideoPlusAdapter(adapter);
        VideoPlusController controller = view.getController();
        assertSame(first, controller.getProvider());
        assertEquals("room", controller.getProviderName());

        // The new provider replaces the old one in the controller, so its name, start time and
        // user id all change.
        adapter.notifyDataSetChanged(new Provider.Builder().setUserId("u2").setName("other").setStartTime(9).build());
        assertEquals("other", controller.getProviderName());
        assertEquals(9, controller.getProviderStartTime());
        assertEquals("u2", controller.getProvider().getUserId());

        // After unregistering, the adapter's notifications no longer reach the controller, so the
        // name stays "other".
        controller.unregisterObserver();
        adapter.notifyDataSetChanged(new Provider.Builder().setName("late").build());
        assertEquals("other", controller.getProviderName());
    }

    @Test
    public void huYuViewLeavesTheWindowRootToTheFramework() {
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        VideoHuYuView view = new VideoHuYuView(RuntimeEnvironment.getApplication());
        parent.addView(view);
        // getRootView is the framework's method and returns the parent, not the view's own
        // getRootLayout.
        assertSame(parent, view.getRootView());
        assertSame(view, view.getRootLayout());
    }
}
