/*
 * Shows a full-screen, undimmed dialog that plays a petal frame animation and closes itself after
 * a fixed delay. show starts the frame view with a factory that decodes one drawable per requested
 * index, then posts a delayed dismiss message to a main-looper handler. handleMessage dismisses on
 * that message if the dialog is still showing. dismiss and window detachment both stop the
 * animation and drop the pending message, so no stale dismiss fires later.
 */
package tv.douyu.business.lovefight;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import tv.douyu.view.view.FrameAnimTextureView;
import tv.douyu.view.view.IFrameAnim;

/**
 * 花瓣动画Dialog
 */

public class LoveFightEffectDialog extends Dialog implements Handler.Callback {

    //发送的消息--关闭Dialog
    private static final int MSG_DISMISS = 11;
    //Dialog显示时长
    private static final long DISMISS_DELAY_MS = 4200;
    //花瓣帧
    private int[] petalResIds = new int[]{
            R.drawable.love_fight_petal_01,
            R.drawable.love_fight_petal_02,
            R.drawable.love_fight_petal_03,
            R.drawable.love_fight_petal_04,
            R.drawable.love_fight_petal_05,
            R.drawable.love_fight_petal_06,
            R.drawable.love_fight_petal_07,
            R.drawable.love_fight_petal_08,
            R.drawable.love_fight_petal_09,
            R.drawable.love_fight_petal_10,
            R.drawable.love_fight_petal_11,
            R.drawable.love_fight_petal_12,
            R.drawable.love_fight_petal_13,
            R.drawable.love_fight_petal_14
    };
    private FrameAnimTextureView effectView;
    private Handler handler;
    /**
     * With 14 frames at 150 ms, one pass takes 2100 ms, so the 4200 ms display covers two passes.
     */
    private static final int FRAME_TIME_MS = 150;

    /**
     * Window attributes and content are set here, so show needs no further setup.
     */
    public LoveFightEffectDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public LoveFightEffectDialog(Context context) {
        this(context, R.style.FullScreenDialog);
    }

    private void initView() {
        // The handler runs on the main looper with this dialog as its callback, so the delayed
        // dismiss runs on the UI thread whichever thread calls show.
        handler = new Handler(Looper.getMainLooper(), this);

        getWindow().getAttributes().windowAnimations = R.style.Animation_FullScreenToastDialog;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.0f);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_love_fight_effect, null);

        effectView = (FrameAnimTextureView) contentView.findViewById(R.id.fat_effect);
        effectView.setFrameTime(FRAME_TIME_MS);
        effectView.setRepeat(-1);

        setContentView(contentView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DISMISS:
                if (isShowing()) {
                    dismiss();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage also run after this callback.
        return false;
    }

    @Override
    public void show() {
        super.show();

        effectView.startAnimation(new IFrameAnim.FrameFactory() {
            @Override
            public Bitmap createFrame(int index) {
                // Each frame is decoded from resources when requested; index must lie within 0 to
                // 13.
                int resId = petalResIds[index];
                return BitmapFactory.decodeResource(getContext().getResources(), resId);
            }

            @Override
            public int getFrameCount() {
                return petalResIds.length;
            }
        });
        handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY_MS);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        effectView.stopAnimation();
        // Removing the message keeps an early manual dismiss from being followed by a late timed
        // one.
        handler.removeMessages(MSG_DISMISS);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        effectView.stopAnimation();
        handler.removeMessages(MSG_DISMISS);
    }
}
