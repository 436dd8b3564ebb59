/*
 * Exposes the library version string as a compile-time constant.
 */
package cn.com.norvarex;

public class Version {

    public static final String VERSION = "2.0.4.3";

}
