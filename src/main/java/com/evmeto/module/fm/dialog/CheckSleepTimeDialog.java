/*
 * Keeps the timer choice and its pending runnable in static fields, posted on a main-thread
 * Handler. This lets the timer outlive the dialog, and a later dialog opens with the current
 * choice checked. Picking an item calls setTimer, which cancels any pending runnable before
 * scheduling a new one. When the runnable fires, it resets the choice to off and pauses through
 * togglePlay, but only if the player is playing.
 */
package com.evmeto.module.fm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.module.fm.player.manager.FmPlayerManager;

/**
 * Sleep timer of the FM player: off, 15, 30, 45 or 60 minutes. When the time is up a playing
 * show is paused. One timer runs at a time; a new choice replaces it.
 */
public class CheckSleepTimeDialog {
    /**
     * Indexes match LABELS, and index 0 means off.
     */
    static final int[] MINUTES = {0, 15, 30, 45, 60};
    private static final String[] LABELS = {"关闭", "15分钟", "30分钟", "45分钟", "60分钟"};

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static int sChecked;
    private static Runnable sPending;

    private final Context context;

    public CheckSleepTimeDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(LABELS, sChecked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The runnable keeps the application context, so the dialog's activity is
                        // not held for up to an hour.
                        setTimer(context.getApplicationContext(), which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    static void setTimer(final Context appContext, int index) {
        if (sPending != null) {
            HANDLER.removeCallbacks(sPending);
            sPending = null;
        }
        sChecked = index < 0 || index >= MINUTES.length ? 0 : index;
        if (sChecked == 0) {
            return;
        }
        sPending = new Runnable() {
            @Override
            public void run() {
                sPending = null;
                sChecked = 0;
                if (FmPlayerManager.getInstance().isPlaying()) {
                    FmPlayerManager.getInstance().togglePlay(appContext);
                }
            }
        };
        // For example, index 2 waits 30 × 60000 = 1,800,000 ms.
        HANDLER.postDelayed(sPending, MINUTES[sChecked] * 60_000L);
    }
}
