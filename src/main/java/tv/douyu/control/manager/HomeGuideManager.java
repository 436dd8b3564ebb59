/*
 * Shows a one-time full-screen guide dialog over an activity, tracked by an AppConfig flag. The
 * flag is set only in the tap handler on the guide's root view, so a guide closed any other way
 * shows again on the next call.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import tv.douyu.misc.config.AppConfig;

public class HomeGuideManager {

    /**
     * Returns true only when the dialog was shown. It returns false for a null activity or when
     * the flag is already set.
     */
    public boolean showGuide(Activity activity, HomeGuideStateListener listener) {
        if (activity == null) return false;
        boolean isShowLocal = AppConfig.getInstance().isFlagSet(AppConfig.GuideType.NEW_HOME_40_GUIDE_KEY);
        if (!isShowLocal) {
            View layout = activity.getLayoutInflater().inflate(R.layout.guide_new_home_40, null);
            final Dialog dialog = new Dialog(activity, R.style.home_menu_dialog);
            // MATCH_PARENT both ways, so the guide fills the window.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The dim-behind flag is added but with a dim amount of 0, so the window behind the
            // guide is not darkened.
            attributes.dimAmount = 0f;
            window.setAttributes(attributes);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Sizes the dialog window itself to MATCH_PARENT (-1) in both directions, not just its
            // content.
            window.setLayout(-1, -1);

            View rootView = layout.findViewById(R.id.root_view_fl);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, then the flag is saved, then the listener is
                    // notified, so the listener sees the flag already set.
                    dialog.dismiss();
                    AppConfig.getInstance().setFlagTrue(AppConfig.GuideType.NEW_HOME_40_GUIDE_KEY);
                    if (listener != null) listener.onDismissed();
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    public interface HomeGuideStateListener {
        void onDismissed();
    }
}
