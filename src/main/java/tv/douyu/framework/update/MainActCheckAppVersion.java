/*
 * Limits the optional update dialog shown from this activity to once per calendar day, keeping the
 * last display time under "update_dialog_show_time" through SpHelper. An open dialog always blocks
 * it, while a forced update or no stored time always allows it. When the dialog is skipped because
 * it was already shown today, the listener gets notifyData as if the app were up to date.
 */
package tv.douyu.framework.update;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.evmeto.lib.utils.DYDateUtils;

import tv.douyu.misc.helper.SpHelper;

public class MainActCheckAppVersion extends CheckAppVersion {

    /**
     * Created lazily by whichever of the two methods runs first.
     */
    private SpHelper spHelper;

    public MainActCheckAppVersion(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected boolean canShowUpdateDialog() {
        boolean canShow;
        if (isUpdateDialogShowing()) {
            canShow = false;
        } else if (forceUpdate) {
            canShow = true;
        } else {
            if (spHelper == null) {
                spHelper = new SpHelper();
            }
            long now = System.currentTimeMillis();
            long showTime = spHelper.getLong("update_dialog_show_time", -1L);
            if (showTime != -1L) {
                // the optional update dialog is shown at most once a day
                if (DYDateUtils.isSameDay(now, showTime) && listener != null) {
                    listener.notifyData();
                }
                // With a stored time earlier the same day the result is false; with any time on an
                // earlier day it is true.
                canShow = !DYDateUtils.isSameDay(now, showTime);
            } else {
                canShow = true;
            }
        }

        return canShow;
    }

    @Override
    protected void onDialogShown() {
        if (spHelper == null) {
            spHelper = new SpHelper();
        }
        spHelper.putLong("update_dialog_show_time", System.currentTimeMillis());
    }
}
