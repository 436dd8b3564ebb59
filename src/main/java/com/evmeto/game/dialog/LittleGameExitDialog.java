/*
 * Builds a confirm dialog for quitting a little game. OK dismisses it and then calls the
 * activity's leaveGame; Cancel has no listener and only closes the dialog, as AlertDialog buttons
 * do by themselves.
 */
package com.evmeto.game.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evmeto.game.R;
import com.evmeto.game.views.little.LittleGameActivity;

/**
 * Asks whether to leave the running 1v1 game; confirming leaves it.
 */
public class LittleGameExitDialog {
    private final AlertDialog dialog;

    public LittleGameExitDialog(final LittleGameActivity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.little_game_leave)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Closed before leaveGame runs, so the dialog is already gone when the
                        // activity acts on leaving.
                        d.dismiss();
                        activity.leaveGame();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
