/*
 * Selectable card for an exchange good showing its quantity as the name, its price, and a corner
 * badge when the good is marked hot. setData fills the texts and the badge from a FinGood.
 * setChecked stores the check and copies it into the view's selected state for state-list
 * drawables.
 */
package com.evmeto.module.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.module.payment.R;
import com.evmeto.module.payment.mvp.model.FinGood;

public class FinGoodExchangeWidget extends RelativeLayout implements Checkable, FinGoodWidget {

    private TextView nameView;
    private TextView priceView;
    private ImageView cornerMarkView;

    /**
     * Starts unchecked; only setChecked changes it.
     */
    private boolean checked = false;

    public FinGoodExchangeWidget(Context context) {
        super(context);
        initView();
    }

    public FinGoodExchangeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FinGoodExchangeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.payment_item_fin_good_exchange, this);
        setBackgroundResource(R.drawable.payment_bg_fin_good_item);
        nameView = (TextView) findViewById(R.id.tv_fin_good_name);
        priceView = (TextView) findViewById(R.id.tv_fin_good_price);
        cornerMarkView = (ImageView) findViewById(R.id.iv_corner_mark);
    }

    @Override
    public void setData(FinGood finTemp) {
        // A null good is ignored, so the views keep whatever text and badge they last showed.
        if (finTemp != null) {
            // Both strings are format resources: the quantity and the price are passed as format
            // arguments, and the resource supplies the surrounding text.
            nameView.setText(getResources().getString(R.string.fin_good_name, finTemp.getQuantity()));
            priceView.setText(getResources().getString(R.string.fin_good_dollar,finTemp.getPrice()));
            // Only the exact, case-sensitive value "HOT" shows the badge. Putting the constant
            // first means a null style hides the badge instead of throwing.
            if ("HOT".equals(finTemp.getIconStyle())) {
                cornerMarkView.setImageResource(R.drawable.ic_recharge_hot);
                cornerMarkView.setVisibility(VISIBLE);
            } else {
                // The explicit hide means a later setData call for a good without the style clears
                // a badge set earlier.
                cornerMarkView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(this.checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {

    }
}
