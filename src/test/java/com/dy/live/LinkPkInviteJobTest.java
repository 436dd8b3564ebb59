package com.dy.live;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.services.CameraRecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.comics.R;
import com.dy.live.activity.DanmuHelperActivity;

import tv.douyu.view.activity.AnchorRelationDetailActivity;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B4 while live: on the camera recorder, live (B1's path), the link-mic button opens the link-mic/PK panel, whose list
 * shows the anchors linked before (from the server, newest first); inviting one sends the invite once the server
 * allows it (the panel closes); the danmaku helper, opened from the anchor's centre, joins the room's danmaku.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class, shadows = {PhoneGraphics.ShadowEglHelper.class, PhoneGraphics.ShadowFrameTexture.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkPkInviteJobTest {

    @Test
    public void listsTheLinkedAnchorsAndInvitesOne() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "anchor_ben", "ben-pass-2");
        Broadcaster.phone();
        ((ViewGroup) main.tabs_rg).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_show_live_layout).performClick();
        assertTrue(AppStart.until(() -> shadowOf(main).peekNextStartedActivity() != null, 10));
        Activity pre = AppStart.next(main);
        AppStart.settle(2000);
        ViewGroup rules = pre.findViewById(R.id.rules_view);
        if (rules.isShown()) {
            rules.getChildAt(0).performClick();
        }
        Broadcaster.bindable(CameraRecorderService.class);
        pre.findViewById(R.id.tv_start_live).performClick();
        FragmentActivity recorder = (FragmentActivity) AppStart.next(pre);
        Broadcaster.surface(recorder);
        Broadcaster.run(5);

        recorder.findViewById(R.id.btnLinkMic).performClick();
        AppStart.settle(300);
        DialogFragment panel = null;
        for (Fragment fragment : recorder.getSupportFragmentManager().getFragments()) {
            panel = fragment instanceof AnchorLinkMicPkDialog ? (AnchorLinkMicPkDialog) fragment : panel;
        }
        assertNotNull("no link-mic panel", panel);
        View panelView = panel.getDialog().getWindow().getDecorView();
        ListView list = findList(panelView);
        assertNotNull(list);
        assertTrue("no linked anchors", AppStart.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Bram", find(first, "Bram").getText().toString());
        tv.douyu.vod.VodOpen.picture(panelView, "B4-link-pk-invite");

        find(first, "邀请").performClick();
        AppStart.settle(300);
        DialogFragment shown = panel;
        assertTrue("the invite was not sent", AppStart.until(() -> !shown.isAdded(), 10));
        assertEquals("M user login success", ShadowToast.getTextOfLatestToast()); // no refusal shown

        // the danmaku helper, from the anchor's centre as its card opens it: in the room's danmaku (it asks for the rank list)
        Activity centre = Robolectric.buildActivity(AnchorRelationDetailActivity.class).setup().get();
        AppStart.settle(1500);
        centre.findViewById(R.id.card_danmu_helper).performClick();
        Activity helper = Broadcaster.next(centre, DanmuHelperActivity.class, 10);
        Broadcaster.run(2);
        assertTrue("the helper is not in the room's danmaku", ((DanmuHelperActivity) helper).getmDanmakuManager().isConnected());
        assertEquals("Ben", ((TextView) helper.findViewById(R.id.anchor_name)).getText().toString());
        AppStart.picture(helper, "B4-danmu-helper");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
