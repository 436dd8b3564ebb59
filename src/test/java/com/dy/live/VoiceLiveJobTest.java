package com.dy.live;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.live.activity.LiveSummaryActivity3;
import com.dy.live.activity.RecorderVoiceActivity;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;
import com.dy.live.activity.voiceprelive.VoicePreLiveActivity;
import com.dy.live.services.VoiceRecorderService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice live: logged in as an anchor whose room is in Outdoor, an audio category (Radio) found by search, its start-live
 * button: the voice pre-live page with the room's title and category; start asks for an audio category, whose picker
 * lists the audio categories and takes Radio; start: the voice recorder goes live on the server in Radio (start request,
 * push server, room opened); stop: the summary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceLiveJobTest {

    @Test
    public void goesLiveWithVoiceAndEnds() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "anchor_olle", "olle-pass-5");
        Broadcaster.phone();
        Activity category = HomeScreens.openCategory(main, "Radio"); // an audio category: its start-live button
        assertTrue("no start-live button", AppStart.until(() -> category.findViewById(R.id.icon_start_live).isShown(), 10));
        HomeScreens.press(category.findViewById(R.id.icon_start_live));
        Activity pre = Broadcaster.next(category, VoicePreLiveActivity.class, 10);
        assertTrue(pre.getClass().getName(), pre instanceof VoicePreLiveActivity);
        AppStart.settle(1500);
        AppStart.picture(pre, "voice-prelive");

        assertTrue("no category on the page", AppStart.until(() -> HomeScreens.text(pre, "Outdoor") != null, 10));
        HomeScreens.tap(pre, "开始直播"); // Outdoor is no audio category: the prompt, whose 确定 opens the picker
        AppStart.settle(500);
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("no prompt", HomeScreens.text(prompt, "请选择音频分类") != null);
        HomeScreens.tap(prompt, "确定");
        AppStart.settle(300);
        ShadowActivity.IntentForResult ask = shadowOf(pre).getNextStartedActivityForResult(); // the screens it started before passed over
        while (ask.intent.getComponent() == null || !ModifyLiveCategoryActivity.class.getName().equals(ask.intent.getComponent().getClassName())) {
            ask = shadowOf(pre).getNextStartedActivityForResult();
        }
        Activity picker = Robolectric.buildActivity(ModifyLiveCategoryActivity.class, ask.intent).setup().get();
        assertTrue("no audio category to pick", AppStart.until(() -> HomeScreens.text(picker, "Radio") != null, 10));
        AppStart.picture(picker, "voice-category");
        assertTrue("a category not audio is listed", HomeScreens.text(picker.findViewById(R.id.cate2_recyclerview), "Outdoor") == null);
        HomeScreens.tap(picker.findViewById(R.id.cate2_recyclerview), "Radio");
        assertTrue("the pick is not taken", AppStart.until(picker::isFinishing, 10));
        shadowOf(pre).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Radio", ((TextView) pre.findViewById(R.id.tv_category)).getText().toString());

        VoiceRecorderService service = Broadcaster.bindable(VoiceRecorderService.class);
        HomeScreens.tap(pre, "开始直播");
        Activity recorder = AppStart.next(pre);
        assertTrue(recorder instanceof RecorderVoiceActivity);
        Broadcaster.run(5);
        AppStart.picture(recorder, "voice-live");
        // the show went live: the recorder records into the opened room, which the server has live
        assertTrue("the recorder is not live", service.isLiving());
        String room;
        try (InputStream in = new URL(LocalServer.get().base + "/api/v1/myRoomInfo?token=" + UserInfoManger.getInstance().getTokenString()).openStream()) {
            room = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue("the room is not live on the server: " + room, room.contains("\"show_status\":\"1\""));
        assertTrue("the room is not in Radio: " + room, room.contains("\"cate_id\":\"23\""));
        if (ShadowDialog.getLatestDialog() != null) {
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"); // the overlay prompt of a started show
        }
        AppStart.settle(300);

        View exit = recorder.findViewById(R.id.btn_exit);
        assertTrue("退出 is not on its button", HomeScreens.text((View) exit.getParent(), "退出") != null); // the exit by its word
        Activity summary = Broadcaster.end(recorder);
        assertTrue(summary instanceof LiveSummaryActivity3);
        AppStart.settle(500);
        AppStart.picture(summary, "voice-summary");
        assertTrue(((TextView) summary.findViewById(R.id.live_end_time_length)).getText().length() > 0);
    }

    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
