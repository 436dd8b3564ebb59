/*
 * Selectable list item for entering a custom amount. While unchecked it shows a static count view;
 * checking it hides that view and shows an input row inflated from a view stub on first use, then
 * gives focus to the row's edit box. The stub is inflated and the edit box looked up only once. A
 * listener given to setCustomFinListener reaches the box whether it arrives before or after that
 * first inflation. Checked state is copied into the view's selected state, which state-list
 * drawables read.
 */
package com.evmeto.module.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYViewStubUtils;
import com.evmeto.module.payment.R;
import com.evmeto.module.payment.adapter.FinGoodAdapter;
import com.evmeto.module.payment.mvp.model.FinGood;

/**
 * 自定义商品
 */

public class FinGoodCustomWidget extends LinearLayout implements Checkable {

    /**
     * Holds the last value passed to setChecked and starts unchecked.
     */
    private boolean checked = false;

    private TextView customNumView;

    private EditText inputEdit;
    /**
     * Both stay null until the first check inflates the stub; updateVisibility uses these nulls to
     * inflate and look up only once.
     */
    private View inputLayout;
    /**
     * Kept so the edit box can be wired when it is created later; it is used both as the text
     * watcher and as the focus listener.
     */
    private FinGoodAdapter.CustomFinListener customFinListener;

    public FinGoodCustomWidget(Context context) {
        super(context);
        initView();
    }

    public FinGoodCustomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FinGoodCustomWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout.
        inflate(getContext(), R.layout.payment_item_fin_good_custom, this);
        setBackgroundResource(R.drawable.payment_bg_fin_good_item);
        customNumView = (TextView) findViewById(R.id.tv_custom_num);
    }

    public void setData(FinGood finTemp){
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(this.checked);
        // Each state change reruns the swap between the count view and the input row.
        updateVisibility();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {

    }

    private void updateVisibility(){
        if (checked) {
            customNumView.setVisibility(GONE);
            if (inputLayout == null) {
                // Runs on the first check only. The result is null-checked below, so if no layout
                // comes back, only the count view is hidden.
                inputLayout = DYViewStubUtils.inflateStub(this, R.id.vs_custom_fin_input, R.id.ll_fin_num_input);
            }
            if (inputLayout != null) {
                inputLayout.setVisibility(VISIBLE);
                // The listener is wired only when the edit box is first found, so repeated checks
                // do not add the same text watcher again.
                if (inputEdit == null) {
                    inputEdit = (EditText) inputLayout.findViewById(R.id.et_fin_num_input);
                    if (customFinListener != null) {
                        inputEdit.addTextChangedListener(customFinListener);
                        inputEdit.setOnFocusChangeListener(customFinListener);
                    }
                }
                if (inputEdit != null) {
                    // Focus moves to the box on every check, not only on the first inflation.
                    inputEdit.requestFocus();
                }
            }
        } else {
            customNumView.setVisibility(VISIBLE);
            // Before the first check there is no input row to hide.
            if (inputLayout != null) {
                inputLayout.setVisibility(GONE);
            }
        }
    }

    public void setCustomFinListener(FinGoodAdapter.CustomFinListener customFinListener) {
        this.customFinListener = customFinListener;
        // If the box already exists, the listener is attached now. addTextChangedListener
        // accumulates watchers, so a second call here adds another watcher without removing the
        // earlier one.
        if (inputEdit != null) {
            inputEdit.addTextChangedListener(this.customFinListener);
            inputEdit.setOnFocusChangeListener(this.customFinListener);
        }
    }

}
