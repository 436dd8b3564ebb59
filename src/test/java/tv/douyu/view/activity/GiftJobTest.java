package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelLandLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logged in, in a room (the portrait room 1004), the gift button opens the panel with the server's gifts; a
 * gift sent lowers the balance the panel shows and its broadcast shows in the room; a gift dearer than the
 * balance opens the recharge screen. In a standard room's full screen the landscape gift panel sends one too, and
 * back from full screen it shows in the room's chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftJobTest {

    @Test
    public void sendsAGiftAndIsAskedToRechargeWhenShort() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Activity room = RoomScreens.open(main, "Acoustic covers");
        assertTrue("the room's gifts did not load", AppStart.until(() -> DanmuState.isConnected()
                && LPGiftManager.getInstance(room).getGiftMap().size() > 0, 20));

        assertTrue("the gift panel shows before the gift button's tap", HomeScreens.text(room, "Fish ball") == null);
        assertTrue("no gift button", HomeScreens.text(room, "礼物").getHeight() > 0);
        HomeScreens.tap(room, "礼物"); // the shown gift button
        AppStart.settle(1000);
        for (String gift : new String[]{"Fish ball", "Cheer", "Bouquet", "Rocket"}) {
            assertNotNull(gift + " is not in the panel", shown(room, gift));
        }
        // Anna (500 yuchi) sends a Cheer (0.06 yuchi, its price 6 in hundredths): its broadcast shows on the room's banner line (for a few seconds), and
        // the panel shows the balance less the gift
        java.util.List<CharSequence> banners = new java.util.ArrayList<>();
        ((MobilePlayerActivity) room).layout_liveview.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                banners.add(((TextView) child).getText());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        HomeScreens.press((View) shown(room, "Cheer").getParent());
        HomeScreens.press(room.findViewById(R.id.send_gift));
        assertTrue("the gift is not shown in the room", AppStart.until(() -> banners.toString().contains("Anna 送出 Cheer x1"), 10));
        assertTrue("the balance shown did not drop", AppStart.until(() -> shown(room, "499.94") != null, 5));
        assertNotNull("the balance has no label", HomeScreens.text(room, room.getString(R.string.yuchi)));
        // the open panel shows above the room's tips where they meet (the task tip and the 520 tip)
        AppStart.picture(room, "gift-sent");
        View decor = room.getWindow().getDecorView();
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(screen));
        int[] panel = new int[2];
        room.findViewById(R.id.label_gift).getLocationOnScreen(panel); // its tabs' row, the panel's top
        for (int tip : new int[]{R.id.energyViewTipWidget, R.id.light520TipWidget}) {
            int[] at = new int[2];
            room.findViewById(tip).getLocationOnScreen(at);
            int y = Math.max(at[1], panel[1]) + 2;
            assertTrue("a tip shows over the gift panel", y >= at[1] + room.findViewById(tip).getHeight() || screen.getPixel(at[0] + 2, y) != 0xFFDDDDDD);
        }

        // a Rocket (1000 yuchi) is more than she has: the recharge screen
        HomeScreens.press((View) shown(room, "Rocket").getParent());
        HomeScreens.press(room.findViewById(R.id.send_gift));
        AppStart.settle(2000);
        Intent recharge = shadowOf(room).getNextStartedActivity();
        assertNotNull("no recharge prompt", recharge);
        assertEquals("com.evmeto.module.payment.activity.RechargeBaseActivity", recharge.getComponent().getClassName());
        HomeScreens.tap(room, "礼物"); // the panel again: its recharge entry opens the recharge screen too
        AppStart.settle(1000);
        HomeScreens.press(room.findViewById(R.id.new_sendgift_recharge));
        assertEquals("com.evmeto.module.payment.activity.RechargeBaseActivity", shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        // in the standard room's full screen the landscape gift panel sends a Cheer: the balance drops again
        Activity standard = RoomScreens.open(main, "Evening strategy cup");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        standard.findViewById(R.id.lp_layer_portrait_control_btn_full).performClick();
        RoomScreens.turn(standard);
        AppStart.settle(500);
        assertNotNull("the full screen shows no title", HomeScreens.text(standard.findViewById(R.id.view_player_topPanel_vedioTitle), "Evening strategy cup"));
        AppStart.picture(standard, "full-screen");
        HomeScreens.press(standard.findViewById(R.id.btn_gift_land));
        AppStart.settle(1000);
        HomeScreens.press((View) shown(standard, "Cheer").getParent());
        HomeScreens.press(HomeScreens.find(standard.getWindow().getDecorView(), LPGiftPanelLandLayer.class).findViewById(R.id.send_gift));
        assertTrue("the balance shown in full screen did not drop", AppStart.until(() -> shown(standard, "499.88") != null, 10));
        assertNotNull("the full screen balance has no label", shown(standard, standard.getString(R.string.yuchi)));
        assertNotNull("the full screen panel does not show her 500 yuwan", find(HomeScreens.find(standard.getWindow().getDecorView(), LPGiftPanelLandLayer.class), "500"));
        AppStart.picture(standard, "gift-sent-full-screen");
        // back from full screen: a tap above the panel closes it, a tap on the picture shows the controls, and their back
        // is pressed; her gift shows in the room's chat
        View full = standard.getWindow().getDecorView();
        HomeScreens.tapAt(full, full.getWidth() / 2f, 20);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the double-tap wait
        assertTrue("the gift panel did not close", AppStart.until(() -> shown(standard, "Rocket") == null, 5));
        View back = HomeScreens.find(full, LPLandscapeControlLayer.class).findViewById(R.id.back_view);
        assertFalse("the controls show over the panel's room", back.isShown());
        HomeScreens.tapAt(full, full.getWidth() / 2f, full.getHeight() / 2f);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue("the controls did not show", AppStart.until(back::isShown, 5));
        HomeScreens.press(back);
        RoomScreens.turn(standard);
        assertTrue("the gift is not shown in the room's chat", AppStart.until(() -> RoomScreens.chatRows(standard).toString().contains("Anna 赠送给主播 Cheer"), 10));
        AppStart.settle(500);
        AppStart.picture(standard, "gift-in-chat");
        // a gift's combo detail (as the panel's combo entry opens it) can be pulled to refresh once its first load ends
        Intent combo = new Intent(standard, ComboGiftDetailActivity.class).putExtra(ComboGiftDetailActivity.ARG_GIFT_NAME, "Cheer")
                .putExtra(ComboGiftDetailActivity.ARG_GIFT_Id, "2");
        ComboGiftDetailActivity detail = org.robolectric.Robolectric.buildActivity(ComboGiftDetailActivity.class, combo).setup().get();
        assertTrue("the combo list cannot be pulled to refresh after its first load", AppStart.until(
                () -> detail.comboGiftInfoListView.getMode() == com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START, 10));
    }

    /** The shown view of activity whose text is text, or null. */
    static TextView shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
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
