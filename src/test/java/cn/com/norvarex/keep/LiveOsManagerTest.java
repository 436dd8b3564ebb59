/*
 * Exercises the live overlay manager against a plain FrameLayout standing in for the host's root
 * layout. The tests cover the SDK factory setting the static platform; MQTT deleteTag messages
 * removing a tagged view and telling the close listener; the rules for votes, the video view, keys
 * and the vertical size type; and link handling, which opens a web window unless the host has set
 * a click listener.
 */
package cn.com.norvarex.keep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.interf.INorvarexLivePubView;
import cn.com.norvarex.common.interf.ISdkInit;
import cn.com.norvarex.common.interf.IWidgetCloseListener;
import cn.com.zalrivik.pub.VideoPlus;
import cn.com.zalrivik.pub.VideoSdkInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveOsManagerTest {

    /**
     * Every manager shares the same root, which is reached through the pub-view interface, and the
     * initial user id "user1".
     */
    private LiveOsManager newManager(final FrameLayout root) {
        return new LiveOsManager(root.getContext(), new INorvarexLivePubView() {
            @Override
            public ViewGroup getRootLayout() {
                return root;
            }
        }, "user1");
    }

    @Test
    public void liveSdkIsMadeByNameAndGivesThePlatform() {
        // The field is static, so it is cleared first; otherwise the non-null check could pass on
        // a value left by another test.
        LiveOsManager.sLivePlatform = null;
        // The LIVEOS type is expected to produce the LiveOs SDK implementation.
        ISdkInit init = new VideoSdkInit(VideoPlus.VideoType.LIVEOS).createSdkInit();
        assertTrue(init instanceof LiveOsSDKImpl);
        init.init(RuntimeEnvironment.getApplication());
        assertNotNull(LiveOsManager.sLivePlatform);
    }

    @Test
    public void mqttDeleteMessageRemovesTheTagAndTellsTheHost() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        LiveOsManager manager = newManager(root);
        final List<String> closed = new ArrayList<>();
        manager.setWidgetCloseListener(new IWidgetCloseListener<WidgetInfo>() {
            @Override
            public void onClose(WidgetInfo info) {
                closed.add(info.getWidgetId());
            }
        });
        manager.add2RootView("T1", new View(context));
        manager.add2RootView("T2", new View(context));
        assertTrue(manager.containView("T1"));

        // Only this message names both the deleteTag type and an _id, so only T1 should be
        // removed.
        manager.onMqttMessage("{\"type\":\"deleteTag\",\"msg\":{\"_id\":\"T1\"}}");
        // a message without "msg" is dropped, an unknown type does nothing
        manager.onMqttMessage("{\"type\":\"deleteTag\"}");
        manager.onMqttMessage("{\"type\":\"other\",\"msg\":{\"_id\":\"T2\"}}");
        // Running the main looper's queue lets any work the manager posted there finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.containView("T1"));
        assertTrue(manager.containView("T2"));
        assertEquals(1, root.getChildCount());
        // The listener fires exactly once, for the removed tag only.
        assertEquals("[T1]", closed.toString());
    }

    @Test
    public void votesVideoAndSizeTypeKeepTheirRules() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        LiveOsManager manager = newManager(root);
        manager.addVote2RootView("V1", new View(context));
        manager.addVote2RootView("V2", new View(context));
        View video = new View(context);
        manager.addVideoView("W", video);
        // The video view is expected at index 0, beneath the votes even though it was added after
        // them.
        assertSame(video, root.getChildAt(0));

        // Removes every vote except the one named, so V1 goes and V2 stays.
        manager.shutDownOtherVote("V2");
        assertFalse(manager.containView("V1"));
        assertTrue(manager.containView("V2"));

        // The user id comes first and the platform id second.
        manager.setKey("user2", "room9");
        assertEquals("room9", manager.getLocalModel().getPlatformId());
        assertEquals("user2", manager.getLocalModel().getPlatformUserId());

        assertFalse(manager.getLocalModel().isHideInVertical());
        // Non-full vertical mode also flags the model to hide its widgets in vertical layout.
        manager.setVerticalSizeType(LiveOsManager.VERTICAL_NON_FULL);
        assertTrue(manager.getLocalModel().isHideInVertical());
        assertTrue(manager.isVerticalNonFullScreen());
        // A configuration change with true is expected to end the non-full vertical state.
        manager.onConfigurationChanged(true);
        assertFalse(manager.isVerticalNonFullScreen());

        // Stopping detaches every view the manager added to the root.
        manager.stop();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void widgetLinkGoesToTheHostOrOpensTheWebWindow() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        LiveOsManager manager = newManager(root);
        // An empty link opens nothing and returns false.
        assertFalse(manager.showInfoView("", 0, null));
        // With no click listener set, the manager opens its own web window, registered under the
        // key "info_window".
        assertTrue(manager.showInfoView("http://localhost/page", 0, null));
        assertTrue(manager.getView("info_window") instanceof cn.com.dalsano.zalrivik.norvarex.view.LandscapeWebViewWindow);

        final List<String> links = new ArrayList<>();
        manager.setOnViewClickListener(new cn.com.norvarex.common.interf.OnViewClickListener() {
            @Override
            public void onClick(String content) {
                links.add(content);
            }
        });
        // Once the host has a listener, the link is passed to it instead, and the call returns
        // false because no window opens.
        assertFalse(manager.showInfoView("http://localhost/other", 0, null));
        assertEquals("[http://localhost/other]", links.toString());
    }
}
