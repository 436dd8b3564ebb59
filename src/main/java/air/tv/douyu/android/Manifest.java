/*
 * Holds four permission name strings as constants, each built from the app's package name and used
 * for push, messaging or service permission checks.
 */
package air.tv.douyu.android;

public final class Manifest {
    /**
     * Only string constants live here, so callers compare or request permissions by these names.
     */
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE_PERMISSION = "air.tv.douyu.comics.permission.C2D_MESSAGE";
        public static final java.lang.String PUSH_MESSAGE_PERMISSION = "air.tv.douyu.comics.push.permission.MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE_PERMISSION = "air.tv.douyu.comics.permission.MIPUSH_RECEIVE";
        public static final java.lang.String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.air.tv.douyu.comics";
    }
}
