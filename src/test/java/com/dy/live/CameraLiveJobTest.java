package com.dy.live;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.live.activity.LiveSummaryActivity3;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.prelive.CameraPreLiveActivity;
import com.dy.live.services.CameraRecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import localserver.Store;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.LiveViewer;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.RoomScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Camera live: logged in, the middle button's go-live choice, camera: the pre-live page shows the room's title and
 * category from the server; the anchor picks another category on the category choice; a new title typed, start: the
 * recorder screen, whose count-down ends in the start request; the push url the server hands out goes to the encoder,
 * the camera's frames are encoded and the show goes live; a viewer's message in the room shows in the recorder's chat
 * list; its 贡献榜 reads each contributor's figure (Dora's Cheer, sent before the show, too) as the anchor centre's
 * contribution page does; the show is on the picked category's page; a viewer finds the show by search, watches its
 * stream, follows it and sends a yuchi gift (counted once on the contribution page) and a fish-ball gift; after a
 * minute, exit: the summary with the server's figures of the show
 * (its length, its highest hot value, the new follow and the gifts' yuchi and yuwan), and the room is no longer live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class, shadows = {PhoneGraphics.ShadowEglHelper.class, PhoneGraphics.ShadowFrameTexture.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraLiveJobTest {

    @Test
    public void goesLiveFromTheCamera() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "anchor_ben", "ben-pass-2");
        Broadcaster.phone();
        Store store = LocalServer.get().store;
        LiveViewer.cheer("viewer_dora", "1009"); // Dora's phone sends Ben's room a Cheer (0.06 yuchi) before his show

        ((ViewGroup) main.tabs_rg).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_show_live_layout).performClick();
        assertTrue("no pre-live page", AppStart.until(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null, 10));
        Activity pre = Broadcaster.next(main, CameraPreLiveActivity.class, 10); // screens started before it passed over
        assertTrue(pre instanceof CameraPreLiveActivity);
        EditText title = pre.findViewById(R.id.edt_title);
        assertTrue("no room title", AppStart.until(() -> "Ben's first broadcast".equals(title.getText().toString()), 10));
        TextView cate = pre.findViewById(R.id.tv_choose_cate);
        assertEquals("Radio", cate.getText().toString());
        // the category row opens the category choice, closable by its image, listing the categories; Ben picks Outdoor,
        // which the row then shows
        tv.douyu.view.activity.HomeScreens.press(cate);
        Activity choice = Broadcaster.next(pre, com.dy.live.activity.ComicModifyLiveCategoryActivity.class, 10);
        assertTrue("no categories to pick", AppStart.until(() -> tv.douyu.view.activity.HomeScreens.text(choice, "Outdoor") != null, 10));
        assertTrue("the close is not shown", choice.findViewById(R.id.close_iv).isShown() && choice.findViewById(R.id.close_iv).getWidth() > 0);
        AppStart.picture(choice, "camera-category-choice");
        tv.douyu.view.activity.HomeScreens.tap(choice, "Outdoor");
        assertTrue("the pick did not close the choice", AppStart.until(choice::isFinishing, 10));
        org.robolectric.Shadows.shadowOf(pre).receiveResult(org.robolectric.Shadows.shadowOf(pre).getNextStartedActivityForResult().intent,
            org.robolectric.Shadows.shadowOf(choice).getResultCode(), org.robolectric.Shadows.shadowOf(choice).getResultIntent());
        assertEquals("All live-Outdoor", cate.getText().toString());

        title.setText("Ben on the radio");
        ViewGroup rules = pre.findViewById(R.id.rules_view);
        if (rules.isShown()) {
            rules.getChildAt(0).performClick();
        }
        CameraRecorderService service = Broadcaster.bindable(CameraRecorderService.class);
        AppStart.picture(pre, "camera-prelive");
        long started = System.currentTimeMillis();
        tv.douyu.view.activity.HomeScreens.tap(pre, "开始直播");
        Activity recorder = AppStart.next(pre);
        assertTrue(recorder instanceof RecorderCameraLandActivity);
        Broadcaster.surface(recorder);
        Broadcaster.run(5);

        assertEquals(View.GONE, recorder.findViewById(R.id.count_time_tv).getVisibility());
        assertTrue("not live", ((RecorderCameraLandActivity) recorder).isRecording());
        long live = System.currentTimeMillis();
        assertEquals(LocalServer.get().base + "/live/push/1009-a", ReflectionHelpers.getField(service.getXMediaRecorder(), "streamUrl"));
        assertEquals("Ben", ((TextView) recorder.findViewById(R.id.anchor_name)).getText().toString());

        Broadcaster.say(recorder, "viewer_anna", "1009", "Hi Ben, nice show");
        assertTrue("the viewer's message is not in the chat list",
            AppStart.until(() -> RoomScreens.chatRows(recorder).contains("Anna: Hi Ben, nice show"), 20));
        tv.douyu.vod.VodOpen.picture(recorder.findViewById(R.id.danmu_module), "camera-live-chat");

        // the show goes on past a minute (the app and the server count it on the wall clock), the phone's clock in step;
        // the room's keep-alives carry its hot value
        while (System.currentTimeMillis() - live < 61_000) {
            Broadcaster.run(1);
            Thread.sleep(800);
        }
        assertEquals("2", ((TextView) recorder.findViewById(R.id.txtLiveCount)).getText().toString()); // Ben and Anna in the room
        AppStart.picture(recorder, "camera-live");

        // the room's contribution rank (贡献榜): its panel lists the room's contributors, as the danmaku replacement sends them
        tv.douyu.view.activity.HomeScreens.tap(recorder, "贡献榜");
        View ranks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the room's contributors are not in the rank panel", AppStart.until(() ->
            tv.douyu.view.activity.HomeScreens.text(ranks, "Ivo") != null && tv.douyu.view.activity.HomeScreens.text(ranks, "Dora") != null, 10));
        // in hundredths of a yuchi, as the viewer's Rank tab and the anchor centre's contribution page show them: Ivo's 2400,
        // Lena's 800, Dora's Cheer 6
        String[][] figures = {{"Ivo", "贡献  2400"}, {"Lena", "贡献  800"}, {"Dora", "贡献  6"}};
        for (String[] figure : figures) {
            View row = tv.douyu.view.activity.HomeScreens.row(tv.douyu.view.activity.HomeScreens.text(ranks, figure[0]));
            assertEquals(figure[1], ((TextView) row.findViewById(R.id.user_devote)).getText().toString());
        }
        assertTrue(contributionPage(store).contains("<ol><li>Ivo 2400</li><li>Lena 800</li><li>Dora 6</li></ol>"));
        for (int frame = 0; frame < 3; frame++) { // frames drawn a second apart carry the avatars' fade-in through
            tv.douyu.vod.VodOpen.picture(ranks, "camera-live-ranks");
            Broadcaster.run(1); // (the recorder takes no second tap within half a second)
        }
        ShadowDialog.getLatestDialog().dismiss();
        Broadcaster.run(1); // the recorder takes no second tap within half a second

        // the recorder's buttons pressed by their words, each word on its button: link-mic opens its dialog, beauty and more
        // their panels; the exit's first tap leaves the full chat mode
        String[] words = {"连麦", "镜头", "声音", "更多", "美颜", "退出"};
        int[] buttons = {R.id.btnLinkMic, R.id.btnSwitchCamera, R.id.btnSoundoff, R.id.btnMore, R.id.btnBeautyMode, R.id.btn_exit};
        for (int i = 0; i < words.length; i++) {
            View button = recorder.findViewById(buttons[i]);
            assertTrue(words[i] + " is not on its button", tv.douyu.view.activity.HomeScreens.text((View) button.getParent(), words[i]) != null);
            tv.douyu.view.activity.HomeScreens.press(button);
            Broadcaster.run(1);
            if (buttons[i] == R.id.btnLinkMic) {
                assertTrue("no link-mic dialog", ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().dismiss();
            } else if (buttons[i] == R.id.btnBeautyMode) {
                tv.douyu.view.activity.HomeScreens.tap(recorder, "完成");
            } else if (buttons[i] == R.id.btnMore) { // the more panel's items by their words; a tap beside them closes it
                View more = recorder.getFragmentManager().findFragmentById(R.id.rootLayout).getView();
                for (String item : new String[]{"禁言", "屏蔽词", "开播提醒", "屏蔽小礼物"}) {
                    assertTrue(item + " is not in the more panel", tv.douyu.view.activity.HomeScreens.text(more, item) != null);
                }
                AppStart.picture(recorder, "camera-more");
                tv.douyu.view.activity.HomeScreens.press(more.findViewById(R.id.lly_container));
            }
            Broadcaster.run(1); // the recorder takes no second tap within half a second
        }

        // a viewer during the show (Anna logs in on the phone): the show is among the live rooms of the picked Outdoor
        // category's page (its search result), and search finds it; opened, its player gets the stream Ben pushes; in full
        // screen she follows the room and sends a Cheer (0.06 yuchi) and a Fish ball (100 yuwan); she leaves the room, and
        // Ben logs in again
        Activity category = tv.douyu.view.activity.HomeScreens.openCategory(main, "Outdoor");
        assertTrue("the show is not among the category's live rooms",
            AppStart.until(() -> tv.douyu.view.activity.HomeScreens.text(category, "Ben on the radio") != null, 20));
        AppStart.settle(1000); // the rooms' pictures come
        AppStart.picture(category, "camera-category");
        category.finish();
        UserInfoManger.getInstance().logout();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Activity room = LiveViewer.openFromSearch(main, "ben", "Ben on the radio");
        assertTrue(room.getClass().getName(), room instanceof PlayerActivity);
        assertTrue("the player was not handed the show's stream", LiveViewer.plays(room, LocalServer.get().base + "/live/ws/1009-a_0.flv"));
        LiveViewer.followAndSendGifts(room, "Ben on the radio");
        AppStart.picture(room, "camera-viewer");
        LiveViewer.leave(room);
        UserInfoManger.getInstance().logout();
        AppLogin.login(main, "anchor_ben", "ben-pass-2");
        assertTrue("Anna's Cheer is not on the contribution page once", contributionPage(store).contains("<li>Anna 6</li>"));

        Broadcaster.run(1);
        long ending = System.currentTimeMillis();
        Activity summary = Broadcaster.end(recorder);
        long ended = System.currentTimeMillis();
        assertTrue(summary instanceof LiveSummaryActivity3);
        AppStart.settle(500);
        AppStart.picture(summary, "camera-summary");
        // the server's figures of the show: its length, its highest hot value (Ben and Anna in the room); with them the
        // summary offers the share
        String length = ((TextView) summary.findViewById(R.id.live_end_time_length)).getText().toString();
        long seconds = 0;
        for (String part : length.split(":")) {
            seconds = seconds * 60 + Long.parseLong(part);
        }
        assertTrue("the show's length is " + length, seconds >= (ending - live) / 1000 && seconds <= (ended - started) / 1000 + 1);
        assertEquals("2", ((TextView) summary.findViewById(R.id.live_end_max_audience)).getText().toString());
        // Anna's follow, her Cheer's 0.06 yuchi and her Fish ball's 100 yuwan; no shares reported
        assertEquals("1", ((TextView) summary.findViewById(R.id.live_end_new_follower)).getText().toString());
        assertEquals("0.06", ((TextView) summary.findViewById(R.id.live_end_income_shark)).getText().toString());
        assertEquals("100", ((TextView) summary.findViewById(R.id.live_end_income_fish)).getText().toString());
        assertEquals("0", ((TextView) summary.findViewById(R.id.live_end_shared_count)).getText().toString());
        assertTrue("no share", summary.findViewById(R.id.btn_share).isShown());
        // the share offers the server's two texts in turn: a tap on change shows the second
        tv.douyu.view.activity.HomeScreens.press(summary.findViewById(R.id.btn_share));
        AppStart.settle(500);
        View share = ((android.widget.PopupWindow) ReflectionHelpers.getField(summary, "mShareWindow")).getContentView();
        TextView shareText = (TextView) share.findViewById(R.id.txtShareContent);
        assertTrue("the share text is " + shareText.getText(), shareText.getText().toString().contains("Watch me live"));
        tv.douyu.view.activity.HomeScreens.press(share.findViewById(R.id.changeShareContent));
        assertTrue("the changed share text is " + shareText.getText(), shareText.getText().toString().contains("On air now"));
        Activity after = tv.douyu.view.activity.HomeScreens.openCategory(main, "Outdoor");
        assertTrue("the category page lists no rooms", AppStart.until(() -> tv.douyu.view.activity.HomeScreens.text(after, "Mountain walk live") != null, 20));
        assertTrue("the ended show is still among the live rooms", tv.douyu.view.activity.HomeScreens.text(after, "Ben on the radio") == null);
    }

    /** The anchor centre's contribution page (贡献榜) as Ben's phone loads it. */
    private static String contributionPage(Store store) throws Exception {
        try (java.io.InputStream in = new java.net.URL(LocalServer.get().base + "/h5/contribution?token="
            + store.newToken(Store.find(store.users, "username", "anchor_ben"))).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
