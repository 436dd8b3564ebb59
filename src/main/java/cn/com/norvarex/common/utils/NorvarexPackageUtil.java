/*
 * Returns the package name of the host application from its Context.
 */
package cn.com.norvarex.common.utils;

import android.content.Context;

public class NorvarexPackageUtil {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
