/*
 * Shows a fast live start button with a delayed tip bubble. checkAndShowTip schedules the tip
 * three seconds later when FastLiveHelper allows it, and the handler then shows it and records a
 * higher show count and the current time in AppConfigManager. Tapping the tip or the start button
 * hides the tip, and the start button also notifies the optional listener. Detaching or setting
 * GONE drops a pending tip.
 */
package tv.douyu.view.view;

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

public class FastStartLiveView extends LinearLayout {
    private static final int MSG_SHOW_TIP = 1;
    private ImageView tipImage;
    private ImageView startImage;
    private Listener listener;

    /**
     * 开播提示的handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The count and timestamp are written only when the tip actually appears, not when it
            // is scheduled, so a cancelled message counts nothing.
            if (msg.what == FastStartLiveView.MSG_SHOW_TIP) {
                tipImage.setVisibility(VISIBLE);

                int times = AppConfigManager.getInstance().getFastLiveTipShowTimes();
                times++;
                AppConfigManager.getInstance().setFastLiveTipShowTimes(times);

                AppConfigManager.getInstance().setFastLiveViewTipLastShow(System.currentTimeMillis());
            }
        }
    };

    public FastStartLiveView(Context context) {
        this(context, null);

    }

    public FastStartLiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastStartLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Children are looked up right after inflating into this view.
        inflate(context, R.layout.layout_fast_start_live, this);

        tipImage = (ImageView) findViewById(R.id.imgTip);
        tipImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipImage.setVisibility(GONE);
            }
        });

        startImage = (ImageView) findViewById(R.id.imgStart);
        startImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipImage.setVisibility(GONE);
                if (listener != null) {
                    listener.onStartClicked();
                }
            }
        });
    }

    public void checkAndShowTip() {
        if (FastLiveHelper.shouldShowPrompt()) {
            // Each call queues another message, so repeated calls can show the tip and raise the
            // count more than once.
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
        // Only GONE cancels the pending tip; INVISIBLE leaves it queued.
        if (visibility == GONE) {
            handler.removeMessages(MSG_SHOW_TIP);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onStartClicked();
    }
}
