/*
 * Creates Snackbars from a string resource and applies the app's background, text and action
 * colors. The three shorter factories fill in DEFAULT_DURATION and the -1 "no action" text id. All
 * of them end in makeSnackBarWithActionText, which resolves the message, attaches the action when
 * one is given and passes the result through applyTheme.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import douyu.dlna.R;

public class SnackBarUtil {

    /**
     * Passed to Snackbar.make as a custom duration in milliseconds, so the bar stays for three
     * seconds.
     */
    public static final int DEFAULT_DURATION = 3000;

    private SnackBarUtil() {
    }

    public static Snackbar makeSnackBar(View parent, int message) {
        return makeSnackBarWithDuration(parent, message, DEFAULT_DURATION);
    }

    public static Snackbar makeSnackBarWithDuration(View parent, int message, int duration) {
        return makeSnackBarWithActionText(parent, message, duration, -1, null);
    }

    public static Snackbar makeSnackBarWithAction(View parent, int message, int action_text, View.OnClickListener action) {
        return makeSnackBarWithActionText(parent, message, DEFAULT_DURATION, action_text, action);
    }

    public static Snackbar makeSnackBarWithActionText(View parent, int message, int duration, int action_text, View.OnClickListener action) {
        final String msg = parent.getResources().getString(message);
        Snackbar snackbar = Snackbar.make(parent, msg, duration);
        // -1 marks "no action text"; an action is attached only when both a text id and a listener
        // are given.
        if (action_text != -1 && action != null) {
            snackbar.setAction(action_text, action);
        }
        return applyTheme(snackbar);
    }

    private static Snackbar applyTheme(Snackbar snackbar) {
        Context context = snackbar.getView().getContext();
        View snackbarView = snackbar.getView();
        if (snackbarView != null) {
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_background_color));

            // The message view is looked up by the snackbar_text id; if it is not found, the text
            // keeps its default color.
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);

            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(context, air.tv.douyu.comics.R.color.fc_08));
            }
        }
        // The action color is set on the Snackbar itself, so it applies even when the lookup above
        // finds no text view.
        snackbar.setActionTextColor(ContextCompat.getColor(context, air.tv.douyu.comics.R.color.fc_09));

        return snackbar;
    }


}
