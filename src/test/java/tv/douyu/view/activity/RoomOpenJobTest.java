package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evmeto.player.PlayerView;
import com.evmeto.player.widget.VideoView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicBoolean;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeAudioLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitAudioLayer;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rooms of the three kinds open from the Live tab with their info from the server and their stream in the player; the
 * standard room's Anchor tab shows the anchor's card (her avatar and name, the room's name, the follow control, which follows her)
 * and lists the anchor's posts, each with its time, pictures, 评论 (a comment sent to the post, which the server keeps) and 分享
 * (the share panel, whose 复制链接 copies the post's address). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomOpenJobTest {

    @Test
    public void roomsOfTheThreeKindsShowTheirInfoAndPlayTheirStream() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "13800000001", "anna-pass-1"); // 举报 asks for a user
        String stream = LocalServer.get().base + "/live/ws/";

        // the standard room's business banner: a game ad the server sends without its game's info (ec); the room still asks
        // for its game promotion
        LocalServer.get().route("/api/v1/requestAdvertise", r -> LocalServer.ok("bizsupt_banner".equals(r.param("position")) && "1001".equals(r.param("act"))
                ? JSON.parseArray("[{\"posid\":\"bizsupt_banner\",\"linkType\":\"2\"}]") : new JSONArray()));
        AtomicBoolean promotionAsked = new AtomicBoolean();
        LocalServer.get().route("/api/v1/requestPromotionGame", r -> {
            if ("1001".equals(r.param("room_id"))) {
                promotionAsked.set(true);
            }
            return LocalServer.error(1, "no promotion");
        });
        Activity standard = RoomScreens.open(main, "Evening strategy cup");
        assertTrue(standard instanceof PlayerActivity);
        assertTrue("no room number", AppStart.until(() -> HomeScreens.text(standard, "房号:1001") != null, 20));
        assertTrue("the room did not ask for its game promotion", AppStart.until(promotionAsked::get, 20));
        assertTrue("the player was not handed the stream", plays(standard, stream + "1001_0.flv"));
        AppStart.picture(standard, "standard-room");
        // the tab's card (its list's first row): the anchor's avatar with her name and the room's beside it, and the follow
        // control with her fans count; followed, it shows so
        View card = RoomScreens.anchorCard(standard);
        assertEquals("Ada", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        RecyclerView posts = (RecyclerView) standard.findViewById(com.evmeto.yuba.R.id.ls_dynamic);
        TextView follow = card.findViewById(R.id.btn_follow);
        assertTrue("no fans count", AppStart.until(() -> "100".contentEquals(follow.getText()), 10));
        for (int id : new int[] {R.id.avatar_layout, R.id.tv_nickname, R.id.tv_room_name, R.id.btn_follow}) {
            assertTrue("not shown whole: " + standard.getResources().getResourceEntryName(id), HomeScreens.whole(card.findViewById(id)));
        }
        assertEquals("Evening strategy cup", ((TextView) card.findViewById(R.id.tv_room_name)).getText().toString());
        AppStart.picture(standard, "standard-anchor-tab");
        HomeScreens.press(follow);
        assertTrue("the follow control does not show the follow", AppStart.until(() -> follow.isSelected() && "101".contentEquals(follow.getText()), 10));
        AppStart.picture(standard, "standard-anchor-followed");
        // the user scrolls the tab's list (the anchor's card, then posts) down to the anchor's posts
        assertTrue("the anchor's posts are not listed", AppStart.until(() -> {
            posts.scrollBy(0, posts.getHeight() / 2);
            return HomeScreens.text(posts, "Cup semi-finals on Friday: bring your best builds") != null;
        }, 20));
        posts.scrollBy(0, posts.getHeight());
        AppStart.settle(300);
        // the post's row: the avatar sized, the post's time as a date and time, 评论 and 分享 for a finger
        View row = HomeScreens.row(HomeScreens.text(posts, "Cup semi-finals on Friday"));
        View avatar = row.findViewById(com.evmeto.yuba.R.id.living_avatar);
        assertTrue("the avatar is unsized", avatar.getWidth() > 1 && avatar.getHeight() > 1);
        String time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(1797400000)); // the post's in the data
        assertEquals(time, ((TextView) row.findViewById(com.evmeto.yuba.R.id.living_time)).getText().toString());
        for (String word : new String[] {"评论", "分享"}) {
            TextView control = HomeScreens.text(row, word);
            assertTrue("no " + word + " to press", control != null && control.hasOnClickListeners() && control.getWidth() >= 6 && control.getHeight() >= 6);
        }
        // its three pictures in a grid, each whole (once the tab's slide has ended with a frame)
        HomeScreens.frame(standard);
        GridView pictures = row.findViewById(com.evmeto.yuba.R.id.sdk_dynamic_item_media_image_grid);
        assertEquals(3, pictures.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue("a picture is not shown", HomeScreens.whole(pictures.getChildAt(i).findViewById(com.evmeto.yuba.R.id.sdk_dynamic_item_images)));
        }
        AppStart.picture(standard, "standard-anchor-posts");
        // 评论: a blank comment gets the code's answer; a comment goes to the post and shows under it
        HomeScreens.press(HomeScreens.text(row, "评论"));
        Activity comment = AppStart.next(standard);
        EditText field = comment.findViewById(com.evmeto.yuba.R.id.tv_comment);
        TextView send = comment.findViewById(com.evmeto.yuba.R.id.bt_comment_send);
        assertEquals("发送", send.getText().toString());
        field.setText(" ");
        HomeScreens.press(send);
        assertEquals(comment.getString(com.evmeto.yuba.R.string.yuba_comment_write_something), ShadowToast.getTextOfLatestToast());
        field.setText("Count me in for Friday");
        AppStart.picture(comment, "standard-post-comment");
        HomeScreens.press(send);
        assertTrue("the comment was not sent", AppStart.until(comment::isFinishing, 10));
        shadowOf(standard).receiveResult(shadowOf(standard).getNextStartedActivityForResult().intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        assertTrue("the comment is not under the post", AppStart.until(() -> HomeScreens.text(posts, "Count me in for Friday") != null, 10));
        try (InputStream kept = new URL(LocalServer.get().base + "/wb/v3/commentlist/8001").openStream()) { // the post's comment list on the server
            assertTrue("the server did not keep the comment", new String(kept.readAllBytes(), StandardCharsets.UTF_8).contains("Count me in for Friday"));
        }
        AppStart.picture(standard, "standard-post-commented");
        // 分享: the share panel's targets, each with its word; 复制链接 copies the post's address and closes it
        HomeScreens.press(HomeScreens.text(HomeScreens.row(HomeScreens.text(posts, "Cup semi-finals on Friday")), "分享"));
        shadowOf(Looper.getMainLooper()).idle(); // the panel's window lays it out
        Dialog share = ShadowDialog.getLatestDialog();
        for (String word : new String[] {"微信", "朋友圈", "微博", "QQ", "复制链接", "转发"}) {
            TextView target = HomeScreens.text(share.getWindow().getDecorView(), word);
            assertTrue("no " + word, HomeScreens.whole(target) && HomeScreens.whole(((ViewGroup) target.getParent()).getChildAt(0)));
        }
        VodOpen.picture(share.getWindow().getDecorView(), "standard-post-share");
        HomeScreens.press(share.findViewById(com.evmeto.yuba.R.id.iv_find_copy));
        ClipboardManager clipboard = (ClipboardManager) standard.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LocalServer.get().base + "/wb/8001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(share.isShowing());
        // the newer post above: its one picture
        assertTrue("the newer post's picture is not shown", AppStart.until(() -> {
            posts.scrollBy(0, -posts.getHeight() / 8);
            TextView newer = HomeScreens.text(posts, "The practice room is open all weekend");
            return newer != null && HomeScreens.whole(HomeScreens.row(newer).findViewById(com.evmeto.yuba.R.id.sdk_dynamic_item_media_solo));
        }, 10));
        AppStart.picture(standard, "standard-anchor-post-picture");
        // the video's full-screen control (its word, and its image once the word is gone) turns the room to full screen
        TextView full = standard.findViewById(R.id.lp_layer_portrait_control_btn_full);
        assertEquals("全屏", full.getText().toString());
        TextView moreButton = standard.findViewById(R.id.lp_layer_portrait_control_btn_report);
        assertEquals("更多", moreButton.getText().toString());
        // 更多's menu: 仅听声音 plays the room's sound alone (its audio stream, the video view gone, the audio layer over the
        // player), and 观看视频 there plays the video again
        TextView onlySound = more(moreButton, "仅听声音");
        VodOpen.picture((View) onlySound.getParent(), "standard-more");
        HomeScreens.press(onlySound);
        VideoView2 video = HomeScreens.find(standard.getWindow().getDecorView(), PlayerView.class).getVideoView();
        assertTrue("the room does not play its sound alone", AppStart.until(() -> {
            IjkMediaPlayer player = ReflectionHelpers.getField(video.getPlayerManager(), "player");
            return player != null && (stream + "1001.aac").equals(player.getDataSource())
                    && Long.valueOf(1).equals(player.getOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-only-media"));
        }, 20));
        assertTrue("the audio layer is not shown", AppStart.until(() -> HomeScreens.find(standard.getWindow().getDecorView(), LPPortraitAudioLayer.class) != null, 20));
        View soundLayer = HomeScreens.find(standard.getWindow().getDecorView(), LPPortraitAudioLayer.class); // the anchor's avatar, and a way back
        assertTrue("no anchor's avatar", HomeScreens.whole(soundLayer.findViewById(R.id.iv_avatar)) && HomeScreens.whole(soundLayer.findViewById(R.id.btn_play_video)));
        assertEquals(View.GONE, video.getVisibility());
        AppStart.picture(standard, "standard-only-sound");
        HomeScreens.press(more(moreButton, "观看视频"));
        assertTrue("the video does not play again", plays(standard, stream + "1001_0.flv"));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertNull(HomeScreens.find(standard.getWindow().getDecorView(), LPPortraitAudioLayer.class));
        // 更多's 不喜欢: the choices at the bottom (the anchor, the room, the room's category); one chosen, the app thanks
        HomeScreens.press(HomeScreens.text((View) more(moreButton, "仅听声音").getParent(), "不喜欢"));
        shadowOf(Looper.getMainLooper()).idle();
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue("no dislike choices", HomeScreens.whole(HomeScreens.text(choices, "不喜欢该主播")) && HomeScreens.whole(HomeScreens.text(choices, "不想看Strategy类直播")));
        VodOpen.picture(choices, "standard-dislike");
        HomeScreens.press(HomeScreens.text(choices, "不喜欢该直播"));
        assertEquals(standard.getString(R.string.report_dislike_toast), ShadowToast.getTextOfLatestToast());
        // sound alone, then full screen: the landscape sound layer (the avatar and the way back)
        HomeScreens.press(more(moreButton, "仅听声音"));
        assertTrue("the room does not play its sound alone", AppStart.until(() -> HomeScreens.find(standard.getWindow().getDecorView(), LPPortraitAudioLayer.class) != null, 20));
        HomeScreens.press(full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, standard.getRequestedOrientation());
        RoomScreens.turn(standard);
        AppStart.settle(500);
        TextView title = standard.findViewById(R.id.view_player_topPanel_vedioTitle);
        assertTrue("the full screen shows no title", title.isShown() && "Evening strategy cup".contentEquals(title.getText()));
        AppStart.picture(standard, "standard-full-screen");
        View landSound = HomeScreens.find(standard.getWindow().getDecorView(), LPLandscapeAudioLayer.class);
        assertTrue("no landscape sound layer", landSound != null && HomeScreens.whole(landSound.findViewById(R.id.iv_avatar)) && HomeScreens.whole(landSound.findViewById(R.id.btn_play_video)));
        standard.onBackPressed(); // back leaves full screen
        RoomScreens.turn(standard);
        assertTrue(standard.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // 更多's 举报: the report form and its reasons; one chosen, the picture code typed, a screenshot picked, 提交 sends it
        HomeScreens.press(HomeScreens.text((View) more(moreButton, "观看视频").getParent(), "举报"));
        ReportActivity report = (ReportActivity) AppStart.next(standard);
        assertTrue("no report reasons", HomeScreens.whole(HomeScreens.text(report, "色情低俗")) && HomeScreens.whole(HomeScreens.text(report, "其他")));
        HomeScreens.press(HomeScreens.text(report, "广告诈骗"));
        String token = UserInfoManger.getInstance().getTokenString();
        assertTrue("no picture code", AppStart.until(() -> ((ImageView) report.findViewById(R.id.report_verify_pic)).getDrawable() != null && AppLogin.pictureCode(token).length() == 4, 10));
        ((EditText) report.findViewById(R.id.report_verify)).setText(AppLogin.pictureCode(token));
        while (shadowOf(report).getNextStartedActivity() != null) { // what the rooms started before
        }
        HomeScreens.press(report.findViewById(R.id.report_pic));
        Intent pick = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap screenshot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        screenshot.eraseColor(0xFF2E7D32);
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri shot = Uri.parse("content://media/external/images/media/1");
        shadowOf(report.getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shot));
        AppStart.picture(report, "standard-report");
        HomeScreens.press(report.btn_right);
        assertTrue("the report was not sent", AppStart.until(report::isFinishing, 20));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        Activity vertical = RoomScreens.open(main, "Acoustic covers");
        assertTrue(vertical instanceof MobilePlayerActivity);
        assertTrue("no anchor", AppStart.until(() -> HomeScreens.text(vertical, "Dara") != null, 20));
        assertTrue("the player was not handed the video", plays(vertical, stream + "1004_0.flv"));
        AppStart.picture(vertical, "vertical-room");

        Activity audio = RoomScreens.open(main, "Late talk radio");
        assertTrue(audio instanceof AudioPlayerActivity);
        assertTrue("no anchor", AppStart.until(() -> HomeScreens.text(audio, "Gus") != null, 20));
        TextView roomLine = HomeScreens.text(audio, "1007"); // the room line, whole below the top bar (the anchor's name and count)
        Rect line = new Rect(), bar = new Rect();
        assertTrue("the room line is over the top bar", HomeScreens.whole(roomLine) && roomLine.getGlobalVisibleRect(line)
                && audio.findViewById(R.id.follow_top_layout).getGlobalVisibleRect(bar) && line.top >= bar.bottom);
        assertTrue("no gift button", HomeScreens.text(audio, "礼物").getHeight() > 0);
        assertTrue("the player was not handed the stream", plays(audio, stream + "1007_0.flv"));
        AppStart.picture(audio, "audio-room");
    }

    /** 更多 pressed: its menu shows beside it, sized, its sound item reading sound (仅听声音 or 观看视频), 不喜欢 and 举报; returns the sound item. */
    private static TextView more(TextView moreButton, String sound) {
        HomeScreens.press(moreButton);
        shadowOf(Looper.getMainLooper()).idle(); // the menu's window lays it out
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View items = menu.getContentView();
        assertTrue("the menu is not shown", menu.isShowing() && menu.getWidth() > 0 && menu.getHeight() > 0 && items.isShown());
        assertTrue("no dislike or report item", HomeScreens.whole(HomeScreens.text(items, "不喜欢")) && HomeScreens.whole(HomeScreens.text(items, "举报")));
        TextView item = items.findViewById(R.id.item_only_sound);
        assertEquals(sound, item.getText().toString());
        return item;
    }

    /** Whether the room's player (the ijkplayer stand-in) was handed url, once the window gives the video view its surface. */
    private static boolean plays(Activity room, String url) throws InterruptedException {
        VideoView2 video = RoomScreens.surface(room);
        return AppStart.until(() -> {
            IjkMediaPlayer player = ReflectionHelpers.getField(video.getPlayerManager(), "player");
            return player != null && url.equals(player.getDataSource());
        }, 20);
    }
}
