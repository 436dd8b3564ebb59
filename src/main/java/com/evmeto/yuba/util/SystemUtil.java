/*
 * Static helpers wrap Android system services and device properties: clipboard, soft keyboard,
 * running processes, SMS, package metadata, display metrics, connectivity and GPS state. Most
 * methods fetch a service from the passed Context on each call and keep nothing between calls. The
 * display helpers and isWifi instead use the application object reached through
 * YubaApplication.getInstance(), so that object must be set before they run. State kept across
 * calls is limited to the volatile ISP and IP strings, which other classes set and read, and a
 * generated device ID persisted in SharedPreferences and reused afterwards.
 */
package com.evmeto.yuba.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.log.DYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SystemUtil {

    private static final String TAG = "SystemUtil";

    private static DYLog logger = new DYLog(TAG);

    /**
     * 复制文字到系统粘贴板
     *
     * @param nContext
     * @param nstrText
     */
    public static void clipboardCopy(Context nContext, String nstrText) {
        // Puts a plain-text clip with a null label, replacing whatever the clipboard held; if the
        // service is unavailable, nothing happens.
        ClipboardManager cm = (ClipboardManager) nContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, nstrText));
        }
    }

    /**
     * 检查输入法是否打开
     *
     * @param context
     * @return
     */
    public static boolean isInputMethodOpened(Context context) {
        // isActive() with no argument reports whether any view currently holds an input-method
        // connection, not whether the keyboard is visible; a missing service counts as closed.
        InputMethodManager mgr = (InputMethodManager) context
                .getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null && mgr.isActive()) {
            return true;
        }
        return false;
    }

    public static void showSoftInput(Context context, final View vFocus) {
        showSoftInput(context, vFocus, 0);
    }

    /**
     * The flag goes straight to InputMethodManager.showSoftInput, and vFocus should already have
     * focus. A missing service makes this a no-op.
     */
    public static void showSoftInput(Context context, final View vFocus, final int flag) {
        InputMethodManager mgr = (InputMethodManager) context
                .getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
            mgr.showSoftInput(vFocus, flag);
        }
    }

    public static void hideSoftInput(Context context, View vFocus) {
        hideSoftInput(context, vFocus, 0);
    }

    /**
     * 隐藏软键盘
     *
     * @param vFocus 输入焦点View
     * @param flag   0无其他附加行为
     */
    public static void hideSoftInput(Context context, View vFocus, int flag) {
        InputMethodManager mgr = (InputMethodManager) context
                .getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (mgr != null) {
            // Only the window token of vFocus is used, so any attached view in the same window can
            // be passed.
            mgr.hideSoftInputFromWindow(vFocus.getWindowToken(),
                    flag);
        }
    }

    /**
     * 检测当前应用是否是是debug模式
     *
     * @param context
     * @return
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE reflects this app's own build setting, not the device's; any
            // exception, such as a null context, reports not debuggable.
            return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测应用是否处在活跃状态
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppLive(Context context, String packageName) {
        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> info = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : info) {
                // Process names must match packageName exactly, so a secondary process named like
                // package:remote does not count; a null service leaves the result false.
                if (runningAppProcessInfo.processName.equals(packageName)) {
                    isAppRunning = true;
                    break;
                }
            }
        }
        return isAppRunning;
    }

    public static boolean sendShortMsg(final String strNumber,
                                       final String strBody) {
        // Returns false without sending when either argument is null or empty; otherwise it
        // returns true once every part has been handed over, which does not confirm delivery.
        // Sending needs the SEND_SMS permission.
        if (TextUtils.isEmpty(strBody) || TextUtils.isEmpty(strNumber)) {
            return false;
        }

        SmsManager manager = SmsManager.getDefault();
        ArrayList<String> list = manager.divideMessage(strBody);  //因为一条短信有字数限制，因此要将长短信拆分
        for (int i = 0; i < list.size(); i++) {
            // Each part goes out as a separate text with no sent or delivery intents, so a body
            // split into three parts arrives as three messages.
            manager.sendTextMessage(strNumber, null, list.get(i), null, null);
        }
        return true;
    }

    public static void gotoShortMsg(final String strNumber,
                                    final String strBody, Context context) {
        // Opens the SMS composer with the number from the smsto: URI and the body prefilled
        // through the sms_body extra; nothing is sent. No new-task flag is added, so pass an
        // Activity context.
        final Intent intentSms = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + strNumber));
        intentSms.putExtra("sms_body", strBody);
        context.startActivity(intentSms);
    }

    public static int getVersionCode(Context context) {//获取版本号(内部识别号)
        // -1 marks a failed package lookup, which is also logged.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            logger.e(TAG + ":" + e);
        }
        logger.d(TAG + ":" + "该应用的版本号: " + verCode);
        return verCode;
    }

    public static String getVersionName(Context context) {
        // Empty string when the lookup fails.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static String getChannelName(Context context) {
        String channelName = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // GET_META_DATA is required, or metaData is not filled in; an absent key yields null
            // rather than the empty default.
            channelName = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static String getAppName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getApplicationLabel(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static String getTimeStamp() {
        // Unix time in seconds, rounded down to the whole minute: 125999 ms gives 125999/1000 =
        // 125, 125/60 = 2, 2*60 = 120, so "120". Every call within the same minute returns the
        // same string.
        return String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60);
    }

    public static String getAccept(String vendor, String version) {
        // getAccept("x", "v2") gives "application/vnd.x.v2+json".
        return String.format("application/vnd.%s.%s+json", vendor, version);
    }

    public static String getMobileOSVer() {
        return Build.VERSION.RELEASE;
    }

    private static String strIP = null;

    private static String intToIp(int i) {
        // The first octet sits in the lowest byte: 0x0100A8C0 gives 192.168.0.1. The 0xFF mask on
        // each shift keeps the sign extension of >> on the top byte out of the last octet.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public static int getBigOsVersion() {
        int nOSVer = Build.VERSION.SDK_INT;
        // Folds the first release of a major version into its maintenance release: API 9 becomes
        // 10 and API 14 becomes 15. Every other level is returned unchanged.
        switch (nOSVer) {
            case Build.VERSION_CODES.GINGERBREAD: // GINGERBREAD，android 2.3
                nOSVer = Build.VERSION_CODES.GINGERBREAD_MR1;
                break;

            case Build.VERSION_CODES.ICE_CREAM_SANDWICH: // android 4.0 没有系统api 常量
                nOSVer = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
                break;

            default:
                break;
        }
        return nOSVer;
    }

    /**
     * Same value as getMobileOSVer: the release string, not the API level.
     */
    public static String getDetailOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getMode() {
        return Build.MODEL;
    }


    /**
     * Unlike getDensity, reads the density from the application's default display rather than from
     * a given context's resources.
     */
    public static float getScreenDensity() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.density;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取屏幕的宽度，单位：px
     *
     * @return
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕的高度，单位：px
     *
     * @return
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.heightPixels;
    }

    @NonNull
    private static DisplayMetrics getDisplayMetrics() {
        // A fresh DisplayMetrics is filled on each call, so width and height follow the current
        // rotation.
        DisplayMetrics dm = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) YubaApplication.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 获取当前手机的IMEI
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // Needs the READ_PHONE_STATE permission, otherwise the platform throws SecurityException;
        // a device without telephony can return null.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = tm.getDeviceId();
        return IMEI;
    }

    /**
     * 判断指定应用进程是否在运行（最多检查前101个进程）
     *
     * @param context
     * @return
     */
    public static boolean judgeAppRunning(Context context) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        for (int i = 0; i < processInfoList.size(); i++) {
            // The target is this fixed package name, compared case-insensitively, not the calling
            // app. Because the index check comes after the match test, entries 0 through 100 are
            // examined before the loop stops.
            if (processInfoList.get(i).processName.equalsIgnoreCase("com.vv51.mvbox")) {
                isAppRunning = true;
                break;
            }
            if (i >= 100) {
                break;
            }
        }
        return isAppRunning;
    }

    /**
     * 判断应用是否已切到后台（栈顶Activity不属于本应用）
     *
     * @param context
     * @return
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched. A top activity from another package counts as background,
        // and an empty list counts as foreground.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;

    }

    /**
     * 判断屏幕是否显示中
     *
     * @param context
     * @return
     */
    public static boolean isScreenOn(final Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        return isScreenOn;
    }

    /**
     * Carrier name, "csc" until setIsp replaces it; volatile makes a write on one thread visible
     * to readers on others.
     */
    private static volatile String ms_strIsp = "csc";

    public static void setIsp(String isp) {
        ms_strIsp = isp;
    }

    public static String getIsp() {
        return ms_strIsp;
    }

    /**
     * Empty until setIp runs; volatile for the same cross-thread visibility.
     */
    private static volatile String ms_strIp = "";

    public static void setIp(String ip) {
        ms_strIp = ip;
    }

    public static String getIp() {
        return ms_strIp;
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context returns true. Otherwise true needs an active network that is connected or
        // connecting and also available.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            return mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting() && mNetworkInfo.isAvailable();
        }
        return true;
    }

    /*
     * 获取网络类型
     */
    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_CMWAP = 0x02;
    public static final int NETTYPE_CMNET = 0x03;

    /**
     * Returns 0 when there is no active network or for any type besides mobile and WiFi, and 1 for
     * WiFi. On mobile the extra info decides: "CMNET" in any case gives 3, any other non-empty
     * value 2, and empty extra info leaves 0.
     */
    public static int getNetworkType(Context cnt) {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) cnt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        if (networkinfo == null) {
            return netType;
        }
        int nType = networkinfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkinfo.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    public static boolean isWifi() {
        // True only when the active network is WiFi, so having no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) YubaApplication.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    private static final String DEVICE_INFO = "device_info";
    private static final String DEVICE_UUID = "device_info_uuid";
    private static final String DEVICE_MD5_UUID = "device_md5_info_uuid";

    public static String getUUID(Context context) {
        String deviceID = "";
        SharedPreferences sp = context.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        deviceID = sp.getString(DEVICE_UUID, "");
        return deviceID;
    }

    public static void setUUID(Context context, String deviceID) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getUUID in the same process already sees the value.
        sp.edit().putString(DEVICE_UUID, deviceID).apply();
    }

    /**
     * Creates and saves a random UUID when the stored value is empty, so the ID lasts until the
     * app's data is cleared.
     */
    public static String getDeviceID(Context context) {
        String deviceID = getUUID(context);
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = UUID.randomUUID().toString();
            setUUID(context, deviceID);
        }
        return deviceID;
    }

    public static void measureMyView(View view) {
        // Measures a view outside a layout pass so getMeasuredWidth and getMeasuredHeight can be
        // read afterwards. With no layout params, the width is match-parent and the height
        // wrap-content.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED, so a fixed width becomes an EXACTLY spec of that
        // size, while match- or wrap-content leaves the width unspecified.
        int childViewWidth = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childViewHeight = 0;
        // Only a positive fixed height is imposed; any other value measures with no height limit,
        // giving the view's natural height.
        if (p.height > 0) {
            childViewHeight = View.MeasureSpec.makeMeasureSpec(p.height,
                    View.MeasureSpec.EXACTLY);
        } else {
            childViewHeight = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        System.out.println("childViewWidth" + childViewWidth);
        System.out.println("childViewHeight" + childViewHeight);
        view.measure(childViewWidth, childViewHeight);
        System.out.println("childViewWidth" + childViewWidth);
        System.out.println("childViewHeight" + childViewHeight);
    }

    /**
     * 获取空闲内存大小
     *
     * @param context
     * @return 单位为byte
     */
    public static long getFreeMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place; availMem is system-wide available memory, not this
        // app's usage.
        am.getMemoryInfo(mi);
        // 内存剩余大小
        long availableSize = mi.availMem;
        return availableSize;
    }

    /**
     * 判断GPS是否开启
     *
     * @param context
     * @return 出错时返回false
     */
    public static boolean isGPSOpen(Context context) {
        boolean flag = false;
        LocationManager locService = null;
        try {
            locService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // "gps" is the platform GPS provider name; a null service throws inside the try, so it
            // also ends as false.
            flag = locService.isProviderEnabled("gps");
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
}
