/*
 * Shows a caller-given message with one acknowledge button. newInstance stores the message in the
 * fragment arguments so that it survives the fragment being re-created.
 */
package tv.douyu.enjoyplay.energytask.v3;

import android.os.Bundle;

/**
 * An energy-task dialog that only tells its message.
 */
public class EnergyMessageDialog extends EnergyBaseDialog {

    private static final String KEY_MESSAGE = "message";

    public static EnergyMessageDialog newInstance(CharSequence message) {
        EnergyMessageDialog dialog = new EnergyMessageDialog();
        Bundle args = new Bundle();
        args.putCharSequence(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected CharSequence getMessage() {
        // With no arguments the message is empty; arguments without the key give null, which a
        // TextView also shows as empty.
        return getArguments() == null ? "" : getArguments().getCharSequence(KEY_MESSAGE);
    }

    @Override
    protected CharSequence getActionText() {
        return "知道了";
    }
}
