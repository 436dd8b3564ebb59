/*
 * Shows a two-item list dialog; a tap turns the item index into the sex code and passes it to a
 * match presenter set beforehand with setmLittleMatchPresenter.
 */
package com.evmeto.game.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evmeto.game.presenter.LittleMatchPresenter;

/**
 * Asks a user whose sex is not set to choose one before matching (1 male, 2 female) and sends the
 * choice with the match presenter.
 */
public class LittleSetSexDialog {
    private final AlertDialog dialog;
    private LittleMatchPresenter mLittleMatchPresenter;

    public LittleSetSexDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (mLittleMatchPresenter != null) {
                            // Index 0 (男) becomes 1 and index 1 (女) becomes 2; with no presenter
                            // set the choice is dropped, and the list closes on the tap either
                            // way.
                            mLittleMatchPresenter.setUserSex(which + 1);
                        }
                    }
                })
                .create();
    }

    public void setmLittleMatchPresenter(LittleMatchPresenter presenter) {
        mLittleMatchPresenter = presenter;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
