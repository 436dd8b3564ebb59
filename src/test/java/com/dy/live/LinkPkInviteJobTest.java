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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Link-mic PK while live: off air, the anchor centre (the User tab's entry) shows the link-mic PK card (Ben's permission); on the
 * camera recorder, live (CameraLiveJobTest's path), the link-mic button opens the link-mic/PK panel, whose list shows the anchors linked
 * before (from the server); an anchor its search finds by name, whose phone is not on, gets the not-live answer; the
 * invite reaches the invited anchor's own danmaku connection (Bram, live on his phone, found by the search): his refusal comes back as the refusal toast; invited again, his acceptance
 * asks the inviter to start, and the link starts (the link view). The anchor centre (showing Ben and his room): his
 * live notice, written and saved, comes back; each card opens its page from Ben's data (the link just made first among
 * his linked anchors; the energy tasks, high moments and shows his room turns on); the danmaku helper joins the room's
 * danmaku, shows the room's count (two viewers and Ben) and what a viewer sends.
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
        // off air, the anchor centre (the User tab's entry) asks of Ben's own room: his permission shows the link-mic PK card
        main.tabs_rg.getItemView(3).performClick();
        AppStart.settle(300);
        HomeScreens.tap(main, "主播中心");
        Activity offAir = AppStart.next(main);
        assertTrue("no link-mic PK card off air", AppStart.until(() -> offAir.findViewById(R.id.item_link_pk_symbol).isShown(), 10));
        offAir.finish();
        ((ViewGroup) main.tabs_rg).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_show_live_layout).performClick();
        Activity pre = Broadcaster.next(main, com.dy.live.activity.prelive.CameraPreLiveActivity.class, 10);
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
        invite(recorder, "Bram", bram);
        bramPhone.sendEncoded(DanmuSocket.encode(new String[]{"type", "cmd", "prid"}, new String[]{"apk", "3", "1009"}));
        String refused = String.format(recorder.getString(R.string.linkpk_anchor_reject_you_invite), "Bram");
        assertTrue("no refusal", AppStart.until(() -> refused.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10));

        invite(recorder, "Bram", bram);
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        bramPhone.sendEncoded(DanmuSocket.encode(new String[]{"type", "cmd", "prid"}, new String[]{"apk", "2", "1009"}));
        assertTrue("no acceptance", AppStart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // start the link
        TextView linking = recorder.findViewById(R.id.tv_linkpk_status);
        assertTrue("the link did not start", AppStart.until(() -> linking.isShown() && "正在连麦".contentEquals(linking.getText()), 10));
        assertTrue("the link status has no size", linking.getWidth() > 0 && linking.getHeight() > 0);
        AppStart.picture(recorder, "link-started");

        // the danmaku helper: the User tab's anchor centre (Ben, his room), its card; in the room's danmaku, a viewer's message arrives
        main.tabs_rg.getItemView(3).performClick();
        AppStart.settle(300);
        HomeScreens.tap(main, "主播中心");
        Activity centre = AppStart.next(main);
        TextView anchor = centre.findViewById(R.id.anchor_name_tv);
        assertTrue("the centre shows no anchor", AppStart.until(() -> "Ben".contentEquals(anchor.getText()), 10));
        assertTrue(((TextView) centre.findViewById(R.id.room_id_tv)).getText().toString().endsWith("1009"));
        AppStart.settle(1000);
        AppStart.picture(centre, "anchor-centre");
        HomeScreens.tap(centre, "Live notice");
        Activity notice = AppStart.next(centre);
        TextView current = notice.findViewById(R.id.tv_current_notice);
        assertTrue("no notice", AppStart.until(() -> current.getText().length() > 0, 10));
        ((EditText) notice.findViewById(R.id.et_notice)).setText("Live at eight every night");
        HomeScreens.press(notice.findViewById(R.id.tv_save));
        AppStart.settle(300);
        HomeScreens.press(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        String saved = notice.getString(R.string.live_notice_current) + "Live at eight every night";
        assertTrue("the notice did not come back", AppStart.until(() -> saved.contentEquals(current.getText()), 10));
        AppStart.picture(notice, "live-notice");
        notice.onBackPressed();
        // each page card opens its page (url), which the replacement answers with Ben's figures from the store
        int[] cards = {R.id.card_gift_helper, R.id.card_contribution, R.id.card_video_lookback, R.id.item_fans_symbol, R.id.item_link_pk_symbol, R.id.item_lottery_record,
            R.id.layout_energy_task_settings, R.id.wonderful_moments};
        String[][] pages = {{"/h5/profit/anchor", "<h3>0</h3><p>0</p>"}, {"/h5/contribution?uid=3002&tab=2", "<ol><li>Ivo 2400</li><li>Lena 800</li></ol>"}, {"/h5/lookback", "<ul></ul>"},
            {"/h5/fans/symbol", "<h3>Ben</h3><p>0</p>"}, {"/h5/linkpk/symbol", "<ul><li>Bram</li><li>Ada</li></ul>"}, {"/h5/lottery/history", "<ul></ul>"},
            {"/h5/energy/setting", "<ol><li>Sing a song Cheer x5</li><li>Dance Bouquet x2</li></ol>"}, {"/h5/moments", "<ul><li>The first hello</li><li>The long note</li></ul>"}};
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
        // the anchor video card: Ben's shows, each with its high moments counted and those published
        HomeScreens.press(centre.findViewById(R.id.ll_video_of_anchor));
        Activity videos = AppStart.next(centre);
        assertTrue("no anchor video", AppStart.until(() -> HomeScreens.text(videos, "Ben's warm-up show") != null, 10));
        assertNotNull(HomeScreens.text(videos, "2段高能\t\t1发布"));
        AppStart.picture(videos, "anchor-video");
        videos.finish();
        // two viewers in the room (Anna and Dora, on their phones) when the helper opens: it shows the room's count, they and Ben
        List<String> anna = new CopyOnWriteArrayList<>();
        List<String> dora = new CopyOnWriteArrayList<>();
        JniDanmu annaPhone = Broadcaster.other(centre, "viewer_anna", "1009", anna);
        Broadcaster.other(centre, "viewer_dora", "1009", dora);
        assertTrue("the viewers are not in the room", AppStart.until(() -> anna.stream().anyMatch(m -> "keeplive".equals(DanmuSocket.fields(m).get("type")))
            && dora.stream().anyMatch(m -> "keeplive".equals(DanmuSocket.fields(m).get("type"))), 10));
        HomeScreens.press(centre.findViewById(R.id.card_danmu_helper));
        Activity helper = Broadcaster.next(centre, DanmuHelperActivity.class, 10);
        assertEquals("Ben", ((TextView) helper.findViewById(R.id.anchor_name)).getText().toString());
        TextView count = helper.findViewById(R.id.txtLiveCount);
        assertTrue("the helper's count: " + count.getText(), AppStart.until(() -> "3".contentEquals(count.getText()), 10));
        annaPhone.sendDanmu("Hi Ben, the link looks good", 0, 0, 0, 0, 0, 0L, 0L);
        assertTrue("the viewer's message is not in the helper",
            AppStart.until(() -> RoomScreens.chatRows(helper).contains("Anna: Hi Ben, the link looks good"), 20));
        for (int word : new int[] {R.string.recorder_btn_exit, R.string.recorder_btn_sound, R.string.recorder_btn_share, R.string.recorder_btn_more}) {
            assertNull("a recorder's button word on the helper", HomeScreens.text(helper, helper.getString(word)));
        }
        AppStart.picture(helper, "danmu-helper");
    }

    /**
     * The link-mic button, the panel's linked anchors (Ben's data: Ada), the anchor the panel's search finds for search,
     * the invite of its row; it reaches Bram's phone.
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
        assertTrue("no linked anchors", AppStart.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));
        assertNotNull("Ada is not listed", find(list.getAdapter().getView(0, null, list), "Ada"));
        tv.douyu.vod.VodOpen.picture(panelView, "link-pk-invite");
        if (search != null) {
            ((EditText) panelView.findViewById(R.id.txt_search)).setText(search);
            HomeScreens.press(panelView.findViewById(R.id.btn_search));
            assertTrue("not found: " + search, AppStart.until(() -> list.getAdapter() instanceof LinkedPkSearchAdapter
                && list.getAdapter().getCount() == 1 && HomeScreens.text(list, search) != null, 10));
            tv.douyu.vod.VodOpen.picture(panelView, "link-pk-search");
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
