package com.dy.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dy.live.activity.LiveSummaryActivity3;
import com.dy.live.activity.RecorderScreenActivity;
import com.dy.live.activity.screenprelive.ScreenPreLiveActivity;
import com.dy.live.services.ScreenRecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.comics.R;
import tv.douyu.base.SoraApplication;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.RoomScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen (mobile game) live: logged in, a mobile-game category (the start config names it) found by search, its
 * start-live button: the screen pre-live page; start (the room moves into that category): the screen recorder asks for the screen capture, which the user allows; its
 * service gets the push url, the screen's frames are encoded, the room is opened and the recorder shows the show live;
 * a viewer's message in the room shows in the recorder's chat list; its exit button ends the show: the summary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class, shadows = {PhoneGraphics.ShadowEglHelper.class, PhoneGraphics.ShadowFrameTexture.class, PhoneGraphics.ShadowTargetCompatibility.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLiveJobTest {

    @Test
    public void goesLiveWithTheScreen() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "anchor_ben", "ben-pass-2");
        Broadcaster.phone();
        Activity category = HomeScreens.openCategory(main, "Strategy"); // a mobile-game category: its start-live button
        HomeScreens.press(category.findViewById(R.id.icon_start_live));
        Activity pre = Broadcaster.next(category, ScreenPreLiveActivity.class, 10);
        assertTrue(pre.getClass().getName(), pre instanceof ScreenPreLiveActivity);
        AppStart.settle(1500);
        AppStart.picture(pre, "screen-prelive");

        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // the user lets the app draw over others
        Broadcaster.bindable(ScreenRecorderService.class);
        HomeScreens.press(pre.findViewById(R.id.btnGoStartScreenRecorder));
        Activity recorder = Broadcaster.next(pre, RecorderScreenActivity.class, 10);
        assertTrue(recorder.getClass().getName(), recorder instanceof RecorderScreenActivity);
        Broadcaster.run(3);
        ShadowActivity.IntentForResult capture = shadowOf(recorder).getNextStartedActivityForResult();
        assertTrue("no screen capture asked", capture.intent.getComponent().getClassName().endsWith("MediaProjectionPermissionActivity"));
        // the system's consent screen, answered by a user who allows the capture: its token comes with the result
        Bundle token = new Bundle();
        token.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(recorder).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtras(token));
        Broadcaster.run(2);
        PhoneGraphics.ShadowFrameTexture.frame(); // the screen's first frame in the capture
        Broadcaster.run(3);
        assertTrue("not live", SoraApplication.getInstance().getGlobalVaries().isLiving());
        assertEquals("Ben", ((TextView) recorder.findViewById(R.id.anchor_name)).getText().toString());
        assertEquals("Strategy", ((TextView) recorder.findViewById(R.id.txt_cate_name)).getText().toString());
        AppStart.picture(recorder, "screen-live");

        Broadcaster.say(recorder, "viewer_anna", "1009", "Hi Ben, nice game");
        assertTrue("the viewer's message is not in the chat list",
            AppStart.until(() -> RoomScreens.chatRows(recorder).contains("Anna: Hi Ben, nice game"), 20));
        tv.douyu.vod.VodOpen.picture(recorder.findViewById(R.id.danmu_module), "screen-live-chat");

        // the recorder's controls pressed by their words, each word on its button: sound goes to the service, share opens the
        // share panel, more the bottom menu; exit ends the show
        String[] words = {"声音", "分享", "更多", "退出"};
        int[] buttons = {R.id.btnSoundoff, R.id.btnShare, R.id.more_iv, R.id.btn_exit};
        for (int i = 0; i < words.length; i++) {
            View button = recorder.findViewById(buttons[i]);
            assertTrue(words[i] + " is not on its button", HomeScreens.text((View) button.getParent(), words[i]) != null);
            if (buttons[i] == R.id.btn_exit) {
                break;
            }
            HomeScreens.press(button);
            Broadcaster.run(1);
            if (buttons[i] == R.id.btnSoundoff) { // the show's sound was on: the tap turns it off, and the button shows it off
                assertEquals("the sound is not off", R.drawable.bg_screen_mic_off, shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId());
            } else if (buttons[i] == R.id.btnShare) {
                assertTrue("no share panel", ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().dismiss();
            } else if (buttons[i] == R.id.more_iv) {
                PopupWindow menu = shadowOf(recorder.getApplication()).getLatestPopupWindow();
                assertTrue("no bottom menu", menu.isShowing());
                tv.douyu.vod.VodOpen.picture(menu.getContentView(), "screen-more");
                menu.dismiss();
            }
            Broadcaster.run(1); // the recorder takes no second tap within half a second
        }
        assertTrue(Broadcaster.end(recorder) instanceof LiveSummaryActivity3); // the user ends the show: its summary
    }
}
