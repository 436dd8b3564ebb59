/*
 * Builds a dialog with two 0..100 seek bars for the microphone and music volumes held by the
 * shared QQmusicManager. Each bar starts from the manager's current float volume and writes every
 * change straight back through the matching setter, which also forwards it to the recorder when
 * one is attached. The fragment itself keeps no volume state.
 */
package tv.douyu.qqmusic.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import tv.douyu.qqmusic.util.QQmusicManager;

/** The anchor sets the microphone and the music volume (0..100) that the recorder mixes. */
public class QQmusicVolumeFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        final QQmusicManager manager = QQmusicManager.getInstance();
        addBar(root, "人声", manager.getMicVolume(), true);
        addBar(root, "伴奏", manager.getMusicVolume(), false);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(root);
        return dialog;
    }

    /**
     * mic chooses which manager setter the bar drives; the first bar is built with true and the
     * second with false.
     */
    private void addBar(LinearLayout root, String label, float volume, final boolean mic) {
        TextView title = new TextView(getActivity());
        title.setText(label);
        root.addView(title);
        SeekBar bar = new SeekBar(getActivity());
        bar.setMax(100);
        // A volume of 1.0 is full scale: 0.75 becomes progress 75, and the cast truncates, so
        // 0.759 also gives 75.
        bar.setProgress((int) (volume * 100));
        // The listener is attached after setProgress, so the starting value is not written back to
        // the manager.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so every progress change reaches the manager; progress
                // 40 is stored as 0.4f.
                if (mic) {
                    QQmusicManager.getInstance().setMicVolume(progress / 100f);
                } else {
                    QQmusicManager.getInstance().setMusicVolume(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
    }
}
