/*
 * Shows a centered, dimmed instruction popup whose only actions are two close buttons, one meant
 * for portrait and one for landscape. onCreate sets up the window, reads the orientation once,
 * inflates a single layout, and then picks which close button is visible.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evmeto.message.R;

public class McYuwanRewardDialog extends AlertDialog implements View.OnClickListener{
    private Context mContext;
    /**
     * Captured in init from the current orientation. It stays fixed for the life of the dialog.
     */
    private boolean mIsVertical = true;
    private ImageView mRewardClose,mRewardHoriClose;//横竖屏的关闭按钮
    public McYuwanRewardDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public McYuwanRewardDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public McYuwanRewardDialog(@NonNull Context context) {
        // Applies the FullDialog style.
        this(context, R.style.FullDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initListener();
    }
    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.dimAmount = 0.4f;
        window.setAttributes(layoutParams);
        mIsVertical = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_reward_instruct_root, null);
        setContentView(view);
        mRewardClose = view.findViewById(R.id.yuwan_reward_instruc_close);
        mRewardHoriClose = view.findViewById(R.id.yuwan_reward_close_h);

        // In landscape the portrait close button is hidden and the horizontal one shown. In
        // portrait both keep the visibility the layout gives them.
        if (!mIsVertical){
            mRewardClose.setVisibility(View.GONE);
            mRewardHoriClose.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // Both buttons get the listener whatever their visibility, and either one dismisses the
        // dialog.
        mRewardClose.setOnClickListener(this);
        mRewardHoriClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yuwan_reward_instruc_close){
            dismiss();
        }else if (id == R.id.yuwan_reward_close_h){
            dismiss();
        }
    }
}
