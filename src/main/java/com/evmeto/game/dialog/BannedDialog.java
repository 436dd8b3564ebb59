package com.evmeto.game.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.utils.Util;

/**
 * Tells a banned user for how many days and until when (seconds since the epoch) the account is
 * banned; confirming closes all game screens.
 */
public class BannedDialog {
    private final AlertDialog dialog;

    public BannedDialog(Activity activity, int forbidDays, long unforbidTime) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(String.format(activity.getString(R.string.game_banned_reason), forbidDays, Util.stampToDate(String.valueOf(unforbidTime))))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        GameApplication.getInstance().finishAllActivity();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
