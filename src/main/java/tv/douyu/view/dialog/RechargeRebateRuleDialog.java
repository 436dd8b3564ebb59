/*
 * Displays a fixed rebate-rules layout, using the MyDialogStyle theme unless another is given; it
 * holds no data and no click handling.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class RechargeRebateRuleDialog extends Dialog{

    public RechargeRebateRuleDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public RechargeRebateRuleDialog(Context context, int themeResId) {
        super(context, themeResId);

        initView();
    }

    private void initView() {

        // Inflated without a parent.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recharge_rebate_rule, null);

        getWindow().setContentView(item);
    }
}
