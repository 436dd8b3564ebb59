/*
 * Builds a small DialogFragment entirely in code. Subclasses supply the message and, optionally, a
 * button label and its action through the three hooks, and onCreateView reads the message and
 * label each time it builds the view.
 */
package tv.douyu.enjoyplay.energytask.v3;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

/**
 * A small energy-task dialog: its message and, when getActionText gives one, a button that runs
 * onAction and closes the dialog.
 */
public abstract class EnergyBaseDialog extends DialogFragment {

    protected abstract CharSequence getMessage();

    /**
     * The default returns null, which leaves the dialog without a button.
     */
    protected CharSequence getActionText() {
        return null;
    }

    /**
     * Runs on the button click before dismissal is requested, so work here still sees the fragment
     * as it was shown; does nothing by default.
     */
    protected void onAction() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // A padding of 16 passed through DYDensityUtils.dip2px, applied on all four sides.
        int padding = DYDensityUtils.dip2px(16);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(getActivity());
        message.setText(getMessage());
        root.addView(message);
        CharSequence actionText = getActionText();
        // The label is read once per view creation, and a null label means no button is added at
        // all.
        if (actionText != null) {
            Button action = new Button(getActivity());
            action.setText(actionText);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction();
                    // dismissAllowingStateLoss does not throw when the activity has already saved
                    // its state, as a plain dismiss would.
                    dismissAllowingStateLoss();
                }
            });
            root.addView(action);
        }
        return root;
    }
}
