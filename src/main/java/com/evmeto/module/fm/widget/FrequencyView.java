package com.evmeto.module.fm.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import tv.douyu.view.view.AudioFrequencyView;

/** The animated bars shown on the FM row that is playing (start / stop the animation). */
public class FrequencyView extends AudioFrequencyView {

    public FrequencyView(Context context) {
        super(context);
    }

    public FrequencyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
