/*
 * Both public methods build a TextView, larger for an emoticon and smaller and white for words,
 * and hand it to flow. flow places the view at the avatar in this overlay's coordinates, moves it
 * up by twice the avatar's height while it fades over 1500 ms, then removes it. Each call adds its
 * own view, so several can rise at once.
 */
package com.evmeto.game.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay of a 1v1 game on which emoticons and chat words rise from a player's avatar and fade
 * out (left: the user, right: the opponent).
 */
public class ChatFlowView extends FrameLayout {
    private static final long DURATION = 1500;

    public ChatFlowView(Context context) {
        this(context, null);
    }

    public ChatFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation(String emojiName, View avatar, boolean left) {
        TextView view = new TextView(getContext());
        view.setText(emojiName);
        view.setTextSize(32);
        flow(view, avatar, left);
    }

    public void startMsgAnimation(View avatar, boolean left, String words) {
        TextView view = new TextView(getContext());
        view.setText(words);
        view.setTextSize(14);
        view.setTextColor(Color.WHITE);
        // Limits a message to half the overlay's width; before layout the width is 0, so the limit
        // is 0 too.
        view.setMaxWidth(getWidth() / 2);
        flow(view, avatar, left);
    }

    private void flow(final TextView view, View avatar, boolean left) {
        int[] avatarPos = new int[2];
        int[] ownPos = new int[2];
        // Subtracting the two window positions gives the avatar's place inside this overlay, e.g.
        // avatar x 300 and overlay x 20 give leftMargin 280 on the left, plus half the avatar's
        // width on the right.
        avatar.getLocationInWindow(avatarPos);
        getLocationInWindow(ownPos);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = avatarPos[0] - ownPos[0] + (left ? 0 : avatar.getWidth() / 2);
        // Clamped to 0 so text never starts above the overlay's top edge.
        params.topMargin = Math.max(0, avatarPos[1] - ownPos[1]);
        addView(view, params);
        // A negative translation moves the text up: a 100 px avatar makes it rise 200 px as alpha
        // goes to 0.
        view.animate().translationY(-avatar.getHeight() * 2f).alpha(0f).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removed in the end action so finished texts do not pile up in the
                        // overlay.
                        removeView(view);
                    }
                }).start();
    }
}
