package tv.douyu.view.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short notice bar at the top of a container view of the activity (found by id), which goes
 * away after a moment; without that container the notice is a toast.
 */
public class NiftyNotification {
    private static final long SHOW_MS = 2000;
    private static final NiftyNotification INSTANCE = new NiftyNotification();

    public static NiftyNotification getInstance() {
        return INSTANCE;
    }

    /** config is unused (the default style). */
    public void show(Activity activity, String message, int containerId, Object config) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View container = activity.findViewById(containerId);
        if (!(container instanceof ViewGroup)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }
        final ViewGroup group = (ViewGroup) container;
        final TextView bar = new TextView(activity);
        bar.setText(message);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.argb(0xcc, 0xff, 0x55, 0x00));
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        group.addView(bar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                group.removeView(bar);
            }
        }, SHOW_MS);
    }
}
