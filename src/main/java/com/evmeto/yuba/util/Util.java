package com.evmeto.yuba.util;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Process;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Small helpers shared by the community screens: number parsing, text clean-up, emoji checks,
 * units and process names.
 */
public class Util {

    /**
     * Parses a decimal int; null, blank or malformed text gives 0.
     */
    public static int parseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when the text holds a character outside the Basic Multilingual Plane (a surrogate pair,
     * as emoji are) or a symbol from the emoji blocks of the BMP.
     */
    public static boolean includeEmoji(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isSurrogate(c)) {
                return true;
            }
            if ((c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF) || c == 0x200D || c == 0xFE0F) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops leading and trailing blanks and line breaks, and folds each run of line breaks (with
     * the blanks around them) into one line break. Null stays null.
     */
    public static String trimBlankEnterCharacter(String s) {
        if (s == null) {
            return null;
        }
        return s.replaceAll("[ \\t\\u3000]*(\\r?\\n)+[ \\t\\u3000\\r\\n]*", "\n").trim();
    }

    /**
     * Normalises the line breaks of text to be sent: "\r\n" and "\r" become "\n".
     */
    public static String replaceWrap(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\r\n", "\n").replace('\r', '\n');
    }

    /**
     * OkHttp accepts only printable ASCII in header values; other characters are left out.
     */
    public static String getOKHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\t' || (c >= 0x20 && c < 0x7f)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The name of the calling process, from the activity manager or else /proc; "" when unknown.
     */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        return info.processName == null ? "" : info.processName;
                    }
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String name = reader.readLine();
            return name == null ? "" : name.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Below API 23 no permission dialog exists, so the camera is opened once to see if it works.
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Shows the user level: the level's badge drawable "yb_lv_N" when the app has one, and the view
     * is hidden for a level below 1.
     */
    public static void setLevel(Context context, ImageView view, int level, boolean small) {
        setLevelImage(context, view, level, small ? "yb_lv_small_" : "yb_lv_");
    }

    public static void setAnchorLevel(Context context, ImageView view, int level) {
        setLevelImage(context, view, level, "yb_anchor_lv_");
    }

    private static void setLevelImage(Context context, ImageView view, int level, String prefix) {
        if (view == null) {
            return;
        }
        int id = level < 1 ? 0 : context.getResources().getIdentifier(prefix + level, "drawable", context.getPackageName());
        if (id == 0) {
            view.setVisibility(android.view.View.GONE);
        } else {
            view.setVisibility(android.view.View.VISIBLE);
            view.setImageResource(id);
        }
    }

    static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
