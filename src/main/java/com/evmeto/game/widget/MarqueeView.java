/*
 * Shows a rotating list of HTML text lines one at a time, like a ticker. refreshData replaces the
 * list. startMarquee sizes the view to the current line, plays the slide-in animation and, when it
 * ends, moves on to the next line by calling itself. destroyView removes the listener so this
 * chain stops.
 */
package com.evmeto.game.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.game.R;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends TextView {

    /**
     * Position of the next line to show; startMarquee wraps it back to 0 once it passes the end of
     * the list.
     */
    private int index = 0;

    private List<String> mContents = new ArrayList<>();

    public MarqueeView(Context context) {
        super(context);
        initAnimation();
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }


    /**
     * Copies the queue's elements, so later changes to the queue do not reach the view until
     * refreshData is called again.
     */
    public void refreshData(LimitQueue<String> contents) {
        mContents.clear();
        mContents.addAll(contents);
    }

    private void initAnimation() {
    }

    public void startMarquee() {
        // With an empty list nothing is shown and the animation chain is not started.
        if (mContents != null && mContents.size() != 0) {
            if(index>= mContents.size())
            {
                index=0;
            }
            String content = mContents.get(index);
            TextPaint paint = new TextPaint();
            // The width is measured at a fixed 16sp, converted using scaledDensity, on the plain
            // text left after Html.fromHtml, so markup tags do not add width.
            float textSize = 16;
            paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
            float textWidth =paint.measureText(Html.fromHtml(content).toString());
            // The cast requires the parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.width = (int) textWidth;
            setLayoutParams(layoutParams);
            setText(Html.fromHtml(content));
            Animation marqueeSlideIn = AnimationUtils.loadAnimation(getContext(), R.anim.game_marquee_slide_in);
            marqueeSlideIn.setInterpolator(new LinearInterpolator());
            marqueeSlideIn.setRepeatMode(Animation.RESTART);
            startAnimation(marqueeSlideIn);
            marqueeSlideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Moving to the next line inside onAnimationEnd keeps exactly one animation
                    // running at a time, with the index wrapping when it reaches the end.
                    index++;
                    startMarquee();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    public boolean isFocused() {
        // Always reports focus, so the view behaves as focused whether or not it really holds
        // focus.
        return true;
    }

    public void destroyView() {
        Animation animation = getAnimation();
        if (animation != null) {
            // Removing the listener first stops onAnimationEnd from restarting the marquee when
            // clearAnimation ends the current animation.
            animation.setAnimationListener(null);
        }
        clearAnimation();
    }


}
