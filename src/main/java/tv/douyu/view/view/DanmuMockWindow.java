/*
 * Adds one small text button to the window manager as a system overlay and keeps it in a static
 * field; later calls do nothing while it exists. Without overlay permission a call only opens the
 * settings screen, and the caller must call again once permission is granted. A tap starts the
 * mock server screen in a new task. A long press removes the button and clears the field, so the
 * next call can add it again.
 */
package tv.douyu.view.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import tv.douyu.view.activity.debug.DanmuMockServerActivity;

/**
 * Debug floating button over the live room (API 23+): a tap opens DanmuMockServerActivity, where
 * the danmu connection is pointed at a mock host. Without the overlay permission the system
 * settings page for it is opened instead. One window at a time.
 */
@TargetApi(Build.VERSION_CODES.M)
public class DanmuMockWindow {
    /**
     * The overlay view now shown, or null. It is the only guard against adding a second button,
     * and only the long press resets it.
     */
    private static View window;

    public static void startWindow(final Activity activity) {
        // API 23 is required because canDrawOverlays and the overlay setup below exist only from
        // that level.
        if (activity == null || window != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!Settings.canDrawOverlays(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            return;
        }
        final WindowManager windowManager = (WindowManager) activity.getApplicationContext()
                .getSystemService(Activity.WINDOW_SERVICE);
        // The view is created from the application context, and the listeners below capture only
        // the window manager. The button therefore keeps no reference to the activity, which it
        // may outlive.
        TextView button = new TextView(activity.getApplicationContext());
        button.setText("Mock");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99000000);
        button.setPadding(20, 10, 20, 10);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DanmuMockServerActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because v.getContext() here is the application
                // context, not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                windowManager.removeView(v);
                window = null;
                return true;
            }
        });
        // From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE sends key input and focus to the window below, so the button does not
        // take the live room's input.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        // With gravity TOP|END, y = 200 places the button 200 pixels below the top edge, at the
        // right side.
        params.y = 200;
        windowManager.addView(button, params);
        window = button;
    }
}
