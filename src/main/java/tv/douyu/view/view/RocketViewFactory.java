/*
 * Every message becomes a white one-line TextView on a translucent black background. add places it
 * in the activity's content frame and records it in shown, and remove takes it out of both. A
 * rocket slides linearly across the screen width for ROCKET_MS and is removed when its animation
 * ends; a bubble is removed after BUBBLE_MS. The released flag makes add refuse new views, so
 * release stops later messages while clear leaves the factory usable.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's flying messages over the whole page: the rocket broadcast crosses the top once, and
 * bubbles (prop and gift hints) show for a while at the top or the bottom. clear takes all down;
 * after release nothing more is shown.
 */
public class RocketViewFactory {
    static final long BUBBLE_MS = 3000;
    static final long ROCKET_MS = 6000;
    private final Activity activity;
    private final List<View> shown = new ArrayList<View>();
    /** 1: portrait (vertical room); other values: landscape. */
    private int screenType;
    private boolean released;

    public RocketViewFactory(Activity activity) {
        this.activity = activity;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void showRocket(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        final TextView view = createText(content);
        if (!add(view, Gravity.TOP)) {
            return;
        }
        int width = activity.getWindow().getDecorView().getWidth();
        // The text slides from one screen width right of its place to one width left of it. With a
        // width of 1080 it moves from x + 1080 to x − 1080 over 6 s, entering at the right edge
        // and leaving past the left. If the decor view is not laid out yet, the width is 0 and the
        // text stays still for the whole duration.
        Animation animation = new TranslateAnimation(width, -width, 0, 0);
        animation.setDuration(ROCKET_MS);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside onAnimationEnd, so the view is taken
                // out after the current callback has returned.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        remove(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    public void showBubble(String message, String extra) {
        showBubble(message, extra, false);
    }

    /** top: at the top of the page; else at the bottom. The extra text follows the message. */
    public void showBubble(String message, String extra, boolean top) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Example: "A" with extra "B" gives "A B"; an empty extra gives just "A".
        final TextView view = createText(TextUtils.isEmpty(extra) ? message : message + " " + extra);
        if (add(view, top ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
            // The removal is scheduled only when the view was really added, so nothing is queued
            // for a refused one.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    remove(view);
                }
            }, BUBBLE_MS);
        }
    }

    public void clear() {
        // Iterates over a copy because remove changes shown.
        for (View view : new ArrayList<View>(shown)) {
            remove(view);
        }
    }

    public void release() {
        released = true;
        clear();
    }

    private TextView createText(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        // 0x66000000 is black with alpha 0x66 (102 of 255), so the page shows through.
        view.setBackgroundColor(0x66000000);
        view.setTextSize(screenType == 1 ? 12 : 14);
        return view;
    }

    private boolean add(View view, int gravity) {
        // Checked on every add, so no view is added after release or to a finishing activity.
        // Callers check the result and skip their timers and animations when it is false.
        if (released || activity.isFinishing()) {
            return false;
        }
        // The activity's content frame, so messages float over the whole page.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        shown.add(view);
        return true;
    }

    private void remove(View view) {
        shown.remove(view);
        // The parent check lets a view that is already detached simply be dropped from the list.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
