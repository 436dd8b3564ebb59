package tv.douyu.view.activity;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.fragment.MJHomeFollowFragment;
import tv.douyu.vod.VodOpen;
import tv.douyu.vod.VodPlayerContainer;
import tv.douyu.vod.mini.layer.MiniVodCompletionLayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Follow tab logged out shows the login prompt; logged in, the rooms the user follows and
 * the videos of the video authors the user follows; an author's page, its video rows' praise, share and play to the end screen,
 * whose share row shares and whose 关注 follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowTabJobTest {

    @Test
    public void followTabAsksToLogInThenListsTheFollowedRooms() throws Exception {
        MainActivity main = AppStart.toMain();
        main.tabs_rg.getItemView(2).performClick();
        AppStart.settle(1000);
        MJHomeFollowFragment follow = HomeScreens.fragment(main, MJHomeFollowFragment.class);
        assertTrue(follow.isVisible());
        ViewPager pages = (ViewPager) follow.getView().findViewById(R.id.follow_vp);
        pages.setCurrentItem(1, false);
        AppStart.settle(500);
        View prompt = HomeScreens.text(main, "登录后查看你关注的视频");
        assertTrue("no login prompt", prompt != null && prompt.getGlobalVisibleRect(new android.graphics.Rect()) && HomeScreens.text(main, "立即登录") != null);
        AppStart.picture(main, "follow-logged-out");

        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        main.tabs_rg.getItemView(2).performClick();
        pages.setCurrentItem(0);
        assertTrue("no followed rooms", AppStart.until(() -> HomeScreens.text(main, "Late talk radio") != null, 20));
        assertTrue(HomeScreens.text(main, "Night racing league") != null);
        View box = follow.getView().findViewById(R.id.checkBox_follow); // the rows' check boxes, only in edit mode
        assertTrue("a check box shows outside edit mode", box == null || !box.isShown());
        AppStart.picture(main, "follow-logged-in");
        // Anna follows the video authors Gus and Dara: the video page lists his video, and its strip each author beside its header
        HomeScreens.tap(follow.getView(), "视频");
        assertTrue("no followed videos", AppStart.until(() -> HomeScreens.text(main, "Late night radio highlights") != null, 20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeScreens.frame(main); // the page's slide in ends
        View strip = main.findViewById(R.id.rv_up);
        for (String words : new String[] {main.getString(R.string.video_collection_title), "Gus", "Dara"}) {
            assertTrue("not on screen in the strip: " + words, AppStart.until(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the strip's items slide in
                View shown = HomeScreens.text(strip, words);
                return shown != null && shown.getGlobalVisibleRect(new Rect());
            }, 20));
        }
        AppStart.picture(main, "follow-videos");
        // A tap on Gus in the strip opens his author page: his name in the header and his first video on screen
        HomeScreens.tap(strip, "Gus");
        android.app.Activity author = AppStart.next(main);
        assertTrue("not the author page: " + author, author instanceof VideoAuthorCenterActivity);
        TextView name = (TextView) author.findViewById(R.id.tv_author_name);
        assertTrue("the header does not show his name: " + name.getText(), AppStart.until(() ->
                name.isShown() && name.getGlobalVisibleRect(new Rect()) && "Gus".contentEquals(name.getText()), 20));
        assertTrue("his video is not on the screen", AppStart.until(() -> {
            View shown = HomeScreens.text(author, "Late night radio highlights");
            return shown != null && shown.getGlobalVisibleRect(new Rect());
        }, 20));
        // The video's row: its cover shows, and its play, praise and share can be pressed
        View row = HomeScreens.row(HomeScreens.text(author, "Late night radio highlights"));
        ImageView cover = (ImageView) row.findViewById(R.id.iv_cover);
        assertTrue("the cover shows nothing", AppStart.until(() -> cover.getDrawable() != null && cover.getGlobalVisibleRect(new Rect()), 10));
        AppStart.picture(author, "video-author");
        // 已关注 asks 确认取消关注此主播? with 取消 beside 确认 at its foot; 取消 keeps the follow
        TextView followed = (TextView) author.findViewById(R.id.btn_follow);
        assertTrue("the header does not read 已关注", AppStart.until(() -> "已关注".contentEquals(followed.getText()), 10));
        HomeScreens.press(followed);
        Dialog ask = ShadowDialog.getLatestDialog();
        TextView cancel = (TextView) ask.findViewById(R.id.negative_btn);
        View confirm = ask.findViewById(R.id.positive_btn);
        AppStart.settle(300);
        assertTrue("the question has no 取消 beside 确认: " + cancel.getText(), ask.isShowing() && "取消".contentEquals(cancel.getText())
                && HomeScreens.whole(cancel) && HomeScreens.whole(HomeScreens.text(confirm, "确认")) && cancel.getTop() == confirm.getTop()
                && ((View) cancel.getParent()).getTop() >= ask.findViewById(R.id.msg_txt).getBottom());
        VodOpen.picture(ask.getWindow().getDecorView(), "unfollow-question");
        HomeScreens.press(cancel);
        assertTrue("取消 did not close the question", !ask.isShowing());
        AppStart.settle(500);
        assertTrue("取消 unfollowed", "已关注".contentEquals(followed.getText()));
        // play: the video plays in its row (the list also starts the most visible video on its own), on the surface
        // the window gives the row's player
        HomeScreens.press(row.findViewById(R.id.btn_play));
        ViewGroup player = (ViewGroup) row.findViewById(R.id.item_player_layout);
        int at = ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
        assertTrue("the video does not play in its row", AppStart.until(() -> player.getChildAt(0) instanceof VodPlayerContainer
                && ((VodPlayerContainer) player.getChildAt(0)).getPosition() == at && !((VodPlayerContainer) player.getChildAt(0)).getPlayerStop()
                && player.getGlobalVisibleRect(new Rect()), 10));
        com.evmeto.player.widget.VideoView2 video = HomeScreens.find(player, com.evmeto.player.widget.VideoView2.class);
        video.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(false), video.getWidth(), video.getHeight());
        assertTrue("the video does not play", AppStart.until(video::isPlaying, 10));
        long started = SystemClock.uptimeMillis() - video.getCurrentPosition();
        AppStart.picture(author, "video-row-play");
        TextView praise = (TextView) row.findViewById(R.id.tv_praise);
        assertTrue("praise count: " + praise.getText(), "45".contentEquals(praise.getText()));
        HomeScreens.press(row.findViewById(R.id.btn_praise));
        assertTrue("the praise is not counted: " + praise.getText(), AppStart.until(() -> "46".contentEquals(praise.getText())
                && ((ShineButton) row.findViewById(R.id.btn_shine_praise)).isChecked(), 10));
        AppStart.picture(author, "video-row-praised");
        HomeScreens.press(row.findViewById(R.id.btn_share));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("no share panel", AppStart.until(() -> panel != null && panel.isShowing()
                && HomeScreens.text(panel.getWindow().getDecorView(), "Share to wx") != null, 5));
        VodOpen.picture(panel.getWindow().getDecorView(), "video-row-share");
        panel.dismiss();
        // the video (48 s long) plays once through, without starting over (a start over some seconds in ends it past
        // 50 s), and its end screen shows its author, 重播 and 已关注 (Anna follows Gus)
        while (SystemClock.uptimeMillis() - started < 60000 && HomeScreens.find(player, MiniVodCompletionLayer.class) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long played = SystemClock.uptimeMillis() - started;
        assertTrue("the end screen shows " + played + " ms after the video starts", played >= 48000 && played < 50000);
        assertTrue("no end screen after the video's end", AppStart.until(() -> {
            MiniVodCompletionLayer end = HomeScreens.find(player, MiniVodCompletionLayer.class);
            return end != null && HomeScreens.whole(HomeScreens.text(end, "重播")) && HomeScreens.whole(HomeScreens.text(end, "Gus"))
                    && HomeScreens.whole(HomeScreens.text(end, "已关注"));
        }, 10));
        AppStart.picture(author, "video-row-end");
        // the share row of a followed author's end screen stands inside the screen; 微信 reaches the share stand-in,
        // which has no WeChat
        MiniVodCompletionLayer end = HomeScreens.find(player, MiniVodCompletionLayer.class);
        for (int id : new int[] {R.id.btn_share_yuba, R.id.btn_share_wechat, R.id.btn_share_wechat_circle, R.id.btn_share_qq,
                R.id.btn_share_qzone, R.id.btn_share_sina}) {
            assertTrue("a share target is off the screen: " + end.findViewById(id), HomeScreens.whole(end.findViewById(id)));
        }
        HomeScreens.press(end.findViewById(R.id.btn_share_wechat));
        assertTrue("no answer from the share: " + ShadowToast.getTextOfLatestToast(), AppStart.until(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()), 5));
        // 已关注 → 确认 unfollows Gus; then 关注 follows him again, and the server keeps it
        HomeScreens.tap(end, "已关注");
        View endConfirm = ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn);
        assertTrue("no 确认", AppStart.until(() -> HomeScreens.whole(endConfirm) && "确认".contentEquals(((TextView) endConfirm).getText()), 5));
        HomeScreens.press(endConfirm);
        assertTrue("not unfollowed", AppStart.until(() -> HomeScreens.text(end, "关注") != null && HomeScreens.text(end, "已关注") == null, 10));
        HomeScreens.tap(end, "关注");
        assertTrue("not followed", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(end, "已关注")), 10));
        String status = LocalServer.get().base + "/api/v1/getVideoFollowStatus?author_id=" + author.getIntent().getStringExtra("author_id")
                + "&token=" + UserInfoManger.getInstance().getTokenString();
        try (java.io.InputStream in = new java.net.URL(status).openStream()) {
            assertTrue("the server did not keep the follow", new String(in.readAllBytes()).contains("\"status\":\"1\""));
        }
        AppStart.picture(author, "video-row-end-followed");
        // the author's own share, at the page's top: 微信 in its panel reaches the share stand-in too
        ShadowToast.reset();
        HomeScreens.press(author.findViewById(R.id.btn_share));
        Dialog authorPanel = ShadowDialog.getLatestDialog();
        assertTrue("no author share panel", AppStart.until(() -> authorPanel.isShowing()
                && HomeScreens.text(authorPanel.getWindow().getDecorView(), "Share to wx") != null, 5));
        HomeScreens.text(authorPanel.getWindow().getDecorView(), "Share to wx").performClick();
        assertTrue("no answer from the author share: " + ShadowToast.getTextOfLatestToast(), AppStart.until(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()), 5));
    }
}
