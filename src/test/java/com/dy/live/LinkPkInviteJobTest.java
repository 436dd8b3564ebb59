package com.dy.live;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.services.CameraRecorderService;
import com.evmeto.lib.xdanmuku.x.DanmuSocket;
import com.evmeto.lib.xdanmuku.x.JniDanmu;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import com.dy.live.activity.DanmuHelperActivity;

import tv.douyu.view.activity.AppLogin;
import tv.douyu.control.adapter.LinkedPkSearchAdapter;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.RoomScreens;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B4 while live: on the camera recorder, live (B1's path), the link-mic button opens the link-mic/PK panel, whose list
 * shows the anchors linked before (from the server, newest first); an anchor its search finds by name, whose phone is
 * not on, gets the not-live answer; the invite reaches the invited anchor's own danmaku connection (Bram, live on his phone): his refusal comes back as the refusal toast; invited again, his acceptance
 * asks the inviter to start, and the link starts (the link view); the danmaku helper, opened from the anchor centre (the
 * User tab's entry, showing Ben and his room), joins the room's danmaku and shows what a viewer sends.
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

        // Bram, live on his own phone, gets each invite on his danmaku connection and answers it: refuses, then accepts
        List<String> bram = new CopyOnWriteArrayList<>();
        JniDanmu bramPhone = Broadcaster.other(recorder, "anchor_bram", "1002", bram);
        invite(recorder, "Cleo", null); // found by the panel's search; her phone is not on: the answer for an anchor not live
        String notLive = recorder.getString(R.string.linkpk_peer_anchor_no_play);
        assertTrue("no not-live answer", AppStart.until(() -> notLive.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10));
        invite(recorder, null, bram);
        bramPhone.sendEncoded(DanmuSocket.encode(new String[]{"type", "cmd", "prid"}, new String[]{"apk", "3", "1009"}));
        String refused = String.format(recorder.getString(R.string.linkpk_anchor_reject_you_invite), "Bram");
        assertTrue("no refusal", AppStart.until(() -> refused.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10));

        invite(recorder, null, bram);
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        bramPhone.sendEncoded(DanmuSocket.encode(new String[]{"type", "cmd", "prid"}, new String[]{"apk", "2", "1009"}));
        assertTrue("no acceptance", AppStart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // start the link
        TextView linking = recorder.findViewById(R.id.tv_linkpk_status);
        assertTrue("the link did not start", AppStart.until(() -> linking.isShown() && "正在连麦".contentEquals(linking.getText()), 10));
        assertTrue("the link status has no size", linking.getWidth() > 0 && linking.getHeight() > 0);
        AppStart.picture(recorder, "B4-link-started");

        // the danmaku helper: the User tab's anchor centre (Ben, his room), its card; in the room's danmaku, a viewer's message arrives
        main.tabs_rg.getItemView(3).performClick();
        AppStart.settle(300);
        HomeScreens.tap(main, "主播中心");
        Activity centre = AppStart.next(main);
        TextView anchor = centre.findViewById(R.id.anchor_name_tv);
        assertTrue("the centre shows no anchor", AppStart.until(() -> "Ben".contentEquals(anchor.getText()), 10));
        assertTrue(((TextView) centre.findViewById(R.id.room_id_tv)).getText().toString().endsWith("1009"));
        AppStart.settle(1000);
        AppStart.picture(centre, "B4-anchor-centre");
        HomeScreens.tap(centre, "Live notice");
        Activity notice = AppStart.next(centre);
        assertTrue("no notice", AppStart.until(() -> ((TextView) notice.findViewById(R.id.tv_current_notice)).getText().length() > 0, 10));
        AppStart.picture(notice, "B4-live-notice");
        notice.onBackPressed();
        // each page card opens its page (url), which the replacement answers with Ben's figures from the store
        int[] cards = {R.id.card_gift_helper, R.id.card_contribution, R.id.card_video_lookback, R.id.item_fans_symbol, R.id.item_link_pk_symbol, R.id.item_lottery_record};
        String[][] pages = {{"/h5/profit/anchor", "<h3>0</h3><p>0</p>"}, {"/h5/contribution?uid=3002&tab=2", "<ol><li>Ivo 24</li><li>Lena 8</li></ol>"}, {"/h5/lookback", "<ul></ul>"},
            {"/h5/fans/symbol", "<h3>Ben</h3><p>0</p>"}, {"/h5/linkpk/symbol", "<li>Bram</li>"}, {"/h5/lottery/history", "<ul></ul>"}};
        java.lang.reflect.Field webView = tv.douyu.view.activity.webview.AbstractDYWebActivity.class.getDeclaredField("mWebView");
        webView.setAccessible(true);
        for (int i = 0; i < cards.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the cards' fast-click guard
            HomeScreens.press(centre.findViewById(cards[i]));
            Activity web = AppStart.next(centre);
            ShadowWebView page = shadowOf((WebView) webView.get(web));
            assertEquals(LocalServer.get().base + pages[i][0], page.getLastLoadedUrl());
            page.getWebViewClient().onPageStarted((WebView) webView.get(web), page.getLastLoadedUrl(), null); // as the web view reports it
            Object command = page.getJavascriptInterface("Command"); // the page loads itself with the token the app gives it
            String url = page.getLastLoadedUrl() + (pages[i][0].contains("?") ? "&" : "?") + "token=" + command.getClass().getMethod("getToken").invoke(command);
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html, html.contains(pages[i][1]));
            }
            web.finish();
        }
        HomeScreens.press(centre.findViewById(R.id.card_danmu_helper));
        Activity helper = Broadcaster.next(centre, DanmuHelperActivity.class, 10);
        Broadcaster.run(5); // the helper joins the room's danmaku group before the viewer speaks
        assertEquals("Ben", ((TextView) helper.findViewById(R.id.anchor_name)).getText().toString());
        Broadcaster.say(helper, "viewer_anna", "1009", "Hi Ben, the link looks good");
        assertTrue("the viewer's message is not in the helper",
            AppStart.until(() -> RoomScreens.chatRows(helper).contains("Anna: Hi Ben, the link looks good"), 20));
        AppStart.picture(helper, "B4-danmu-helper");
    }

    /**
     * The link-mic button, the panel's linked anchors (newest first: Bram, Ada), the anchor the panel's search finds for
     * search (or Bram), the invite of its row; it reaches Bram's phone.
     */
    private static void invite(FragmentActivity recorder, String search, List<String> bram) throws Exception {
        int received = bram == null ? 0 : bram.size();
        Broadcaster.run(1); // a while after the last tap
        recorder.findViewById(R.id.btnLinkMic).performClick();
        AppStart.settle(300);
        DialogFragment panel = null;
        for (Fragment fragment : recorder.getSupportFragmentManager().getFragments()) {
            panel = fragment instanceof AnchorLinkMicPkDialog ? (AnchorLinkMicPkDialog) fragment : panel;
        }
        assertNotNull("no link-mic panel", panel);
        View panelView = panel.getDialog().getWindow().getDecorView();
        ListView list = findList(panelView);
        assertTrue("no linked anchors", AppStart.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        assertEquals("Bram", find(list.getAdapter().getView(0, null, list), "Bram").getText().toString());
        tv.douyu.vod.VodOpen.picture(panelView, "B4-link-pk-invite");
        if (search != null) {
            ((EditText) panelView.findViewById(R.id.txt_search)).setText(search);
            HomeScreens.press(panelView.findViewById(R.id.btn_search));
            assertTrue("not found: " + search, AppStart.until(() -> list.getAdapter() instanceof LinkedPkSearchAdapter
                && list.getAdapter().getCount() == 1 && HomeScreens.text(list, search) != null, 10));
            tv.douyu.vod.VodOpen.picture(panelView, "B4-link-pk-search");
        }
        HomeScreens.tap(list, "邀请");
        assertTrue("the invite did not reach Bram", bram == null || AppStart.until(() -> bram.stream().skip(received)
            .anyMatch(m -> "apkn".equals(DanmuSocket.fields(m).get("type")) && "1".equals(DanmuSocket.fields(m).get("cmd"))), 10));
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
