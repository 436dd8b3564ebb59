/*
 * Builds a bottom-anchored wheel-picker dialog that offers one single-choice entry followed by "at
 * most N" entries, and reports the chosen entry to a listener. onCreate first styles the window
 * and then inflates the layout and fills the wheel. The wheel's change listener keeps
 * mCurOptionPos current, and the confirm button passes that position to the callback before
 * closing. setOptionNumber must be called before the dialog is first shown, since the option list
 * is built only once, in onCreate.
 */
package com.evmeto.yuba.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.yuba.R;
import com.evmeto.yuba.widget.wheelview.OnWheelChangedListener;
import com.evmeto.yuba.widget.wheelview.WheelView;
import com.evmeto.yuba.widget.wheelview.adapter.ArrayWheelAdapter;

public class DialogOptionSelector extends AlertDialog implements View.OnClickListener {

    private WheelView mWheelOption;
    /**
     * Number of wheel entries; it never drops below 1, so index 0 of mOptions always exists.
     */
    private int mOptionNumber = 1;
    private String[] mOptions;

    /**
     * Zero-based wheel position. It starts at 0 to match setCurrentItem(0) and changes only when
     * the wheel reports a change.
     */
    private int mCurOptionPos;
    private OnOptionChangeListener mOptionChangeListener;

    public DialogOptionSelector(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
    }

    public void setOptionNumber(int number) {
        // A value of 1 or less is ignored and the previous count is kept.
        if (number > 1) {
            this.mOptionNumber = number;
        }
    }

    private void initView() {
        View mPopView = View.inflate(getContext(), R.layout.yb_view_popup_choice_selector, null);
        mWheelOption = (WheelView) mPopView.findViewById(R.id.yb_popup_choice);

        initWheelView();

        // All three views route to onClick, which tells them apart by id.
        mPopView.findViewById(R.id.yb_popup_container).setOnClickListener(this);
        mPopView.findViewById(R.id.yb_popup_timer_cancel).setOnClickListener(this);
        mPopView.findViewById(R.id.yb_popup_timer_tv_select).setOnClickListener(this);
        setContentView(mPopView);
    }

    private void initParams() {
        Window window = getWindow();
        // getWindow can return null, and then the dialog keeps its default placement and width.
        if (window != null) {
            window.setTitle("");
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_lottery_bottom);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
    }

    private void initWheelView() {
        mOptions = new String[mOptionNumber];
        mOptions[0] = "单选";
        // Entry i shows the limit i + 1, so with mOptionNumber 3 the entries are the single-choice
        // label, then limits 2 and 3.
        for (int i = 1; i < mOptionNumber; i++) {
            mOptions[i] = String.format("最多选%s项", i + 1);
        }

        mWheelOption.setViewAdapter(createAdapter(mOptions));
        mWheelOption.setCyclic(false);
        mWheelOption.setCurrentItem(0);
        mWheelOption.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCurOptionPos = newValue;
            }
        });
    }

    private ArrayWheelAdapter<String> createAdapter(String[] arr) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                getContext(), arr);
        adapter.setTextSize(19);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yb_popup_container) {
            if (isShowing()) {
                cancel();
            }
        } else if (id == R.id.yb_popup_timer_tv_select) {
            if (mOptionChangeListener != null) {
                // The reported option is a 1-based count: wheel position 2 gives option 3 together
                // with the label mOptions[2].
                mOptionChangeListener.onOptionChange(mCurOptionPos + 1, mOptions[mCurOptionPos]);
            }
            if (isShowing()) {
                cancel();
            }
        } else if (id == R.id.yb_popup_timer_cancel) {
            if (isShowing()) {
                cancel();
            }
        }
    }

    public void setOnOptionChangeListener(OnOptionChangeListener listener){
        this.mOptionChangeListener = listener;
    }

    public interface OnOptionChangeListener{
        void onOptionChange(int option, String optionDes);
    }
}
