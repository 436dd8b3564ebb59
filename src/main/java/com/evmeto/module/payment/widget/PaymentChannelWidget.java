/*
 * Selectable row for one payment channel, showing its icon, its name and an optional mark image.
 * setData copies the channel's resource ids into the views and routes the mark id through
 * setMarkDrawable, where -1 means no mark. setMarkIconVisible can later show or hide the mark view
 * on its own without changing the stored id. The checked state is copied into the selected state.
 */
package com.evmeto.module.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.module.payment.R;
import com.evmeto.module.payment.mvp.model.PaymentChannel;

public class PaymentChannelWidget extends RelativeLayout implements Checkable {

    private ImageView iconView;
    private TextView nameView;
    private ImageView markView;

    private boolean checked = false;
    /**
     * Resource id of the current mark. -1 is both the no-mark value and the starting value.
     */
    private int markResId = -1;

    public PaymentChannelWidget(Context context) {
        super(context);
        initView();
    }

    public PaymentChannelWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PaymentChannelWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.payment_item_payment_channel, this);
        setBackgroundResource(R.drawable.payment_bg_payment_channel_item);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        markView = (ImageView) findViewById(R.id.iv_mark);
    }

    public void setData(PaymentChannel channel) {
        if (channel != null) {
            // Icon and name are resource ids, and setText with an int loads a string resource, so
            // the channel must supply ids that exist or the Resources lookup throws.
            iconView.setImageResource(channel.getIconResId());
            nameView.setText(channel.getNameResId());
            setMarkDrawable(channel.getMarkResId());
        }
    }
    
    public void setMarkDrawable(int markDrawResId) {
        markResId = markDrawResId;
        // Example: a mark id of -1 hides the mark view; any other value is loaded as a drawable
        // and shown.
        if (markResId == -1) {
            markView.setVisibility(GONE);
        } else {
            markView.setVisibility(VISIBLE);
            markView.setImageResource(markResId);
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

    public void setMarkIconVisible(boolean visible) {
        // Guards against findViewById having returned null in initView.
        if (markView != null) {
            // Changes visibility only; markResId keeps its value, so the next setMarkDrawable call
            // decides visibility again.
            markView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
