/*
 * A full-screen exit confirmation for the Porchinki screen. Yes dismisses the dialog and finishes
 * the host activity; no, a back press or a touch outside only dismisses it.
 */
package com.evmeto.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.game.R;
import com.evmeto.game.utils.SystemUtil;
import com.evmeto.game.views.singleGame.PorchinkiActivity;

public class PorchinkiExitDialog extends BaseDialog {

    private Context mContext;
    private TextView mIvYes;
    private TextView mIvNo;

    /**
     * The context is cast to PorchinkiActivity when yes is tapped, so it must be that activity.
     */
    public PorchinkiExitDialog(@NonNull Context context) {
        super(context, R.style.RoleDialog);
        mContext = context;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_dialog_porchinki_exit, null);
        int width = SystemUtil.getScreenWidth(mContext);
        int height = SystemUtil.getScreenHeight(mContext);
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        // Unlike the result dialog, back and outside touches close it, which leaves the game
        // running.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mIvYes = (TextView) findViewById(R.id.game_porchinki_exit_yes);
        mIvNo = (TextView) findViewById(R.id.game_porchinki_exit_no);
    }

    private void initListener(){
        mIvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog window goes away before its host activity
                // finishes.
                dismiss();
                ((PorchinkiActivity) mContext).finish();
            }
        });

        mIvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
