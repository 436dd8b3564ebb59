/*
 * A floating badge with a single live icon. A tap that reaches onFloatClick on that icon is
 * reported to the optional Callback, which the controller maps to onHome. The icon uses this view
 * as its touch listener, so taps go through the base class touch handling rather than a click
 * listener.
 */
package com.dy.live.widgets.float_view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class VoiceLiveFloatView extends FloatBaseView {
    @Nullable
    private Callback mCallback;

    public VoiceLiveFloatView(Context context) {
        this(context, null);
    }

    public VoiceLiveFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLiveFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.float_view_voice_live, this);
        findViewById(R.id.iv_float_living).setOnTouchListener(this);
    }

    @Override
    void onHandleMessage(Message msg) {

    }

    @Override
    void onFloatClick(View v) {
        if (v.getId() == R.id.iv_float_living) {
            if (mCallback != null) {
                mCallback.onLiveClick();
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onLiveClick();
    }
}
