/*
 * Builds the anchor's music dialog in code: a line with the current song name from QQmusicManager,
 * and a button that opens the QQ music app or, when it has no launch intent, the install guide.
 * Either way the dialog closes after the tap.
 */
package tv.douyu.qqmusic.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.qqmusic.util.QQmusicManager;
import tv.douyu.qqmusic.util.QQmusicUtil;

/**
 * The anchor's music panel: the song now playing, and the way into the QQ music app, where songs
 * are picked for the room (they come back through the download service).
 */
public class QQmusicDialogFragment extends DialogFragment {
    static final String ARG_LANDSCAPE = "landscape";

    /**
     * The flag is put in the arguments before show, while the fragment is not yet added.
     */
    public void showDialog(FragmentManager manager, String tag, boolean landscape) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_LANDSCAPE, landscape);
        setArguments(args);
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView song = new TextView(getActivity());
        String name = QQmusicManager.getInstance().getSongName();
        // A null or empty name shows as blank text.
        song.setText(TextUtils.isEmpty(name) ? "" : name);
        root.addView(song);
        Button open = new Button(getActivity());
        open.setText("QQ音乐");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(QQmusicUtil.QQ_MUSIC_PACKAGE);
                // getLaunchIntentForPackage gives null when the package isn't installed or has no
                // launcher entry, so the install guide is shown instead.
                if (intent == null) {
                    QQmusicUtil.guideInstall(getActivity());
                } else {
                    startActivity(intent);
                }
                // The dialog closes whether the app opened or the guide was shown.
                dismiss();
            }
        });
        root.addView(open);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(root);
        return dialog;
    }
}
