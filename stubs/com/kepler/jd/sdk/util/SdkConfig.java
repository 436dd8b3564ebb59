// Stand-in for JD Kepler SDK (not rebuilt): build switches.
package com.kepler.jd.sdk.util;

public class SdkConfig {
    public static boolean crashReportEnabled = false;
}
