/*
 * Lets the user pick a whole-number quantity between a minimum and a maximum, using minus and plus
 * buttons or by typing into a text field. The text watcher is the central path: every text change,
 * whether from typing, a button or setAmount, is parsed and checked against the bounds. Values
 * outside the bounds are replaced with the bound, which triggers the watcher again. Values within
 * the bounds are passed to the OnAmountChangeListener. The buttons only change the text and show a
 * toast when the maximum would be exceeded.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.ToastUtil;

/**
 * desc   : 数量加减
 */

public class AmountView extends LinearLayout implements TextWatcher, View.OnClickListener {

    private Context context;
    private EditText etAmount;
    private ImageView btnDecrease, btnIncrease;

    private int amount = 1;
    private int maxNum = 100;
    /**
     * The minimum is kept at 1 or more by setMinAmount, while the maximum is stored without any
     * check.
     */
    private int minNum = 1;
    private OnAmountChangeListener mListener;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.yb_view_amount, this);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etAmount.setText(Integer.toString(amount));
        btnDecrease = (ImageView) findViewById(R.id.btnDecrease);
        btnIncrease = (ImageView) findViewById(R.id.btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener mListener) {
        this.mListener = mListener;
    }

    public void setMinAmount(int minAmount) {
        if (minAmount < 1) {
            minAmount = 1;
        }
        // The new minimum is not applied to the value already shown; it is enforced on the next
        // text change.
        this.minNum = minAmount;
    }

    public void setAmount(int amount) {
        if (amount < 1) {
            amount = 1;
        }
        this.amount = amount;
        // Only values below 1 are raised here; setText then runs afterTextChanged, which enforces
        // the bounds. For example, with a minimum of 5, setAmount(2) shows "2", and the watcher
        // rewrites it to "5".
        etAmount.setText(Integer.toString(amount));
    }

    public void setMaxNum(int num) {
        maxNum = num;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int oldAmount = amount;
        if (id == R.id.btnDecrease) {
            // The decrease button does nothing at the minimum and shows no toast.
            if (amount > minNum) {
                amount--;
                // setText also runs afterTextChanged, which reports the new value to the listener.
                etAmount.setText(amount + "");
            }
        } else if (id == R.id.btnIncrease) {
            if (amount < maxNum) {
                amount++;
                etAmount.setText(amount + "");
            } else {
                showToast();
            }
        }
        etAmount.clearFocus();
        // A changed amount has already been reported by the text watcher, so the listener is
        // called here only when the click left the amount unchanged because a bound was reached.
        if (mListener != null && amount == oldAmount) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is ignored, so amount keeps its last value while the field is blank.
        if (!s.toString().isEmpty()) {
            try {
                amount = Integer.valueOf(s.toString());
            } catch (NumberFormatException e) {
                // Text that will not parse as an int, such as a number too large for int, is
                // treated as larger than any maximum, so it is reset to the maximum below.
                amount = Integer.MAX_VALUE;
            }
            if (amount < minNum) {
                String minNumStr = Integer.toString(minNum);
                etAmount.setText(minNumStr);
                etAmount.setSelection(minNumStr.length());
            } else if (amount > maxNum) {
                // With a maximum of 100, typing "150" shows the toast and sets the text to "100".
                // That setText runs this method again, which sets amount to 100 and reports it.
                showToast();
                String num = Integer.toString(maxNum);
                etAmount.setText(num);
                etAmount.setSelection(num.length());
            } else {
                if (mListener != null) {
                    mListener.onAmountChange(this, amount);
                }
            }
        }
    }

    //提示单次最大数量
    private void showToast() {
        ToastUtil.showMessage(context, String.format(context.getString(R.string.yb_prizes_single_count_max_format), maxNum), 1);
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

}
