/*
 * Reads device facts from Build, Locale, sysfs and system services through the shared app context,
 * and changes an activity window's brightness and full-screen state. The private helpers app, tel
 * and wifi return null when the context or a service is missing. Most public getters turn that
 * null, or a caught exception, into "", 0 or -1. Brightness is read and written on the window's
 * 0..1 scale, and the system's 0..255 setting is converted when the window follows the system.
 */
package com.evmeto.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Device facts (model, system, ids, network, screen) and screen brightness. Values that need a permission
 * the app lacks come back empty ("" or null), never as an exception.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DYDeviceUtils {

    private static Context app() {
        return DYLibUtilsConfig.getAppContext();
    }

    // Null when the app context is unset; each caller checks for it.
    private static TelephonyManager tel() {
        Context c = app();
        return c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // A missing context or WifiManager and any caught exception all give null, which the wifi
    // getters turn into "".
    private static WifiInfo wifi() {
        try {
            Context c = app();
            // The service is fetched from the application context, not from the stored context
            // itself.
            WifiManager wm = c == null ? null : (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- system ----

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getOsVersionCode() {
        // The same value as getSdkInt.
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /** The device as "brand model", sent with requests. */
    public static String getDeviceInfo() {
        // Brand and model joined by one space, e.g. "acme" and "X1" give "acme X1"; when both are
        // empty the result is a single space.
        return getDeviceBrand() + " " + getDeviceModel();
    }

    /** Screen size in pixels as "width*height". */
    public static String getDeviceResolution() {
        Context c = app();
        if (c == null) {
            return "";
        }
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        // Pixel sizes from the current display metrics, e.g. "1080*2340"; "" when the app context
        // is unset.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Status bar can be coloured (KitKat and later). */
    public static boolean shouldTintStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Devices whose hardware decoder is not to be used. */
    public static boolean isSoftDecodeOnly() {
        // JELLY_BEAN_MR2 is API 18, so only API 17 and lower report true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isAppInstalled(String packageName) {
        Context c = app();
        // A missing context or a null name is false without a lookup; an unknown package ends in
        // the catch.
        if (c == null || packageName == null) {
            return false;
        }
        try {
            c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** EMUI version of a Huawei system (ro.build.version.emui), empty elsewhere. */
    public static String getEmuiVersion() {
        try {
            // SystemProperties is reached by reflection. Its two-argument get returns the second
            // argument when the key is unset, so a system without the key gives "".
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Object v = sp.getMethod("get", String.class, String.class).invoke(null, "ro.build.version.emui", "");
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- ids ----

    public static String getImei() {
        try {
            TelephonyManager tm = tel();
            // A null from getDeviceId is passed through as is, so the result can be null as well
            // as "".
            return tm == null ? "" : tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi() {
        try {
            TelephonyManager tm = tel();
            // As with getImei, a null subscriber id is returned unchanged.
            return tm == null ? "" : tm.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    /** A stable id of the device: the IMEI, else ANDROID_ID. */
    public static String getDeviceId() {
        String imei = getImei();
        // An empty or null IMEI (no phone service, no permission, or a caught exception) falls
        // through to ANDROID_ID; if both are missing the result is "".
        if (imei != null && imei.length() > 0) {
            return imei;
        }
        Context c = app();
        String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the wlan0 interface is read; if it is absent, or has no hardware address,
                // the result is "".
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two upper-case hex digits, with negative bytes shown
                    // unsigned, e.g. (byte) -86 gives "AA". Bytes are joined by colons.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    // ---- device report (DotUtil) ----

    /** Baseband version. */
    public static String getBasebandVersion() {
        String r = Build.getRadioVersion();
        return r == null ? "" : r;
    }

    /** SSIDs of the last wifi scan, comma separated. */
    public static String getWifiScanList() {
        try {
            Context ctx = app();
            // A missing context, manager or scan list ends in the catch and gives "".
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> list = wm.getScanResults();
            StringBuilder sb = new StringBuilder();
            for (ScanResult s : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                // SSIDs are joined as given, so duplicates from several access points stay in the
                // list.
                sb.append(s.SSID);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Current wifi SSID. */
    public static String getWifiSsid() {
        WifiInfo w = wifi();
        // The SSID is returned as the system reports it, which can include surrounding quotes.
        return w == null || w.getSSID() == null ? "" : w.getSSID();
    }

    /** Current wifi BSSID. */
    public static String getWifiBssid() {
        WifiInfo w = wifi();
        return w == null || w.getBSSID() == null ? "" : w.getBSSID();
    }

    /** SIM serial (ICCID). */
    public static String getSimSerialNumber() {
        try {
            TelephonyManager tm = tel();
            // A null serial is returned unchanged; only a caught exception or a missing
            // TelephonyManager gives "".
            return tm == null ? "" : tm.getSimSerialNumber();
        } catch (Exception e) {
            return "";
        }
    }

    /** Network operator name. */
    public static String getOperatorName() {
        TelephonyManager tm = tel();
        // There is no try here; a null TelephonyManager or a null operator name gives "".
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    /** Phone number of the SIM. */
    public static String getPhoneNumber() {
        try {
            TelephonyManager tm = tel();
            String n = tm == null ? null : tm.getLine1Number();
            return n == null ? "" : n;
        } catch (Exception e) {
            return "";
        }
    }

    /** Number of CPU cores. */
    public static int getCpuCoreCount() {
        // The count is what the runtime reports as available to it.
        return Runtime.getRuntime().availableProcessors();
    }

    /** Total memory in bytes. */
    public static long getTotalMemory() {
        Context c = app();
        if (c == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills totalMem in place; the method returns 0 when the app context is
        // unset.
        am.getMemoryInfo(mi);
        return mi.totalMem;
    }

    /** Maximum CPU frequency in kHz, as read from sysfs. */
    public static String getCpuMaxFreq() {
        // Only the first line of core 0's file is read; any read failure gives "".
        try (BufferedReader r = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String s = r.readLine();
            return s == null ? "" : s.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** True when there is no usable SIM. */
    public static boolean isSimUnavailable() {
        TelephonyManager tm = tel();
        // Any SIM state other than READY, and a missing TelephonyManager, both count as
        // unavailable.
        return tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY;
    }

    /** System country. */
    public static String getSystemCountry() {
        return Locale.getDefault().getCountry();
    }

    /** System language. */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Screen brightness setting (0..255) of the system. */
    public static int getSystemBrightness(Context context) {
        try {
            // An unset setting throws and is mapped to -1, which getScreenBrightness treats as
            // unknown.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Screen diagonal in inches. */
    public static double getScreenInches() {
        Context c = app();
        if (c == null) {
            return 0;
        }
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        // Each axis is converted to inches as pixels over its dpi. The diagonal is rounded to one
        // decimal: e.g. 1080/400 = 2.7 and 2340/400 = 5.85 give about 6.44, returned as 6.4.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.round(Math.sqrt(w * w + h * h) * 10) / 10.0;
    }

    /** Names of the device's sensors, comma separated. */
    public static String getSensorNames() {
        Context c = app();
        SensorManager sm = c == null ? null : (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // TYPE_ALL lists every sensor the device reports, one name per sensor, including
        // duplicates.
        for (Sensor s : sm.getSensorList(Sensor.TYPE_ALL)) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s.getName());
        }
        return sb.toString();
    }

    /** Wifi IP address as dotted text. */
    public static String getWifiIpAddress() {
        WifiInfo wi = wifi();
        if (wi == null) {
            return "";
        }
        int ip = wi.getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    // ---- window ----

    /** Brightness of the window, 0..1; the system setting when the window follows the system. */
    public static float getScreenBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window follows the system, so the system setting is scaled to
        // 0..1, e.g. 128 gives about 0.5; an unreadable setting gives 0.5.
        if (b < 0) {
            int sys = getSystemBrightness(activity);
            return sys < 0 ? 0.5f : sys / 255f;
        }
        return b;
    }

    /** Sets the window brightness, 0..1 (clamped). */
    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The value is clamped to 0.01..1, so 0 or any negative input becomes 0.01 and 1.5 becomes
        // 1. This method therefore never hands brightness back to the system setting.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        // The attributes must be set back on the window for the change to take effect.
        activity.getWindow().setAttributes(lp);
    }

    /** Leaves full screen: shows the status bar and system UI again. */
    public static void restoreWindow(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Resets the system UI visibility flags to visible after the full-screen flag is cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
