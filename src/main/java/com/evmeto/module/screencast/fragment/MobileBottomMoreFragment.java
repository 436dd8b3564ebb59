/*
 * Shows a two-item list dialog and reports the picked item to a listener set by the caller. The
 * first entry maps to recording and the second to casting, and every click dismisses the sheet.
 */
package com.evmeto.module.screencast.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The "more" sheet of the mobile room's bottom bar: record a clip, or cast to a screen.
 */
public class MobileBottomMoreFragment extends DialogFragment {

    public interface MoreItemClickListener {
        void onRecordClick();

        void onScreenCastClick();
    }

    /**
     * These values are the positions of the entries in the list built in onCreateDialog and must
     * follow that order.
     */
    static final int ITEM_RECORD = 0;
    static final int ITEM_SCREEN_CAST = 1;

    private MoreItemClickListener moreItemClickListener;

    public void setMoreItemClickListener(MoreItemClickListener listener) {
        this.moreItemClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The item array order fixes the click index: the entry at position 0 gives ITEM_RECORD
        // and the one at position 1 gives ITEM_SCREEN_CAST.
        return new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{"录像", "投屏"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onItemClick(which);
                    }
                })
                .create();
    }

    void onItemClick(int which) {
        // Without a listener, or with any other index, a click just closes the sheet.
        if (moreItemClickListener != null) {
            if (which == ITEM_RECORD) {
                moreItemClickListener.onRecordClick();
            } else if (which == ITEM_SCREEN_CAST) {
                moreItemClickListener.onScreenCastClick();
            }
        }
        // Dismissing while allowing state loss avoids an IllegalStateException if the activity has
        // already saved its state.
        dismissAllowingStateLoss();
    }
}
