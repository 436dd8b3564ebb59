package tv.douyu.view.activity;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.module.payment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The User tab's recharge: the server's goods and the balance; a tier and UnionPay chosen, pay: the order is
 * made, the UnionPay stand-in has no pay plugin, and the page tells the user so (nothing is paid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeJobTest {

    @Test
    public void rechargeListsTheGoodsAndPayingOnTheStandInLeavesItUnpaid() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "13800000001", "anna-pass-1");
        HomeScreens.tap(main, "充值");
        Activity recharge = AppStart.next(main);
        GridView goods = (GridView) recharge.findViewById(R.id.gv_fin_goods);
        assertTrue(AppStart.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 5, 10));
        assertEquals("500", ((TextView) recharge.findViewById(R.id.tv_balance)).getText().toString().replaceAll("\\D", ""));

        AppStart.settle(300);
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        GridView channels = (GridView) recharge.findViewById(R.id.gv_payment_channels);
        channels.performItemClick(channels.getChildAt(3), 3, 3);
        recharge.findViewById(R.id.tv_pay).performClick();
        assertTrue(AppStart.until(() -> "未安装银联支付控件".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue(!recharge.isFinishing());
        AppStart.picture(recharge, "recharge-unpaid");
        // the order the server made stays unpaid, and the recharge page opened again shows the same balance
        Map<String, JSONObject> orders = ReflectionHelpers.getStaticField(Class.forName("localserver.RechargeArea"), "orders");
        assertEquals(1, orders.size());
        assertEquals("unpaid", orders.values().iterator().next().getString("state"));
        recharge.onBackPressed();
        AppLogin.backTo(main);
        HomeScreens.tap(main, "充值");
        Activity again = AppStart.next(main);
        assertTrue(AppStart.until(() -> ((TextView) again.findViewById(R.id.tv_balance)).getText().toString().replaceAll("\\D", "").equals("500"), 10));
    }
}
