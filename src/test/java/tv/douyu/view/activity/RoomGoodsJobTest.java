/*
 * Walks the app from its main screen through two rooms under Robolectric and checks that each
 * offers the room's goods. In the audio room it waits for the goods entry, lets the main looper
 * run so the tip popup appears, checks the tip's goods name and price, then taps the tip and reads
 * the started intent for the mall page and its url. It then opens the standard room on the same
 * MainActivity, waits for danmaku to connect and turns it to full screen. There it presses the
 * landscape shopping button and checks the listed goods.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGoodsListLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's goods (roomplay.json "goods"): the audio room 1007 shows its shop's recommended goods as a tip over
 * its goods entry, and a tap on the tip opens the goods' page; in the standard room 1001 turned to full screen, the
 * shopping button lists the room's goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomGoodsJobTest {

    @Test
    public void theRecommendedGoodsTipAndTheLandscapeShoppingButtonOpenTheGoods() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity radio = RoomScreens.open(main, "Late talk radio");
        View shop = radio.findViewById(R.id.shopping_control_layout);
        assertTrue("the goods entry is not shown", AppStart.until(() -> shop.getVisibility() == View.VISIBLE, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the tip waits for the entry's layout
        // getLatestPopupWindow gives the most recently shown popup, so this relies on the tip
        // being the last popup opened during the idle above.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the recommended goods are not shown", tip.isShowing()
                && HomeScreens.text(tip.getContentView(), "Night owl coffee beans") != null
                && HomeScreens.text(tip.getContentView(), "¥68.00") != null);
        VodOpen.picture(tip.getContentView(), "reco-goods-tip");
        tip.getContentView().performClick();
        // getNextStartedActivity returns and removes the oldest recorded start, so the tap's start
        // must be the first one recorded for this activity.
        Intent page = shadowOf(radio).getNextStartedActivity();
        assertEquals(YuMallWebActivity.class.getName(), page.getComponent().getClassName());
        // The page's address travels as a serialized AdWebBean under "adweb"; only the url's
        // ending is checked, so the server base may differ.
        assertTrue(((AdWebBean) page.getSerializableExtra("adweb")).getUrl().endsWith("/goods/50071"));

        Activity standard = RoomScreens.open(main, "Evening strategy cup");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        standard.findViewById(R.id.lp_layer_portrait_control_btn_full).performClick();
        // The full button only requests landscape; turn applies the requested orientation as a
        // configuration change, which Robolectric does not do by itself.
        RoomScreens.turn(standard);
        AppStart.settle(300);
        View screen = standard.getWindow().getDecorView();
        // The shopping button is searched inside the landscape control layer, so this lookup
        // depends on the turn above having taken effect.
        HomeScreens.find(screen, LPLandscapeControlLayer.class).findViewById(R.id.btn_shopping).performClick();
        LPGoodsListLayer goods = HomeScreens.find(screen, LPGoodsListLayer.class);
        assertTrue("the goods are not shown", AppStart.until(() -> HomeScreens.text(goods, "Strategy cup jersey") != null
                && HomeScreens.text(goods, "¥49.00") != null, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the list slides in
        AppStart.picture(standard, "landscape-goods");
    }
}
