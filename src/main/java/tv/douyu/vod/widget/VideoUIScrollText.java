package tv.douyu.vod.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;

/**
 * One broadcast line of the video player that scrolls across the screen at speed pixels per
 * second. Once its tail has passed a quarter of the screen it asks the listener for the next line
 * (nextRunView); at the end it leaves its parent. A click opens the room or link it carries.
 */
public class VideoUIScrollText extends TextView implements View.OnClickListener {

    public interface OnCallBackListener {
        /** Starts the next queued line; false when none is left. */
        boolean nextRunView();

        void OnClickRoomIdView(String roomId);

        void OnClickUrlView(String url);

        /** Takes a line that has scrolled out off the layer. */
        void removeCurrentView(VideoUIScrollText view);

        /** A line has finished; the host shows the next one or hides itself. */
        void stopScroll();
    }

    private int speed = 150;
    private int needAddWidth;
    private int width;
    private SpannableStringBuilder text;
    private LPBroadcastInfo info;
    private OnCallBackListener listener;
    private ObjectAnimator animator;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.nextRunView();
            }
        }
    };
    private final Runnable remove = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.removeCurrentView(VideoUIScrollText.this);
                listener.stopScroll();
            } else if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(VideoUIScrollText.this);
            }
        }
    };

    public VideoUIScrollText(Context context) {
        super(context);
        setLines(1);
        setTextSize(12);
        setTextColor(Color.parseColor("#81511c"));
        setOnClickListener(this);
    }

    public void setSpeed(int speed) {
        this.speed = speed <= 0 ? 150 : speed;
    }

    public void setNeedAddWidth(int needAddWidth) {
        this.needAddWidth = needAddWidth;
    }

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    public void initView(LPBroadcastInfo info) {
        this.info = info;
        if (info != null) {
            text = info.getSpannableText();
            if (text != null) {
                setText(text);
            }
            info.bindView(getContext(), this);
        }
    }

    public void startScroll(int startPos) {
        if (text != null) {
            width = (int) getPaint().measureText(text.toString()) + DYDensityUtils.dip2px(20.0F);
        }
        int moveDis = width + startPos + needAddWidth;
        animator = ObjectAnimator.ofFloat(this, "translationX", startPos, -width - needAddWidth);
        animator.setDuration(moveDis * 1000L / speed);
        animator.setInterpolator(new LinearInterpolator());
        int quarter = getResources().getDisplayMetrics().widthPixels / 4;
        postDelayed(advance, (width + quarter) * 1000L / speed);
        postDelayed(remove, moveDis * 1000L / speed);
        animator.start();
    }

    public void clearALlState() {
        clearAnimation();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        removeCallbacks(advance);
        removeCallbacks(remove);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearALlState();
    }

    @Override
    public void onClick(View v) {
        if (listener == null || info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getRoomId())) {
            listener.OnClickRoomIdView(info.getRoomId());
        } else if (!TextUtils.isEmpty(info.getUrl())) {
            listener.OnClickUrlView(info.getUrl());
        }
    }
}
