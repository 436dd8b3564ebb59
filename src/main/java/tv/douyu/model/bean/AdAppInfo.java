package tv.douyu.model.bean;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app part of an ad request (serialized by fastjson through the getters): package name,
 * version name and version code of this app.
 */
public class AdAppInfo implements java.io.Serializable {
    private String pkg;
    private String ver;
    private int vercode;

    public AdAppInfo() {
    }

    public AdAppInfo(android.content.Context context) {
        if (context != null) {
            pkg = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
                ver = info.versionName;
                vercode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                ver = "";
            }
        }
    }

    public String getPkg() {
        return pkg;
    }

    public String getVer() {
        return ver;
    }

    public int getVercode() {
        return vercode;
    }
}
