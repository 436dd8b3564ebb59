/*
 * Loads the native libraries once per process and records whether that worked in a static flag
 * that the rest of the recorder checks before every native call. Set encoderCoreEnabled before the
 * first load, since later calls return early once loading has succeeded.
 */
package live;

public class NativeLoader {

    private final static String TAG = "ZC_Java_XEffectJniUtils";

    private static NativeLoader instance = null;
    private static boolean loaded = false;

    public static boolean debugMode = false;

    /**
     * 是否加载EncoderCore
     */
    public static boolean encoderCoreEnabled = false;


    private NativeLoader() {
        loadLibraries();
    }

    /**
     * Lazy and unsynchronized; building the instance is what triggers the library load.
     */
    public static NativeLoader getInstance() {
        if (instance == null) {
            instance = new NativeLoader();
        }

        return instance;
    }


    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Synchronized, so concurrent first calls load at most once; a failed attempt leaves the flag
     * false, so a later call tries again.
     */
    public static synchronized void loadLibraries() {
        // Goes to the native log only when a library is already loaded, so the very first call
        // logs nothing here.
        RecordEngine.logError(TAG, "[loaderJni]");
        if (!loaded) {
            // Without the libraries (as JniAvFormat without avformat) loaded stays false and the
            // recorder goes on without its native encoder.
            try {
                if (encoderCoreEnabled) {
                    System.loadLibrary("EncoderCore");
                }
                System.loadLibrary("dylive");
                loaded = true;
            } catch (Throwable throwable) {
                android.util.Log.e("SO", "dylive.so load failed");
            }
        }
    }

}
