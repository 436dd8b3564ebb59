/*
 * Collects the device fields once, at construction: the API level, model and brand come from Build
 * statics and the screen size from the context's display metrics, while the getters only read them
 * back.
 */
package tv.douyu.model.bean;

import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device part of an ad request (serialized by fastjson through the getters): system, model,
 * brand and screen size.
 */
public class AdDeviceInfo implements java.io.Serializable {
    private String os = "android";
    private String osv;
    private String mod;
    private String br;
    private String res;

    public AdDeviceInfo() {
    }

    public AdDeviceInfo(android.content.Context context) {
        osv = String.valueOf(Build.VERSION.SDK_INT);
        mod = Build.MODEL;
        br = Build.BRAND;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Width comes first, then height, joined by an asterisk, so a 1080 by 2340 display
            // gives "1080*2340"; a null context leaves res null.
            res = metrics.widthPixels + "*" + metrics.heightPixels;
        }
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getMod() {
        return mod;
    }

    public String getBr() {
        return br;
    }

    public String getRes() {
        return res;
    }
}
