/*
 * Shows a one-tap start-live button with a tip image that can pop up after a delay.
 * checkAndShowTip asks FastLiveHelper whether the prompt is due and, if so, posts a message that
 * reveals the tip 3000 ms later. The handler then raises the stored show count and last-show time
 * in AppConfigManager. Tapping the tip hides it, and tapping the start button hides it and calls
 * the Listener. Detaching the view, or setting it GONE, removes the pending message, so a hidden
 * view never pops the tip.
 */
package tv.douyu.liveplayer.widget;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dy.live.common.AppConfigManager;

import tv.douyu.misc.helper.FastLiveHelper;

/**
 * 一键开播
 *
 */
public class LPFastStartLiveView extends LinearLayout {

    private static final int MSG_SHOW_TIP = 1;

    private ImageView tipView;

    private ImageView startView;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the tip
     * is shown on that thread; it appears only if nothing removed the message during the delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_SHOW_TIP) {
                tipView.setVisibility(VISIBLE);
                //显示提示，记录当前显示次数和时间
                int tipTimes = AppConfigManager.getInstance().getFastLiveTipShowTimes();
                // Count and timestamp are written when the tip actually appears, not when it is
                // scheduled, so a cancelled tip is never recorded.
                AppConfigManager.getInstance().setFastLiveTipShowTimes(tipTimes + 1);
                AppConfigManager.getInstance().setFastLiveViewTipLastShow(System.currentTimeMillis());

            }
        }
    };

    private Listener listener;

    public LPFastStartLiveView(Context context) {
        this(context, null);
    }

    public LPFastStartLiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LPFastStartLiveView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lp_layout_fast_start_live, this);

        tipView = (ImageView) findViewById(R.id.imgTip);
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(GONE);
            }
        });

        startView = (ImageView) findViewById(R.id.imgStart);
        startView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(GONE);
                if (listener != null) {
                    listener.onStartClick();
                }
            }
        });
    }

    public void checkAndShowTip() {
        if (FastLiveHelper.shouldShowPrompt()) {
            // Calling this twice queues two messages, and each one raises the show count by one
            // when it fires.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_TIP), 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(MSG_SHOW_TIP);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == GONE) {
            //view被隐藏时就不应该再显示提示气泡了
            handler.removeMessages(MSG_SHOW_TIP);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        /**
         * 当点击开播时，回调此方法
         */
        void onStartClick();
    }
}
