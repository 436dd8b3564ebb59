package com.evmeto.message;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evmeto.message.fragment.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import tv.douyu.business.home.yuba.YuBaMainFragment;
import tv.douyu.liveplayer.dialog.LPAnchorInfoDialog;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.RoomScreens;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 私信: from a poster's space (Ben's, reached from his post in the community feed, as in CommunityJobTest) viewer_anna
 * presses 私信: the chat with Ben opens with what he sent her; the line she sends there goes through the IM replacement to
 * Ben, whose conversation with her holds it, and shows on the page. In Bram's room, the avatar on the Anchor tab opens the
 * anchor's card, whose 私信 opens the chat with Bram: the line she sends there reaches him.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateChatJobTest {

    @Test
    public void chatFromASpaceReachesThePoster() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the login steps started is done with
        }
        MessageJobTest.send("from=anchor_ben&to=viewer_anna&text=Hi%20Anna,%20see%20the%20map%3F");
        assertTrue("Ben's message did not reach Anna", AppStart.until(() -> main.getMsgCount() == 1, 15));
        ChatFragment page = chatFromBensSpace(main);
        Activity chat = page.getActivity();
        assertEquals(MessageJobTest.imId("3002"), page.getArguments().getString("uid"));
        ListView list = chat.findViewById(android.R.id.list);
        assertTrue("Ben's message is not on the page", AppStart.until(() -> list.getCount() == 1 && HomeScreens.text(list, "Ben: Hi Anna, see the map?") != null, 15));

        HomeScreens.find(chat.getWindow().getDecorView(), EditText.class).setText("Yes, see you at eight");
        HomeScreens.tap(chat, "发送");
        assertTrue("the line is not on the page", AppStart.until(() -> HomeScreens.text(list, "Anna: Yes, see you at eight") != null, 15));
        assertTrue(HomeScreens.text(list, "Anna: Yes, see you at eight").isShown());
        AppStart.picture(chat, "private-chat");
        // Ben's phone reads his conversation with Anna from the IM service
        JSONArray held = MessageJobTest.bensConversationWithAnna();
        assertEquals(2, held.size());
        assertEquals(MessageJobTest.imId("3001"), held.getJSONObject(1).getString("from"));
        assertEquals("Yes, see you at eight", held.getJSONObject(1).getString("text"));
        // Ben's next line, arriving while the page is the screen on top, is read there: no unread count for it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = chat.getComponentName();
        shadowOf(chat.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        MessageJobTest.send("from=anchor_ben&to=viewer_anna&text=Bring%20it");
        assertTrue(AppStart.until(() -> HomeScreens.text(list, "Ben: Bring it") != null, 15));
        AppStart.settle(200);
        assertEquals(0, main.getMsgCount());

        // in Bram's room the Anchor tab's avatar opens the anchor's card, whose 私信 opens the chat with Bram; her line reaches him
        Activity room = RoomScreens.open(main, "Tower defence marathon");
        HomeScreens.tap(room, "Anchor");
        assertTrue("no anchor tab", AppStart.until(() -> HomeScreens.text(room, "Bram") != null, 20));
        HomeScreens.press(room.findViewById(air.tv.douyu.comics.R.id.avatar_layout));
        assertTrue("the anchor's card did not open", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof LPAnchorInfoDialog
            && ShadowDialog.getLatestDialog().isShowing(), 15));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Bram", ((TextView) card.findViewById(air.tv.douyu.comics.R.id.anchor_name)).getText().toString());
        // the level row: Bram's level and exp from the room's data
        assertEquals("LV3", ((TextView) card.findViewById(air.tv.douyu.comics.R.id.tv_before_level)).getText().toString());
        assertEquals("还需15经验达到下一级", ((TextView) card.findViewById(air.tv.douyu.comics.R.id.tv_level_info)).getText().toString());
        VodOpen.picture(card.getWindow().getDecorView(), "anchor-card");
        HomeScreens.tap(card.getWindow().getDecorView(), "私信");
        ChatFragment anchorPage = MessageJobTest.chatOpened(room);
        Activity anchorChat = anchorPage.getActivity();
        assertEquals(MessageJobTest.imId("2002"), anchorPage.getArguments().getString("uid"));
        HomeScreens.find(anchorChat.getWindow().getDecorView(), EditText.class).setText("Great defence tonight");
        HomeScreens.tap(anchorChat, "发送");
        ListView anchorList = anchorChat.findViewById(android.R.id.list);
        assertTrue("the line is not on the page", AppStart.until(() -> HomeScreens.text(anchorList, "Anna: Great defence tonight") != null, 15));
        AppStart.picture(anchorChat, "anchor-chat");
        JSONArray bram = MessageJobTest.conversationWithAnna("anchor_bram");
        assertEquals(1, bram.size());
        assertEquals("Great defence tonight", bram.getJSONObject(0).getString("text"));
    }

    /** The chat that the 私信 of Ben's space opens, his space reached from his post in the community feed. */
    static ChatFragment chatFromBensSpace(MainActivity main) throws Exception {
        YuBaMainFragment yuba = new YuBaMainFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, yuba).commitNow();
        AppStart.settle(300);
        yuba.setUserVisibleHint(true); // as the main pager does when its tab is chosen
        assertTrue("Ben's post is not in the feed", AppStart.until(() -> HomeScreens.text(yuba.getView(), "Tonight at eight: the harbour map, live") != null, 15));
        HomeScreens.text(yuba.getView(), "Tonight at eight: the harbour map, live").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310)); // a single tap waits out the double-tap time
        Activity post = AppStart.next(main);
        main.getSupportFragmentManager().beginTransaction().remove(yuba).commitNow(); // the main screen is back under it
        assertTrue(AppStart.until(() -> HomeScreens.text(post, "anchor_ben") != null, 15));
        HomeScreens.tap(post, "anchor_ben");
        Activity space = AppStart.next(post);
        assertTrue("Ben's space is not shown", AppStart.until(() -> "Ben".contentEquals(((TextView) space.findViewById(air.tv.douyu.comics.R.id.zone_card_username)).getText()), 15));

        HomeScreens.press(space.findViewById(air.tv.douyu.comics.R.id.zone_chat_bar));
        return MessageJobTest.chatOpened(space);
    }
}
