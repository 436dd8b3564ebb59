/*
 * When notifications are disabled, shows a dialog that opens this app's system settings page, at
 * most three times. The number of dialogs shown and the last time one was shown persist through
 * ShardPreUtils, and shouldShowTips advances both each time it returns true.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.evmeto.live.common.utils.ShardPreUtils;

import tv.douyu.view.dialog.FunctionDialog;

public class SysMessPermissionManager {

    public static final String LAST_DATE_KEY = "message_permission_tips_last_date";
    public static final String COUNT_KEY = "message_permission_tips_count";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Notification state is checked first, so the counters stay unchanged while notifications are
     * enabled.
     */
    public static void showPermissionTipsIfNeeded(Context context) {
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!enabled) {
            if (shouldShowTips()) {
                showPermissionDialog(context);
            }
        }
    }

    /**
     * Count 0 shows at once; count 1 needs more than 3 days since the last dialog; count 2 needs
     * more than 7 days; 3 or more never shows. For example, with the first dialog on day 0, a call
     * on day 4 shows the second, and the third needs a call after day 11.
     */
    private static boolean shouldShowTips() {

        // 首次立即弹，之后间隔3天、7天各弹一次，最多三次
        long currentTime = System.currentTimeMillis();
        // lastTipsDate only matters once the count is 1 or more, by which time case 0 has stored
        // it.
        long lastTipsDate = ShardPreUtils.getInstance().getLong(LAST_DATE_KEY);
        int tipsCount = ShardPreUtils.getInstance().getInt(COUNT_KEY, 0);
        switch (tipsCount) {
            case 0:
                ShardPreUtils.getInstance().putLong(LAST_DATE_KEY, currentTime);
                ShardPreUtils.getInstance().putInt(COUNT_KEY, 1);
                return true;
            case 1:
                if ((currentTime - lastTipsDate) > 3 * ONE_DAY_MILLIS) {
                    ShardPreUtils.getInstance().putLong(LAST_DATE_KEY, currentTime);
                    ShardPreUtils.getInstance().putInt(COUNT_KEY, 2);
                    return true;
                }
                break;
            case 2:
                if ((currentTime - lastTipsDate) > 7 * ONE_DAY_MILLIS) {
                    ShardPreUtils.getInstance().putLong(LAST_DATE_KEY, currentTime);
                    ShardPreUtils.getInstance().putInt(COUNT_KEY, 3);
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Both buttons dismiss the dialog, only the positive one opens settings, and touching outside
     * does not cancel it.
     */
    public static void showPermissionDialog(final Context context) {
        final FunctionDialog dialog = new FunctionDialog(context);
        dialog.setTitle(context.getString(R.string.gt_permission_title));
        dialog.setMessage(context.getString(R.string.gt_permission_tips));
        dialog.setNegativeText(context.getString(R.string.gt_permission_cancel));
        dialog.setPositiveText(context.getString(R.string.gt_permission_ok));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setEventCallBack(new FunctionDialog.EventCallBack() {
            @Override
            public void onPositive() {
                openAppSettings(context);
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name targets its own details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
