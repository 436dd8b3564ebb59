/*
 * Shared app name and platform strings that repositories pass as arguments to APIDouyu calls.
 */
package tv.douyu.nf.core;

public class NFConstant {
	public static final String appName = "twocy";

	public static final String platform = "android";
}
