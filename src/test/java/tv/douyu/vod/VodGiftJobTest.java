package tv.douyu.vod;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertTrue;

/**
 * Logged in, on a video: praise it and collect it: both buttons turn on with the server's counts plus one; follow its
 * author: the follow button reads 已关注 and looks apart; send it a
 * gift from the gift panel: the balance drops by its price, and the gift's effect shows on the video; a gift of the grid's
 * second row, shown above the send bar, is sent too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VodGiftJobTest {

    @Test
    public void praiseAndCollectAVideo() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        DYVodActivity vod = VodOpen.open(main);
        TextView praise = vod.findViewById(R.id.interact_praise);
        TextView collect = vod.findViewById(R.id.interact_collect);
        // the video's danmaku tells the user's state of it: 310 praises, 3 collects
        assertTrue("the video's danmaku did not connect", AppStart.until(() -> DanmuState.isConnected() && "310".equals(praise.getText().toString()), 10));

        praise.performClick();
        assertTrue("not praised", AppStart.until(() -> praise.isSelected() && "311".equals(praise.getText().toString()), 10));
        collect.performClick();
        assertTrue("not collected", AppStart.until(() -> collect.isSelected() && "4".equals(collect.getText().toString()), 10));

        // 关注 follows the video's author: the button, selected, reads 已关注 on a look of its own
        TextView follow = vod.findViewById(R.id.auhtor_follow);
        android.graphics.drawable.Drawable unfollowed = follow.getBackground().getCurrent();
        HomeScreens.press(follow);
        assertTrue("not followed", AppStart.until(() -> follow.isSelected() && "已关注".contentEquals(follow.getText()), 10));
        assertTrue("a followed author's button looks the same", follow.getBackground().getCurrent() != unfollowed);

        AppStart.picture(vod, "vod-praise-collect");

        // the gift button shows once the video's gifts came: the panel lists them; a rocket (10 yuchi) is sent
        assertTrue("no gift button", AppStart.until(() -> HomeScreens.text(vod, "打赏") != null, 10));
        HomeScreens.tap(vod, "打赏");
        android.view.View panel = org.robolectric.Shadows.shadowOf(vod.getApplication()).getLatestPopupWindow().getContentView();
        TextView balance = panel.findViewById(R.id.balance_yuchi);
        assertTrue("no balance", AppStart.until(() -> "500.00".equals(balance.getText().toString()), 10));
        HomeScreens.tap(panel, "Rocket");
        // the video's danmaku tells the sender's app of the gift (vgb): its effect, the gift's image (loaded) and combo, slides in
        // over the video; the history danmu's sleeps run the clock fast, so it is caught on a frame drawn once it slid in
        android.view.View effect = vod.findViewById(R.id.layer_gift_effect);
        java.util.concurrent.atomic.AtomicBoolean effectShown = new java.util.concurrent.atomic.AtomicBoolean();
        effect.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (!effectShown.get() && effect.isShown() && effect.getAnimation() != null && effect.getAnimation().hasEnded()
                    && ((android.widget.ImageView) effect.findViewById(R.id.iv_gift)).getDrawable() != null
                    && effect.findViewById(R.id.iv_gift).getWidth() > 0 && effect.findViewById(R.id.combo_view).getWidth() > 0) {
                effectShown.set(true);
                try {
                    AppStart.picture(vod, "vod-gift-effect");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return true;
        });
        android.view.View send = panel.findViewById(R.id.send_gift);
        HomeScreens.press(send);
        assertTrue("the gift was not sent", AppStart.until(() -> "490.00".equals(balance.getText().toString()), 10));
        assertTrue("the gift's effect did not show", AppStart.until(effectShown::get, 10));

        // the grid's second row (Bronze bell, Bell tower) shows whole above the send bar; the Bell tower (20 yuchi) is sent
        android.view.View bell = HomeScreens.text(panel, "Bell tower");
        while (bell.getId() != R.id.gift_root) {
            bell = (android.view.View) bell.getParent();
        }
        android.graphics.Rect seen = new android.graphics.Rect();
        int[] bar = new int[2];
        send.getLocationInWindow(bar);
        assertTrue("the Bell tower is cut off", bell.getGlobalVisibleRect(seen) && seen.height() == bell.getHeight() && seen.bottom <= bar[1]);
        HomeScreens.tap(panel, "Bell tower");
        HomeScreens.press(send);
        assertTrue("the Bell tower was not sent", AppStart.until(() -> "470.00".equals(balance.getText().toString()), 10));
        VodOpen.picture(panel.getRootView(), "vod-gift-sent");
    }
}
