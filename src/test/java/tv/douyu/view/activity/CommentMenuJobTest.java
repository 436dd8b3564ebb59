/*
 * Drives a logged-in viewer through the comment menu under an anchor's posts, checking what the
 * menu offers and that its actions reach the local server. The single test opens one room's anchor
 * card and scrolls its post list until a comment is whole on screen. It then taps a commenter's
 * name, a comment, and the menu's report and delete rows in turn. menu() serves each step that
 * expects the menu dialog and hands back its window's view once laid out. Server effects are read
 * back through a static list of the local server's community area and through its comment-list
 * URL, and a second room repeats the menu check where fewer rows should show.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.yuba.widget.DynamicPageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import tv.douyu.liveplayer.dialog.LPVipInfoDialog;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Anna, an ordinary member of no rank in Ada's group, on the Anchor tab of Ada's room: Dora's name under Ada's post opens
 * Dora's card; Dora's comment opens the comment menu, its title on top and no manager's ban rows; 举报 with a reason is
 * kept by the server; her own comment's 删除, confirmed, deletes it. In Bram's room, whose anchor has no group, her menu on
 * Dora's comment has no 删除 and no ban rows either.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentMenuJobTest {

    @Test
    public void aCommentIsReportedFromItsMenu() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        RoomScreens.anchorCard(room);
        RecyclerView posts = (RecyclerView) room.findViewById(com.evmeto.yuba.R.id.ls_dynamic);
        // Each poll scrolls a further third of the list's height and stops once the last comment
        // is whole on screen; if that never happens within the wait given to AppStart.until, the
        // assertion fails.
        assertTrue("the comments are not listed", AppStart.until(() -> {
            posts.scrollBy(0, posts.getHeight() / 3);
            return HomeScreens.whole(HomeScreens.text(posts, "Bringing snacks"));
        }, 20));

        TextView dora = HomeScreens.text(posts, "Saving a seat by the window");
        Layout line = dora.getLayout();
        // The tap lands on the second character of the first line, two pixels above its baseline
        // and shifted by the view's padding, so it hits the commenter's name at the start rather
        // than the comment text, whose tap opens the menu instead.
        HomeScreens.tapAt(dora, dora.getTotalPaddingLeft() + line.getPrimaryHorizontal(1), dora.getTotalPaddingTop() + line.getLineBaseline(0) - 2);
        assertTrue("the commenter's card did not open", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof LPVipInfoDialog
            && ShadowDialog.getLatestDialog().isShowing(), 15));
        assertEquals("Dora", ((TextView) ShadowDialog.getLatestDialog().findViewById(air.tv.douyu.comics.R.id.vip_name_txt)).getText().toString());
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.settle(1000); // the avatar and level icon come, then fade in (Fresco's 300 ms) from their first draw
        // This throwaway bitmap only supplies the first draw the fade starts from; the 500 ms idle
        // that follows covers the 300 ms fade before the picture is taken.
        card.draw(new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        VodOpen.picture(card, "commenter-card");
        // Closing the card leaves the post list free for the next tap.
        ShadowDialog.getLatestDialog().dismiss();

        HomeScreens.tap(posts, "Saving a seat by the window");
        View menu = menu();
        View title = menu.findViewById(com.evmeto.yuba.R.id.title);
        assertTrue("the title is not on top", HomeScreens.whole(title) && title.getBottom() <= menu.findViewById(com.evmeto.yuba.R.id.answer_view).getTop());
        assertEquals("Dora：", ((TextView) menu.findViewById(com.evmeto.yuba.R.id.title_name)).getText().toString());
        for (String word : new String[] {"回复", "举报", "取消"}) {
            View row = (View) HomeScreens.text(menu, word).getParent();
            // A row passes only if it is at least 40 dp tall, measured in pixels against 40 times
            // the display density, for example 80 px at density 2.
            assertTrue(word + " is not a finger's height", HomeScreens.whole(row) && row.getHeight() >= 40 * row.getResources().getDisplayMetrics().density);
        }
        assertFalse("an ordinary member gets the ban rows", menu.findViewById(com.evmeto.yuba.R.id.ban_view).isShown());
        VodOpen.picture(menu, "comment-menu");
        HomeScreens.tap(menu, "举报");
        Activity report = AppStart.next(room);
        ListView reasons = HomeScreens.find(report.getWindow().getDecorView(), ListView.class);
        // The position and id passed (2, 2) point at the list's third row, which must be the one
        // holding 广告骚扰.
        reasons.performItemClick(HomeScreens.text(reasons, "广告骚扰"), 2, 2);
        assertTrue("the report was not sent", AppStart.until(report::isFinishing, 15));
        // Only the first entry of the server's static reports list is read, so this expects no
        // earlier report in the same run; joining user id, type, target id and reason checks all
        // four in one assertion.
        JSONObject kept = ReflectionHelpers.<List<JSONObject>>getStaticField(Class.forName("localserver.CommunityArea"), "reports").get(0);
        assertEquals("3001 3 4 广告骚扰", kept.getString("uid") + " " + kept.get("type") + " " + kept.get("dst_id") + " " + kept.get("reason"));

        HomeScreens.tap(posts, "Bringing snacks");
        HomeScreens.tap(menu(), "删除");
        AppStart.settle(300);
        // The settle before this press lets the confirm dialog show; its submit button confirms
        // the deletion.
        HomeScreens.press(ShadowDialog.getLatestDialog().findViewById(com.evmeto.yuba.R.id.btn_submit_send));
        assertTrue("the comment is still shown", AppStart.until(() -> HomeScreens.text(posts, "Bringing snacks") == null, 15));
        // The comment list is fetched straight from the server over HTTP, so the deletion is
        // checked where it is kept and not only in the view.
        assertFalse("the server kept the comment", new String(new URL(LocalServer.get().base + "/wb/v3/commentlist/8002").openStream().readAllBytes(),
            StandardCharsets.UTF_8).contains("Bringing snacks"));

        // in Bram's room (his anchor has no group) Dora's comment under his post: no 删除 and no ban rows for Anna
        room.finish();
        // The first room is finished and given time to close before the second room opens.
        AppStart.settle(500);
        Activity bram = RoomScreens.open(main, "Tower defence marathon");
        RoomScreens.anchorCard(bram);
        RecyclerView bramPosts = (RecyclerView) bram.findViewById(com.evmeto.yuba.R.id.ls_dynamic);
        assertTrue("Bram's post's comment is not listed", AppStart.until(() -> {
            bramPosts.scrollBy(0, bramPosts.getHeight() / 3);
            return HomeScreens.whole(HomeScreens.text(bramPosts, "I'll hold the left tower"));
        }, 20));
        HomeScreens.tap(bramPosts, "I'll hold the left tower");
        View other = menu();
        // The loop covers the delete row and all three ban rows; getResourceEntryName names the
        // offending row in the failure message.
        for (int id : new int[] {com.evmeto.yuba.R.id.del_view, com.evmeto.yuba.R.id.ban_view, com.evmeto.yuba.R.id.ban_del_7_view, com.evmeto.yuba.R.id.ban_del_view}) {
            assertFalse("a plain viewer gets a manager's row: " + other.getResources().getResourceEntryName(id), other.findViewById(id).isShown());
        }
        VodOpen.picture(other, "comment-menu-no-group");
    }

    /** The comment menu a tap opened, its rows laid out: its window's view. */
    static View menu() throws Exception {
        // Waits for the latest dialog to be a showing DynamicPageDialog, then settles so its rows
        // have sizes before callers measure them; callers receive the decor view, not the dialog
        // itself.
        assertTrue("the comment menu did not open", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof DynamicPageDialog
            && ShadowDialog.getLatestDialog().isShowing(), 10));
        AppStart.settle(300);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
