package tv.douyu.view.dialog;

import android.content.Context;

import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;

/**
 * Tells the user that the first-recharge pack (6 RMB) was bought and its rewards were given.
 */
public class FirstRechargeEndRmb6Dialog extends SimpleMessageDialog {

    public FirstRechargeEndRmb6Dialog(Context context, AdornFirstRecharge6ObtainEvent event) {
        super(context);
        setMessage("首充成功，奖励已发放到你的背包");
    }
}
