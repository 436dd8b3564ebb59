/*
 * Places and captures the lyric box and checks for the music app. getLyricLayoutParams turns a
 * mode code and a position code into a size in dp and a corner of a RelativeLayout. getLandMapping
 * and getPortraitMapping snapshot the laid-out lyric view into a MappingBean that carries the
 * screen size for that orientation. isQQMusicInstalled and guideInstall look up the app's package
 * and open its store page. Every method is static and no state is kept.
 */
package tv.douyu.qqmusic.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmeto.lib.base.DYEnvConfig;

import live.bean.MappingBean;

/**
 * QQ music in the room: where the lyric box sits (position "1" top-left, "2" bottom-left, "3"
 * top-right, "4" bottom-right, else top-left; mode "1" is the small one-line box), the lyric box as
 * a mapping the stream draws, and the QQ music app itself.
 */
public class QQmusicUtil {
    /**
     * One package name serves both the install check and the store link.
     */
    public static final String QQ_MUSIC_PACKAGE = "com.tencent.qqmusic";
    /**
     * QQmusicManager.isSimpleMode compares against this same code, so both classes read the room's
     * mode setting the same way.
     */
    static final String SIMPLE_MODE = "1";

    /**
     * Rounds to the nearest pixel: 30 dp at density 2.75 is 82.5, plus 0.5 gives 83.
     */
    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static RelativeLayout.LayoutParams getLyricLayoutParams(Context context, String mode, String position, boolean landscape) {
        boolean simple = TextUtils.equals(SIMPLE_MODE, mode);
        // Sizes in dp are 131x24 for simple landscape, 198x48 for full landscape, 188x24 for
        // simple portrait and 260x48 for full portrait.
        int width = landscape ? (simple ? 131 : 198) : (simple ? 188 : 260);
        int height = simple ? 24 : 48;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(context, width), dp(context, height));
        // Only "3" and "4" go right and only "2" and "4" go to the bottom; null or any other code
        // lands top-left.
        boolean right = TextUtils.equals("3", position) || TextUtils.equals("4", position);
        boolean bottom = TextUtils.equals("2", position) || TextUtils.equals("4", position);
        params.addRule(right ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
        // A right-side box is kept 30 dp off the right edge with no top margin. A left-side box
        // gets 8 dp from the top instead, even when it is aligned to the bottom.
        if (right) {
            params.setMargins(0, 0, dp(context, 30), 0);
        } else {
            params.setMargins(0, dp(context, 8), 0, 0);
        }
        return params;
    }

    /** The viewer's lyric box: portrait, top-left, simple or full. */
    public static RelativeLayout.LayoutParams getLyricLayoutParams(Context context, boolean simpleMode) {
        // A null position places the box top-left, and a null mode gives the full-size box.
        return getLyricLayoutParams(context, simpleMode ? SIMPLE_MODE : null, null, false);
    }

    public static MappingBean getLandMapping(Context context, View lyricView) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // Taking the max and min of the display sides gives the landscape width and height
        // whatever the current orientation, so 1080x2340 becomes 2340x1080.
        return mapping(lyricView, Math.max(m.widthPixels, m.heightPixels), Math.min(m.widthPixels, m.heightPixels));
    }

    public static MappingBean getPortraitMapping(Context context, View lyricView) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return mapping(lyricView, Math.min(m.widthPixels, m.heightPixels), Math.max(m.widthPixels, m.heightPixels));
    }

    /** The view drawn into a bitmap, at its place on the screen of the given size; null before it is laid out. */
    static MappingBean mapping(View view, int screenWidth, int screenHeight) {
        // A view that is not laid out yet has zero size and createBitmap would throw on it, so
        // callers must handle the null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] location = new int[2];
        // The position is in screen pixels, while the width and height passed alongside it are the
        // screen size for the chosen orientation.
        view.getLocationOnScreen(location);
        return new MappingBean(location[0], location[1], view.getWidth(), view.getHeight(), screenWidth, screenHeight, bitmap);
    }

    public static boolean isQQMusicInstalled() {
        Context context = DYEnvConfig.application;
        // Without the application context there is no package manager to ask, so the app counts as
        // not installed.
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(QQ_MUSIC_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the store page of QQ music. */
    public static void guideInstall(FragmentActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + QQ_MUSIC_PACKAGE));
        // The call is skipped quietly when no app handles market links, because startActivity
        // would otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
