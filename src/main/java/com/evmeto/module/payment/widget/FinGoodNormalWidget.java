/*
 * Selectable card for a plain good. It shows the quantity through a format string, plus a corner
 * badge when the icon style is "HOT". Unlike the exchange card it has no price view. The check is
 * kept in a field and copied into the selected state.
 */
package com.evmeto.module.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.module.payment.R;
import com.evmeto.module.payment.mvp.model.FinGood;

public class FinGoodNormalWidget extends FrameLayout implements Checkable, FinGoodWidget {

    private TextView nameView;
    private ImageView cornerMarkView;

    /**
     * Starts unchecked; only setChecked changes it.
     */
    private boolean checked = false;

    public FinGoodNormalWidget(Context context) {
        super(context);
        initView();
    }

    public FinGoodNormalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FinGoodNormalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.payment_item_fin_good_normal, this);
        setBackgroundResource(R.drawable.payment_bg_fin_good_item);
        nameView = (TextView) findViewById(R.id.tv_fin_good_name);
        cornerMarkView = (ImageView) findViewById(R.id.iv_corner_mark);
    }

    @Override
    public void setData(FinGood finTemp) {
        // Null input is ignored and the previous contents stay on screen.
        if (finTemp != null) {
            nameView.setText(getResources().getString(R.string.fin_good_name, finTemp.getQuantity()));
            // The comparison is case-sensitive with the constant first, so a null style just hides
            // the badge. Example: "HOT" shows it, "hot" hides it.
            if ("HOT".equals(finTemp.getIconStyle())) {
                cornerMarkView.setImageResource(R.drawable.ic_recharge_hot);
                cornerMarkView.setVisibility(VISIBLE);
            } else {
                // The explicit hide means calling setData again for a good without the style
                // clears a badge set earlier.
                cornerMarkView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Copies the check into the view's selected state, which state-list drawables read.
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
