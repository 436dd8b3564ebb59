/*
 * show puts the recharge info, room id, level and entrance flag on the intent, but the screen
 * built in onCreate uses only the level, for its title. The pay button looks up the payment module
 * through DYRouter and starts its recharge flow.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModulePaymentProvider;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.model.bean.NobleRechargeBean;

/**
 * Pays for a noble level in a room: shows the level and sends the user to the recharge of the
 * payment module. Extras: the recharge info, "room_id", "level" and "trig_entrance" (bought from
 * the room's trigger entrance).
 */
public class NoblePayActivity extends DYSoraActivity implements View.OnClickListener {
    private static final String KEY_INFO = "noble_recharge_info";
    private static final String KEY_ROOM_ID = "room_id";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_TRIG = "trig_entrance";

    /**
     * Takes an Activity because the intent gets no NEW_TASK flag; trigEntrance is stored as a
     * boolean extra.
     */
    public static void show(Activity activity, NobleRechargeBean info, String roomId, String level, boolean trigEntrance) {
        Intent intent = new Intent(activity, NoblePayActivity.class);
        intent.putExtra(KEY_INFO, info);
        intent.putExtra(KEY_ROOM_ID, roomId);
        intent.putExtra(KEY_LEVEL, level);
        intent.putExtra(KEY_TRIG, trigEntrance);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        // A missing "level" extra yields null, which string concatenation turns into the text
        // "null" in the title.
        title.setText("开通贵族 " + getIntent().getStringExtra(KEY_LEVEL));
        content.addView(title);
        Button pay = new Button(this);
        pay.setText("去支付");
        pay.setOnClickListener(this);
        content.addView(pay);
        setContentView(content);
    }

    @Override
    public void onClick(View v) {
        // navigation may return null, in which case the tap does nothing. The screen stays open
        // either way, since onClick never finishes it.
        IModulePaymentProvider payment = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        if (payment != null) {
            payment.startRecharge(this);
        }
    }
}
