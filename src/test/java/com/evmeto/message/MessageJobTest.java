package com.evmeto.message;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.SDKBridge;
import com.evmeto.message.fragment.ChatFragment;
import com.evmeto.message.motorcade.widget.MCCaptainCallDialog;
import com.evmeto.message.views.MessageActivity;
import com.evmeto.message.views.SupportActivity;
import com.evmeto.message.widget.dialog.McResponseCallDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;
import localserver.Store;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.RoomScreens;
import tv.douyu.view.view.RedDotView;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What other users' phones send viewer_anna reaches her through the IM replacement: Ben's message puts the red dot on
 * the User tab while she is there, is listed in the message centre (opened from the User tab's 消息) with its unread count,
 * and opened it is read, the dot goes and its chat page opens (as the chat with Ben does before he wrote, after her 私信 to
 * him, when the centre lists it by his IM id); Ben's motorcade call
 * shows the call dialog (her own call and an old one show nothing), and answered it opens the call's room, where
 * the motorcade's barrage announces her; Ben's friend request posts the friend-apply
 * notice. In that room Anna, captain of a motorcade of her own, taps the room's tribe entrance: the captain
 * call shows the motorcade's call settings, and her call reaches Ben, a member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobTest {

    @Test
    public void messageCallAndFriendRequestArrive() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the login steps started is done with
        }
        // the host hears what the message module tells it; the phone names the screen on top
        List<JSONObject> events = new CopyOnWriteArrayList<>();
        SDKBridge.addOnSDKEventListener(data -> events.add(JSON.parseObject(data)));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf(main.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        HomeScreens.press(main.tabs_rg.getItemView(3));
        AppStart.settle(300);
        // her 私信 to Ben, who has not written to her: the message centre lists the conversation, which holds no
        // message yet, by his IM id, and a tap on it opens its chat page
        PrivateChatJobTest.chatFromBensSpace(main).getActivity().finish();
        HomeScreens.tap(main, "消息");
        MessageActivity centre = (MessageActivity) AppStart.next(main);
        ListView conversations = centre.findViewById(android.R.id.list);
        assertEquals(imId("3002") + " (0)", conversations.getItemAtPosition(0));
        AppStart.picture(centre, "messages-no-message");
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        assertEquals(imId("3002"), chatOpened(centre).getArguments().getString("uid"));
        centre.finish();
        send("from=anchor_ben&to=viewer_anna&text=Hello%20Anna");
        assertTrue("the home's count did not rise", AppStart.until(() -> main.getMsgCount() == 1, 15));
        assertTrue("no red dot on the User tab", AppStart.until(() -> HomeScreens.find(main.getWindow().getDecorView(), RedDotView.class) != null, 5));
        AppStart.picture(main, "user-dot");
        HomeScreens.tap(main, "消息");
        MessageActivity messages = (MessageActivity) AppStart.next(main);
        AppStart.settle(300);
        ListView list = (ListView) messages.findViewById(android.R.id.list);
        assertEquals(1, list.getCount());
        assertEquals("Ben (1): Hello Anna", list.getItemAtPosition(0));
        assertTrue(((TextView) list.getChildAt(0)).isShown());
        AppStart.picture(messages, "messages");
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Ben (0): Hello Anna", list.getItemAtPosition(0));
        assertTrue(AppStart.until(() -> main.getMsgCount() == 0, 5));
        assertTrue("the red dot stayed", AppStart.until(() -> HomeScreens.find(main.getWindow().getDecorView(), RedDotView.class) == null, 5));
        // its chat page, where she can answer him
        ChatFragment chat = chatOpened(messages);
        assertTrue("Ben's message is not on the chat page", AppStart.until(() -> HomeScreens.text(chat.getView(), "Ben: Hello Anna") != null, 15));
        AppStart.picture(chat.getActivity(), "messages-chat");
        chat.getActivity().finish();
        messages.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(messages);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);

        String call = "{\"type\":14,\"AnchorNn\":\"Ada\",\"RoomId\":\"1001\",\"roomType\":0,\"GroupId\":\"@TGS#mc3002\","
            + "\"MotorcadeFlag\":\"BC\",\"CallId\":\"call-7\",\"FishBall\":\"100\",\"LeaderUid\":\"%s\",\"Leadernn\":\"%s\"}";
        send("from=viewer_anna&to=viewer_anna&custom=" + URLEncoder.encode(String.format(call, "3001", "Anna"), "UTF-8"));
        send("from=anchor_ben&to=viewer_anna&time=" + (System.currentTimeMillis() / 1000 - 600) + "&custom="
            + URLEncoder.encode(String.format(call, "3002", "Ben"), "UTF-8"));
        send("from=anchor_ben&to=viewer_anna&custom=" + URLEncoder.encode(String.format(call, "3002", "Ben"), "UTF-8"));
        send("from=anchor_ben&to=viewer_anna&friend=request&source=AddSource_Type_8");
        assertTrue("no call dialog, or no friend-apply notice", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof McResponseCallDialog
            && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yuwan_response_element_name)).getText().length() > 0
            && events.stream().anyMatch(e -> e.getIntValue("type") == 1021), 15));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof McResponseCallDialog).count());
        assertEquals("Ada的直播间", ((TextView) dialog.findViewById(R.id.yuwan_response_anchor_name)).getText().toString());
        assertEquals("Ben's Crew", ((TextView) dialog.findViewById(R.id.yuwan_response_element_name)).getText().toString());
        JSONObject apply = events.stream().filter(e -> e.getIntValue("type") == 1021).findFirst().get().getJSONObject("extra");
        assertEquals("3002", apply.getString("user_id"));
        assertEquals(8, apply.getIntValue("friend_apply_source"));
        VodOpen.picture(dialog.getWindow().getDecorView(), "mc-call");
        // answered: the call's room opens, and the motorcade's barrage announces Anna there
        dialog.findViewById(R.id.yuwan_response_receive).performClick();
        AppStart.settle(300);
        Activity room = AppStart.next(main);
        assertTrue(AppStart.until(() -> RoomScreens.chatRows(room).contains("Anna: Ben's Crew: 响应召集"), 20));
        AppStart.picture(room, "mc-answer");

        // there Anna, captain of Anna's Riders, taps the room's tribe entrance (beside the chat), and calls
        View[] entrance = new View[1];
        assertTrue("no tribe entrance", AppStart.until(() -> (entrance[0] = room.findViewById(R.id.view_pager).findViewById(R.id.tribe_entrance_icon)) != null
            && entrance[0].isShown(), 15));
        AppStart.settle(100);
        AppStart.picture(room, "mc-tribe-entrance");
        HomeScreens.press(entrance[0]);
        assertTrue("no captain call dialog with its settings", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof MCCaptainCallDialog
            && "今日剩余3次".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_call_num)).getText()), 15));
        Dialog captain = ShadowDialog.getLatestDialog();
        TextView barrage = captain.findViewById(R.id.tv_mc_call_danmu);
        assertEquals("Riders, to Ada's room!", barrage.getText().toString());
        assertTrue(barrage.isShown() && barrage.getWidth() > 0);
        assertEquals("100鱼丸", ((TextView) captain.findViewById(R.id.tv_mc_call_yuwan_num)).getText().toString());
        assertEquals("1/50", ((TextView) captain.findViewById(R.id.online)).getText().toString());
        VodOpen.picture(captain.getWindow().getDecorView(), "mc-captain-call");
        captain.findViewById(R.id.rl_mc_call_sure).performClick();
        assertTrue("the call was not sent", AppStart.until(() -> !captain.isShowing() && "召唤成功".equals(ShadowToast.getTextOfLatestToast()), 15));
        // Ben, a member, holds the call in his conversation with Anna
        JSONArray held = bensConversationWithAnna();
        JSONObject received = JSON.parseObject(held.getJSONObject(held.size() - 1).getString("data"));
        assertEquals("@TGS#mc3001", received.getString("GroupId"));
        assertEquals("1001", received.getString("RoomId"));
        assertEquals("Anna", received.getString("Leadernn"));
        assertEquals("100", received.getString("FishBall"));
    }

    /** The chat page that a tap on from opened. */
    static ChatFragment chatOpened(Activity from) throws Exception {
        assertTrue("no chat page was opened", AppStart.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10));
        return (ChatFragment) ((SupportActivity) AppStart.next(from)).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** What Ben's phone reads from the IM service: his conversation with Anna, oldest first. */
    static JSONArray bensConversationWithAnna() throws Exception {
        return conversationWithAnna("anchor_ben");
    }

    /** What the phone of the user named username reads from the IM service: its conversation with Anna, oldest first. */
    static JSONArray conversationWithAnna(String username) throws Exception {
        Store store = LocalServer.get().store;
        JSONObject user = Store.find(store.users, "username", username);
        String token = store.newToken(user);
        try (InputStream in = new URL(LocalServer.get().base + "/im/messages?identifier=" + imId(user.getString("uid")) + "&usersig=" + token
            + "&peer=" + imId("3001")).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
    }

    /** A user's IM id: its uid as the server's getcode encodes it. */
    static String imId(String uid) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(uid.getBytes(StandardCharsets.UTF_8));
    }

    /** What another user's phone sends through the IM service. */
    static void send(String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(LocalServer.get().base + "/im/send").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }
}
