package com.dy.live.widgets.voicebg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dy.live.bean.AudioBgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音直播背景: keeps the backgrounds the room has offered (each one set through setCurrentBg(AudioBgBean),
 * the current one last), lets the anchor pick one in a list dialog (showBgChooser(Activity)) and hands the
 * pick to the Callback.
 */
public class VoiceLiveBgController {

    public interface Callback {
        /** The anchor picked this background. */
        void onBgSelected(AudioBgBean audioBgBean);
    }

    private final Callback callback;
    private final List<AudioBgBean> backgrounds = new ArrayList<>();
    private AudioBgBean current;
    private AlertDialog dialog;

    /** activity: the pre-live screen; the chooser is shown on the activity handed to showBgChooser(Activity). */
    public VoiceLiveBgController(Activity activity, Callback callback) {
        this.callback = callback;
    }

    /** The background now shown; it joins the list offered by the chooser. */
    public void setCurrentBg(AudioBgBean bean) {
        if (bean == null) {
            return;
        }
        current = bean;
        for (AudioBgBean known : backgrounds) {
            if (known.getId() != null && known.getId().equals(bean.getId())) {
                current = known;
                return;
            }
        }
        backgrounds.add(bean);
    }

    /** Shows the chooser on the given activity. */
    public void showBgChooser(Activity host) {
        if (backgrounds.isEmpty() || host.isFinishing()) {
            return;
        }
        String[] names = new String[backgrounds.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            AudioBgBean bean = backgrounds.get(i);
            names[i] = bean.getId();
            if (bean == current) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(host)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        callback.onBgSelected(backgrounds.get(which));
                    }
                })
                .show();
    }

    /** Releases the chooser (the screen is closing). */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
