package com.evmeto.module.rn.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.module.rn.DYReactActivity;
import com.evmeto.module.rn.R;
import com.evmeto.module.rn.common.DYRnViewType;

/**
 * Opens RN pages in a DYReactActivity. The page goes in the intent's REACT_BUNDLE as "screen"
 * (module.page) with "type" REACT_ROOT, plus the caller's arguments.
 */
public class DYRnActivityHelper {

    /**
     * Opens the screen (module.page) with its props given as JSON text under "props". Named apart
     * from openRnPage, so a call with an activity, a module and a page still opens module.page.
     */
    public static void openRnScreen(Activity activity, String screenName, String props) {
        Bundle bundle = new Bundle();
        bundle.putString("props", props);
        start(activity, buildIntent(activity, screenName, bundle), -1);
    }

    public static void openRnPage(Context context, String module, String page) {
        openRnPage(context, module, page, null);
    }

    public static void openRnPage(Context context, String module, String page, Bundle args) {
        start(context, buildIntent(context, module + "." + page, args), -1);
    }

    /** The result comes back to the activity's onActivityResult under requestCode. */
    public static void openRnPageForResult(Activity activity, int requestCode, String module, String page) {
        start(activity, buildIntent(activity, module + "." + page, null), requestCode);
    }

    private static Intent buildIntent(Context context, String screen, Bundle args) {
        Bundle reactBundle = args == null ? new Bundle() : new Bundle(args);
        reactBundle.putString("screen", screen);
        reactBundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        Intent intent = new Intent(context, DYReactActivity.class);
        intent.putExtra("REACT_BUNDLE", reactBundle);
        return intent;
    }

    private static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
