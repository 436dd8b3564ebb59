/*
 * Shows the result of a Porchinki round as a full-screen dialog and passes the two button choices
 * back to the hosting activity. The constructor stores the consume and earn amounts and the enough
 * flag, then builds the views and attaches the listeners. The flag picks which of two containers
 * is shown, and both get the same formatted earn and consume text. A click posts a message to a
 * Handler created with the dialog, and the handler dismisses the dialog and then reloads or
 * finishes the PorchinkiActivity, so the context passed in must be that activity.
 */
package com.evmeto.game.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.game.R;
import com.evmeto.game.utils.SystemUtil;
import com.evmeto.game.views.singleGame.PorchinkiActivity;

public class PorchinkiResultDialog extends BaseDialog {

    private Context mContext;
    private TextView mTvScore;
    private TextView mTvScoreNo;
    private TextView mTvExit;
    private TextView mTvReplay;
    private LinearLayout mLlEnough;
    private LinearLayout mLlNoEnough;

    private int mConsume;
    private int mEarn;
    private int mScore;
    private boolean mEnough;

    public PorchinkiResultDialog(@NonNull Context context, int consume, int earn, boolean enough) {
        super(context, R.style.RoleDialog);
        mContext = context;
        mConsume = consume;
        mEarn = earn;
        mEnough = enough;
        // initView must run before initListener, because the listeners are attached to text views
        // that initView looks up.
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_dialog_porchinki_result, null);
        int width = SystemUtil.getScreenWidth(mContext);
        int height = SystemUtil.getScreenHeight(mContext);
        // The content view is given the full screen width and height from SystemUtil instead of
        // wrapping its content.
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mTvScore = (TextView)findViewById(R.id.porchinki_result_score);
        mTvScoreNo = (TextView)findViewById(R.id.porchinki_result_score_no);
        mTvExit = (TextView)findViewById(R.id.porchinki_result_exit);
        mTvReplay = (TextView)findViewById(R.id.porchinki_result_replay);
        mLlEnough = (LinearLayout)findViewById(R.id.porchiniki_result_enough);
        mLlNoEnough = (LinearLayout)findViewById(R.id.porchiniki_result_not_enough);

        // Only one of the two containers is visible, and the other is set to GONE. The format
        // string gets earn first and consume second in both branches.
        if(mEnough){
            mLlEnough.setVisibility(View.VISIBLE);
            mLlNoEnough.setVisibility(View.GONE);
            mTvScore.setText(String.format(mContext.getString(R.string.game_single_porchinki_result), mEarn, mConsume));
        } else {
            mLlNoEnough.setVisibility(View.VISIBLE);
            mLlEnough.setVisibility(View.GONE);
            mTvScoreNo.setText(String.format(mContext.getString(R.string.game_single_porchinki_result), mEarn, mConsume));
        }
    }

    private void initListener() {

        // Exit posts what = 1 and replay posts what = 0, and the handler below maps these codes to
        // actions.
        mTvExit.setOnClickListener(l -> {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        });

        mTvReplay.setOnClickListener(l -> {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        });
    }

    /**
     * The Handler is built while the dialog is constructed, so it is bound to the looper of the
     * thread that created the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each branch dismisses before it calls the activity. The cast throws
                    // ClassCastException if the dialog was built with a context that is not a
                    // PorchinkiActivity.
                    dismiss();
                    ((PorchinkiActivity)mContext).reLoad();
                    break;
                case 1:
                    dismiss();
                    ((PorchinkiActivity)mContext).finish();
                    break;
            }
        }
    };
}
