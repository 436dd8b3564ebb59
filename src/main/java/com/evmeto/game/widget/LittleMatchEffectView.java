/*
 * addTask reposts itself every 600 ms while running is true, and each run calls showOne. showOne
 * adds a circular avatar at a random spot, fades it in and out, and then removes it. cancelEffect
 * clears running, drops the queued task and removes every avatar. All of this runs through post on
 * the view's thread.
 */
package com.evmeto.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * While matching, avatars of possible opponents pop up at random places and fade out, one every
 * 600 ms, taking the avatar urls in turn, until cancelEffect.
 */
public class LittleMatchEffectView extends FrameLayout {
    private static final long INTERVAL = 600;
    private final List<String> avatarUrls = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Grows with each avatar shown; showOne wraps it with a modulo over the url count.
     */
    private int next;
    /**
     * Guards both restarting in addEffectView and the task's own reposting.
     */
    private boolean running;
    private final Runnable addTask = new Runnable() {
        @Override
        public void run() {
            // Re-checked so that a run already dequeued after cancelEffect neither shows an avatar
            // nor reposts.
            if (running) {
                showOne();
                postDelayed(this, INTERVAL);
            }
        }
    };

    public LittleMatchEffectView(Context context) {
        this(context, null);
    }

    public LittleMatchEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmAvatarUrls(List<String> urls) {
        avatarUrls.clear();
        if (urls != null) {
            avatarUrls.addAll(urls);
        }
        // The next cycle starts again from the first url.
        next = 0;
    }

    /** Starts the pop-ups; does nothing without avatars or when already running. */
    public void addEffectView() {
        if (running || avatarUrls.isEmpty()) {
            return;
        }
        running = true;
        // Posted rather than run directly, so the first avatar is added on the next pass of the
        // message loop and then one follows every INTERVAL.
        post(addTask);
    }

    public void cancelEffect() {
        running = false;
        removeCallbacks(addTask);
        // Also removes avatars that are still fading.
        removeAllViews();
    }

    private void showOne() {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        final SimpleDraweeView avatar = new SimpleDraweeView(getContext());
        avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        // With 3 urls the calls use 0, 1, 2, 0, 1 and so on.
        avatar.setImageURI(avatarUrls.get(next++ % avatarUrls.size()));
        LayoutParams params = new LayoutParams(size, size);
        // nextInt needs a positive bound, so a view narrower than the avatar or not yet laid out
        // gives margin 0; width 480 with size 144 gives 0 to 335.
        params.leftMargin = random.nextInt(Math.max(1, getWidth() - size));
        params.topMargin = random.nextInt(Math.max(1, getHeight() - size));
        addView(avatar, params);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(INTERVAL);
        // One reverse repeat means a 600 ms fade in and then a 600 ms fade out, 1200 ms in all, so
        // about two avatars are visible at a time.
        fade.setRepeatMode(Animation.REVERSE);
        fade.setRepeatCount(1);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is deferred to the next loop pass instead of happening inside the
                // animation callback, which runs while the view tree is being drawn.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(avatar);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        avatar.startAnimation(fade);
    }
}
