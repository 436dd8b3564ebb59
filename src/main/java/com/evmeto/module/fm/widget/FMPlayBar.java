/*
 * Keeps a bottom bar in step with the shared FmPlayerManager. While the bar is attached to a
 * window, a registered player listener calls refresh on every callback, and refresh reads the
 * current show and play state back from the manager. The bar is visible only when there is a
 * current show and the player is not stopped. showStateListener hears only of actual flips in that
 * visibility. Tapping the switch toggles playback and refreshes at once.
 */
package com.evmeto.module.fm.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.listener.AbsFmPlayerListener;
import com.evmeto.module.fm.player.manager.FmPlayerManager;

/**
 * Bar at the bottom of the FM pages with the show that plays and a play / pause switch. It shows
 * only while the player has a show; every change of that is reported to IShowStateListener.
 */
public class FMPlayBar extends LinearLayout {

    private final TextView titleView;
    private final TextView toggleView;
    private IShowStateListener showStateListener;

    /**
     * Every callback ignores its arguments and re-reads the manager, so neither the order nor the
     * payload of the events matters.
     */
    private final AbsFmPlayerListener playerListener = new AbsFmPlayerListener() {
        @Override
        public void onChange(FmMusic music) {
            refresh();
        }

        @Override
        public void onPlayerStart(FmMusic music) {
            refresh();
        }

        @Override
        public void onPlayerPause() {
            refresh();
        }

        @Override
        public void onPlayerRelease() {
            refresh();
        }

        @Override
        public void onCompletion() {
            refresh();
        }
    };

    public FMPlayBar(Context context) {
        this(context, null);
    }

    public FMPlayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        toggleView = new TextView(context);
        toggleView.setPadding(pad, 0, 0, 0);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshing right after the toggle changes the symbol without waiting for a
                // player callback.
                FmPlayerManager.getInstance().togglePlay(getContext());
                refresh();
            }
        });
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This first refresh runs before any showStateListener can be set, so a listener set later
        // is not told of the starting visibility.
        refresh();
    }

    public void setShowStateListener(IShowStateListener listener) {
        showStateListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FmPlayerManager.getInstance().addPlayerListener(playerListener);
        // Refreshing on attach picks up changes made while the bar was detached and its listener
        // unregistered.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        FmPlayerManager.getInstance().removePlayerListener(playerListener);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        FmPlayerManager manager = FmPlayerManager.getInstance();
        FmMusic music = manager.getCurrentMusic();
        boolean show = music != null && !manager.isStopped();
        if (music != null) {
            titleView.setText(music.getShowName());
        }
        toggleView.setText(manager.isPlaying() ? "❚❚" : "▶");
        int visibility = show ? VISIBLE : GONE;
        // Comparing with the current visibility keeps the listener quiet on refreshes that change
        // nothing. For example, a pause after a start leaves the bar VISIBLE and fires nothing.
        if (getVisibility() != visibility) {
            setVisibility(visibility);
            if (showStateListener != null) {
                showStateListener.onShowStateChanged(show);
            }
        }
    }

    public interface IShowStateListener {
        void onShowStateChanged(boolean show);
    }
}
