package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.text.Layout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.module.user.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import tv.douyu.view.dialog.AnchorInfoDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anchor's space: in Dara's room (1004) the anchor's avatar opens her card, whose 主页 opens her
 * space, with her name and her profile (资料); the space shows her live, and its living bar opens her room; her
 * profile's fan medals open her badges page, where a medal opens its room (Hana's audio room); a room link in her post opens that room;
 * her space's 关注 asks the visitor to log in; logged in as Dora (who follows her), the visitor is still in it, and it shows 已关注.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorSpaceJobTest {

    @Test
    public void theCardsHomepageOpensTheAnchorsSpace() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Acoustic covers");
        HomeScreens.press(room.findViewById(R.id.live_avatar_iv));
        assertTrue("the anchor's card did not open", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof AnchorInfoDialog
            && ShadowDialog.getLatestDialog().isShowing(), 15));
        Dialog card = ShadowDialog.getLatestDialog();
        HomeScreens.tap(card.getWindow().getDecorView(), "主页");
        Activity space = AppStart.next(room);
        TextView name = space.findViewById(R.id.zone_card_username);
        assertTrue("Dara's space is not shown", AppStart.until(() -> "Dara".contentEquals(name.getText()) && name.isShown(), 15));
        assertTrue("Dara's profile is not shown", AppStart.until(() -> HomeScreens.text(space, "粉丝勋章") != null, 15));
        ImageView living = space.findViewById(R.id.zone_living_icon);
        assertTrue("Dara's space does not show her live", AppStart.until(() -> living.isShown() && living.getWidth() > 0
            && shadowOf(living.getDrawable()).getCreatedFromResId() == R.drawable.yb_zone_living_btn, 15));
        assertTrue(space.findViewById(R.id.zone_living_animation).isShown());
        AppStart.picture(space, "anchor-space");
        HomeScreens.press(living);
        Activity again = AppStart.next(space);
        assertTrue(again instanceof MobilePlayerActivity);
        assertTrue("her room's number is not shown", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(again, "房间号:1004")), 20));
        assertTrue("her room does not play her stream", LiveViewer.plays(again, LocalServer.get().base + "/live/ws/1004_0.flv"));
        AppStart.picture(again, "anchor-space-room");
        // her 资料's five fan medals: the row opens her badges page (its bar over the list), where Hana's medal opens Hana's audio room
        HomeScreens.press(space.findViewById(R.id.medal_main));
        Activity badges = AppStart.next(space);
        assertTrue("her badges are not listed", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(badges, "Hana")), 15));
        TextView hana = HomeScreens.text(badges, "Hana");
        ImageView back = badges.findViewById(R.id.iv_back);
        assertTrue("the bar lacks its back or title", HomeScreens.whole(back) && back.getDrawable() != null && HomeScreens.whole(HomeScreens.text(badges, "TA的粉丝勋章")));
        int[] backAt = new int[2];
        int[] hanaAt = new int[2];
        back.getLocationOnScreen(backAt);
        hana.getLocationOnScreen(hanaAt);
        assertTrue("the medals are not listed under the bar by their rooms' anchors", hana.getCompoundDrawables()[0] != null
            && HomeScreens.text(badges, "Gus") != null && backAt[1] + back.getHeight() <= hanaAt[1]);
        AppStart.picture(badges, "anchor-space-badges");
        HomeScreens.press(hana);
        Activity audio = AppStart.next(badges);
        assertTrue(audio instanceof AudioPlayerActivity);
        assertTrue("Hana's room does not play her stream", LiveViewer.plays(audio, LocalServer.get().base + "/live/ws/1008_0.flv"));
        AppStart.picture(audio, "anchor-space-badge-room");
        // her 动态: her post's room link (Faye's room's address) opens Faye's vertical room
        HomeScreens.tap(space, "动态");
        assertTrue("her post is not listed", AppStart.until(() -> HomeScreens.text(space, "网页链接") != null, 15));
        TextView post = HomeScreens.text(space, "网页链接");
        AppStart.picture(space, "anchor-space-link");
        int at = post.getText().toString().indexOf("网页链接");
        Layout lines = post.getLayout();
        HomeScreens.tapAt(post, post.getTotalPaddingLeft() + lines.getPrimaryHorizontal(at) + 4, post.getTotalPaddingTop() + lines.getLineBaseline(lines.getLineForOffset(at)) - 4);
        assertTrue("the link opened nothing", AppStart.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15));
        Activity faye = AppStart.next(space);
        assertTrue(faye instanceof MobilePlayerActivity);
        assertTrue("Faye's room does not play her stream", LiveViewer.plays(faye, LocalServer.get().base + "/live/ws/1006_0.flv"));
        AppStart.picture(faye, "anchor-space-link-room");
        // back in her space, 关注 asks the visitor to log in; Dora, who follows Dara in the community, logs in and stays in the space, which shows 已关注
        HomeScreens.press(space.findViewById(R.id.zone_follow_bar));
        Activity choice = AppLogin.choiceShown(space, "anchor-space-login");
        HomeScreens.tap(AppLogin.choiceDialog(choice).getDialog().getWindow().getDecorView(), "账号密码登录");
        LoginActivity login = (LoginActivity) AppStart.next(choice);
        AppLogin.type(login, "viewer_dora", "dora-pass-3");
        assertTrue("the login did not end", AppStart.until(login::isFinishing, 20));
        AppLogin.backTo(space);
        TextView follow = space.findViewById(R.id.zone_follow_bar_tv);
        assertTrue("the space does not show that Dora follows Dara", AppStart.until(() -> !space.isFinishing() && follow.isShown() && "已关注".contentEquals(follow.getText()), 15));
        AppStart.picture(space, "anchor-space-followed");
    }
}
