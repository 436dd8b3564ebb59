/*
 * Shows the anchor a room-violation banner with a chronometer counting how long the violation has
 * lasted. active starts the timer from the bean's timestamps and marks the view active; deactive
 * keeps it visible with the timer running for five seconds, then a delayed reset stops it and
 * hides the view. reset stops and zeroes the chronometer only when the view is not active, and
 * hides it in every case. Tapping the icon during the post-deactive window hides it early.
 */
package com.dy.live.danmu.action.impl;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.dy.live.danmu.action.IRoomIllegalView;

/**
 * 描述:主播端房间违规
 */

public class AnchorRoomIllegalView extends RelativeLayout implements IRoomIllegalView {
    private static final long DELAY_HIDE_MS = 5000;
    private Chronometer timer;
    private ImageView illegalIcon;
    private boolean isActive = false;

    public AnchorRoomIllegalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AnchorRoomIllegalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context mContext) {

        // The layout is chosen once, at construction, from the current orientation.
        LayoutInflater.from(mContext).inflate(DYWindowUtils.isLandscape()?R.layout.layout_irregularity :  R.layout.layout_irregularity_port, this);
        timer = (Chronometer) findViewById(R.id.tv_timer);
        illegalIcon = (ImageView) findViewById(R.id.iv_illegal);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts hidden until active or deactive is called.
        setVisibility(GONE);
        illegalIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible, inactive state left by deactive can be dismissed by a tap;
                // while active, the tap does nothing.
                if (getVisibility() == VISIBLE && !isActive) {
                    reset();
                }
            }
        });
    }

    @Override
    public void active(Object args) {
        // reset runs while isActive still holds the old value, so a timer that was inactive is
        // stopped and zeroed before it restarts.
        reset();
        isActive = true;
        setVisibility(VISIBLE);
        if (args != null && args instanceof RoomIllegalNotifyBean && timer != null) {
            RoomIllegalNotifyBean bean = (RoomIllegalNotifyBean) args;
            long now = DYNumberUtils.parseLong(bean.getNow());
            long timestamp = DYNumberUtils.parseLong(bean.getTimestamp());
            // Values are treated as seconds. Example: now 1000 and timestamp 940 give 60, so the
            // base is set 60000 ms in the past and the chronometer shows 01:00 and counts on.
            long costSeconds = now - timestamp;
            timer.setBase(SystemClock.elapsedRealtime() - costSeconds * 1000);
            timer.start();
        }
    }

    @Override
    public void deactive() {
        // Called while still active, reset skips stopping the timer, so it keeps running through
        // the five-second window; the delayed reset then sees isActive false and stops it.
        reset();
        isActive = false;
        setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, DELAY_HIDE_MS);
    }

    @Override
    public void reset() {
        // Whether the timer stops depends on the flag as it was before it is cleared below.
        if (!isActive) {
            timer.stop();
            timer.setBase(SystemClock.elapsedRealtime());
        }
        isActive = false;
        setVisibility(GONE);
    }

    @Override
    public boolean isIllegalStatus() {
        return isActive;
    }
}
