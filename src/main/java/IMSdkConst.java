/**
 * desc:IMSDK版本号
 */

public class IMSdkConst {
	/**
	 * Package-private instance field, so each instance carries its own copy of this version
	 * string.
	 */
	String version = "v2.5.7";
}
